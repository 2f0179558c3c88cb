package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;

import bradero.hotxplayer.base.MainActivity;

/**
 * The start: does what a device and its launcher do. It fills the music library stand-in from
 * stubs/tracks.txt, launches MainActivity, follows it to the activity it opens and prints that
 * screen's rows. Run it with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HomeScreenShadow.class, PendingIntentShadow.class})
public class StartApp {

	@Test
	public void start() throws Exception {
		MusicLibraryStub.install(Files.readAllLines(Paths.get("stubs/tracks.txt")));
		Activity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		Intent opened = shadowOf(main).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName())
				.asSubclass(Activity.class), opened).setup().get();
		System.out.println(screen.getClass().getSimpleName() + ":");
		ListView list = screen.findViewById(android.R.id.list);
		for (int i = 0; i < list.getChildCount(); i++) {
			System.out.println("  " + ((TextView) list.getChildAt(i)).getText());
		}
	}
}
