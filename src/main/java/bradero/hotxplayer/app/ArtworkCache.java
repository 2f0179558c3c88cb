package bradero.hotxplayer.app;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * Album art read from MediaStore, kept in memory for the most recently shown albums.
 */
public class ArtworkCache {

	private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

	private final Context context;
	private final LruCache<Long, Bitmap> cache = new LruCache<>(16);

	public ArtworkCache(Context context) {
		this.context = context;
	}

	/**
	 * Returns the album art of artworkId, or null where the album has none.
	 */
	public Bitmap getArtwork(String description, long artworkId) {
		Bitmap bitmap = cache.get(artworkId);
		if (bitmap == null) {
			try (InputStream in = context.getContentResolver().openInputStream(ContentUris.withAppendedId(ALBUM_ART_URI, artworkId))) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				return null;
			}
			if (bitmap != null) {
				cache.put(artworkId, bitmap);
			}
		}
		return bitmap;
	}
}
