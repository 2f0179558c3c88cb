package host;

import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Stand-in for the device's audio output: Robolectric's ShadowMediaPlayer, told to accept a
 * track's URI as a three-minute piece of audio.
 */
public class AudioOutputStub {

	public static void accept(Uri uri) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
				new ShadowMediaPlayer.MediaInfo(180000, 0));
	}
}
