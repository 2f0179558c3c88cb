/*
 * Drives the app from the launcher through to playback under Robolectric. MusicLibraryStub.install
 * fills the music library, a placed PlayerWidget and PlayerWidgetNew record what the service
 * draws, and HomeScreenShadow lets per-provider widget updates reach them. One test taps the
 * second title and checks that it plays and shows in both widgets; the other checks that an empty
 * library gives an empty list.
 */
package bradero.hotxplayer.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.List;

import bradero.hotxplayer.R;
import bradero.hotxplayer.layout.TracksListActivity;
import bradero.hotxplayer.player_music.MyPlayerService;
import bradero.hotxplayer.views.PlayerWidget;
import bradero.hotxplayer.views.PlayerWidgetNew;
import host.HomeScreenShadow;
import host.MusicLibraryStub;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeScreenShadow.class)
public class StartTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private ListView launch() {
		// setup() runs onCreate, which only records the TracksListActivity intent, so the list
		// activity is built from that intent here.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(TracksListActivity.class.getName(), opened.getComponent().getClassName());
		return Robolectric.buildActivity(TracksListActivity.class, opened).setup().get().getListView();
	}

	@Test
	public void aTapOnALaunchedTrackPlaysItInBothWidgets() {
		MusicLibraryStub.install(List.of("1|First|Artist A|10", "2|Second|Artist B|11"));
		ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));
		int widget = home.createWidget(PlayerWidget.class, R.layout.widget_player);
		int widgetNew = home.createWidget(PlayerWidgetNew.class, R.layout.widget_player_new);
		ListView list = launch();
		assertEquals("First", ((TextView) list.getChildAt(0)).getText().toString());
		assertEquals("Second", ((TextView) list.getChildAt(1)).getText().toString());

		// Position 1 is the second row; onListItemClick records a service start rather than
		// running it.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent play = shadowOf(app).getNextStartedService();
		assertEquals(1, play.getIntExtra(MyPlayerService.EXTRA_POSITION, -1));
		// Built from the recorded intent, the service reads the same EXTRA_POSITION the list sent.
		ServiceController<MyPlayerService> service = Robolectric.buildService(MyPlayerService.class, play).create().startCommand(0, 1);
		assertTrue(service.get().getPlaybackState().isPlaying());
		assertEquals("Second", ((TextView) home.getViewFor(widget).findViewById(R.id.title)).getText().toString());
		assertEquals("Second", ((TextView) home.getViewFor(widgetNew).findViewById(R.id.title)).getText().toString());
		// Destroying releases the player and clears the static service instance.
		service.destroy();
	}

	@Test
	public void anEmptyLibraryGivesAnEmptyList() {
		MusicLibraryStub.install(List.of());
		assertEquals(0, launch().getCount());
	}
}
