/*
 * Exercises PlayerWidget, and once PlayerWidgetNew, through MyPlayerService under Robolectric.
 * setUp fills the library with three tracks and registers a 4x4 PNG as the art of album 10 only;
 * tests then send intents to one service instance and read the placed widget's views back from the
 * home screen shadow. A click on a widget view is expected to record a service start, which
 * click() delivers to that same service, so playback state carries across steps. The asserted
 * titles and icons trace PlaybackState through normal, repeat and shuffle moves, track completion
 * and widget disable.
 */
package bradero.hotxplayer.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;

import bradero.hotxplayer.R;
import bradero.hotxplayer.app.PlayerIcons;
import bradero.hotxplayer.player_music.MyPlayerService;
import host.HomeScreenShadow;
import host.PendingIntentShadow;
import host.MusicLibraryStub;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HomeScreenShadow.class, PendingIntentShadow.class})
public class PlayerWidgetTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ShadowAppWidgetManager home;
	private ServiceController<MyPlayerService> service;
	private int widget;

	@Before
	public void setUp() {
		MusicLibraryStub.install(List.of("1|First|Artist A|10", "2|Second|Artist B|11", "3|Third|Artist C|12"));
		ByteArrayOutputStream art = new ByteArrayOutputStream();
		// A real PNG so that BitmapFactory can decode it; album 10 belongs to First, so only First
		// has art.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, art);
		shadowOf(app.getContentResolver()).registerInputStream(ContentUris.withAppendedId(
				android.net.Uri.parse("content://media/external/audio/albumart"), 10), new ByteArrayInputStream(art.toByteArray()));
		home = shadowOf(AppWidgetManager.getInstance(app));
		widget = home.createWidget(PlayerWidget.class, R.layout.widget_player);
	}

	@After
	public void tearDown() {
		// Releases the player and clears the static service instance between tests.
		if (service != null) {
			service.destroy();
		}
	}

	private void send(Intent intent) {
		if (service == null) {
			// Created once and reused, so the PlaybackState carries over from one send to the
			// next.
			service = Robolectric.buildService(MyPlayerService.class, intent).create();
		}
		service.withIntent(intent).startCommand(0, 1);
	}

	private void playFrom(int position) {
		send(new Intent(app, MyPlayerService.class).setAction(MyPlayerService.ACTION_PLAY_TRACKS)
				.putExtra(MyPlayerService.EXTRA_POSITION, position));
	}

	private void click(int id) {
		home.getViewFor(widget).findViewById(id).performClick();
		send(shadowOf(app).getNextStartedService());
	}

	private String text(int id) {
		return ((TextView) home.getViewFor(widget).findViewById(id)).getText().toString();
	}

	private int icon(int id) {
		// Compares the resource id the drawable was created from with a PlayerIcons field.
		return shadowOf(((ImageView) home.getViewFor(widget).findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void nothingQueuedShowsThePromptAndAnActionChangesNothing() {
		// Before any service runs the widget shows the choose_songs prompt with the control bar
		// gone.
		assertEquals(app.getString(R.string.choose_songs), text(R.id.title));
		assertEquals(View.GONE, home.getViewFor(widget).findViewById(R.id.playerBarControlls).getVisibility());
		// With nothing queued, next is ignored, yet the widgets are still redrawn with no track.
		send(new Intent(app, MyPlayerService.class).setAction("bradero.hotxplayer.player.next"));
		assertEquals(app.getString(R.string.choose_songs), text(R.id.title));
		assertFalse(service.get().getPlaybackState().isPlaying());
	}

	@Test
	public void aPlayingTrackShowsItsTitleDescriptionArtAndPause() {
		playFrom(0);
		assertEquals("First", text(R.id.title));
		assertEquals("Artist A", text(R.id.desc));
		assertEquals(View.VISIBLE, home.getViewFor(widget).findViewById(R.id.playerBarControlls).getVisibility());
		BitmapDrawable art = (BitmapDrawable) ((ImageView) home.getViewFor(widget).findViewById(R.id.image)).getDrawable();
		assertEquals(4, art.getBitmap().getWidth());
		// Pause icon while playing; shuffle and repeat start off.
		assertEquals(PlayerIcons.pauseIcon, icon(R.id.play));
		assertEquals(PlayerIcons.shuffleOffIcon, icon(R.id.shuffle));
		assertEquals(PlayerIcons.repeatOffIcon, icon(R.id.repeat));
	}

	@Test
	public void playPauseAndStop() {
		playFrom(0);
		click(R.id.play);
		assertEquals(PlayerIcons.playIcon, icon(R.id.play));
		click(R.id.play);
		assertEquals(PlayerIcons.pauseIcon, icon(R.id.play));
		// Stop releases the player but keeps the position, so the title stays First and the next
		// toggle restarts it.
		click(R.id.stop);
		assertEquals(PlayerIcons.playIcon, icon(R.id.play));
		assertEquals("First", text(R.id.title));
		click(R.id.play);
		assertEquals(PlayerIcons.pauseIcon, icon(R.id.play));
	}

	@Test
	public void nextAndPrevStopAtTheEndsWithoutRepeat() {
		playFrom(2);
		// Position 2 is the last item: next without repeat returns false, so playback stops on
		// Third with the play icon.
		click(R.id.next);
		assertEquals("Third", text(R.id.title));
		assertEquals(PlayerIcons.playIcon, icon(R.id.play));
		playFrom(0);
		// prev at position 0 without repeat stays at 0 and restarts First.
		click(R.id.prev);
		assertEquals("First", text(R.id.title));
		click(R.id.next);
		assertEquals("Second", text(R.id.title));
		click(R.id.prev);
		assertEquals("First", text(R.id.title));
	}

	@Test
	public void nextAndPrevWrapWithRepeat() {
		playFrom(2);
		click(R.id.repeat);
		assertEquals(PlayerIcons.repeatOnIcon, icon(R.id.repeat));
		// With repeat, next from 2 wraps to 0 (First) and keeps playing; prev from 0 then wraps to
		// 2 (Third).
		click(R.id.next);
		assertEquals("First", text(R.id.title));
		assertEquals(PlayerIcons.pauseIcon, icon(R.id.play));
		click(R.id.prev);
		assertEquals("Third", text(R.id.title));
		click(R.id.repeat);
		assertEquals(PlayerIcons.repeatOffIcon, icon(R.id.repeat));
	}

	@Test
	public void shuffleKeepsPlayingPastTheLast() {
		playFrom(2);
		click(R.id.shuffle);
		assertEquals(PlayerIcons.shuffleOnIcon, icon(R.id.shuffle));
		// Shuffle and repeat toggle independently: shuffle then repeat gives the combined mode,
		// and the second repeat click leaves plain shuffle.
		click(R.id.repeat);
		assertEquals(PlayerIcons.shuffleOnIcon, icon(R.id.shuffle));
		assertEquals(PlayerIcons.repeatOnIcon, icon(R.id.repeat));
		click(R.id.repeat);
		// Shuffle always finds a next item, so playback goes on past the last; the track is
		// random, so only the icon is checked.
		click(R.id.next);
		assertEquals(PlayerIcons.pauseIcon, icon(R.id.play));
		click(R.id.shuffle);
		assertEquals(PlayerIcons.shuffleOffIcon, icon(R.id.shuffle));
	}

	@Test
	public void aCompletedTrackMovesOnToTheNext() {
		playFrom(0);
		// Each track is registered as 180000 ms of audio, so idling three minutes reaches its end;
		// onCompletion then advances to Second and redraws.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
		assertEquals("Second", text(R.id.title));
		assertEquals(PlayerIcons.pauseIcon, icon(R.id.play));
	}

	@Test
	public void theArtOpensMainAndThePlaylistButtonTheTracksList() {
		playFrom(0);
		// The art and the playlist button are expected to start MainActivity and
		// TracksListActivity respectively.
		home.getViewFor(widget).findViewById(R.id.image).performClick();
		assertEquals("bradero.hotxplayer.base.MainActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		home.getViewFor(widget).findViewById(R.id.playlist).performClick();
		assertEquals("bradero.hotxplayer.layout.TracksListActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void playerWidgetNewFollowsTheButtons() {
		// Replacing the widget id makes text() and icon() read the new PlayerWidgetNew instance.
		widget = home.createWidget(PlayerWidgetNew.class, R.layout.widget_player_new);
		playFrom(0);
		click(R.id.next);
		assertEquals("Second", text(R.id.title));
		assertEquals(PlayerIcons.pauseIcon, icon(R.id.play));
	}

	@Test
	public void afterOnDisabledNothingIsDrawn() {
		// Sends the disable broadcast to PlayerWidget's provider; playback still starts
		// afterwards, yet the widget keeps the prompt.
		home.getAppWidgetProviderFor(widget).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
		playFrom(0);
		assertEquals(app.getString(R.string.choose_songs), text(R.id.title));
		assertNotNull(service.get().getPlaybackState().getCurrentItem());
		assertTrue(service.get().getPlaybackState().isPlaying());
	}
}
