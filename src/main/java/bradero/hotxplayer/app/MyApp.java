/*
 * Keeps the running Application in a static field and creates its single ArtworkCache in onCreate;
 * both getters return null until onCreate has run.
 */
package bradero.hotxplayer.app;

import android.app.Application;

public class MyApp extends Application {

	private static MyApp instance;

	private ArtworkCache artworkCache;

	public static MyApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		artworkCache = new ArtworkCache(this);
	}

	public ArtworkCache getArtworkCache() {
		return artworkCache;
	}
}
