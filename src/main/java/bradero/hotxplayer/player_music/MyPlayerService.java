/*
 * Owns the MediaPlayer and the PlaybackState and turns started intents into playback changes.
 * onStartCommand either loads the whole library as the queue on ACTION_PLAY_TRACKS or applies a
 * widget action to the current item, then redraws both widget kinds from the state; a finished
 * track goes through next() and a redraw too. play() releases the old player before making a new
 * one, so at most one MediaPlayer exists, and a null player means nothing is loaded.
 */
package bradero.hotxplayer.player_music;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import bradero.hotxplayer.i.TrackInfo;
import bradero.hotxplayer.views.PlayerWidget;
import bradero.hotxplayer.views.PlayerWidgetNew;

/**
 * Plays the queue with MediaPlayer, takes the widgets' actions and redraws the widgets after each.
 */
public class MyPlayerService extends Service implements MediaPlayer.OnCompletionListener {

	public static final String ACTION_PLAY_TRACKS = "bradero.hotxplayer.player.play_tracks";
	public static final String EXTRA_POSITION = "position";

	private static MyPlayerService instance;

	private final PlaybackState playbackState = new PlaybackState();
	private MediaPlayer mediaPlayer;

	/**
	 * The running service, or null where none runs.
	 */
	public static MyPlayerService getInstance(Context context) {
		// Returns the static field set in onCreate and cleared in onDestroy; the context argument
		// is not used.
		return instance;
	}

	public PlaybackState getPlaybackState() {
		return playbackState;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	public void onDestroy() {
		release();
		instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent becomes "" and a missing action becomes the string "null" through
		// String.valueOf, so neither matches any case and only the widgets are redrawn.
		String action = intent == null ? "" : String.valueOf(intent.getAction());
		if (action.equals(ACTION_PLAY_TRACKS)) {
			List<QueueItem> queue = new ArrayList<>();
			for (Track track : Track.loadAll(this)) {
				queue.add(new QueueItem(track));
			}
			// A missing extra starts at 0; an index outside the queue leaves no current item, so
			// play() returns without creating a player.
			playbackState.setQueue(queue, intent.getIntExtra(EXTRA_POSITION, 0));
			play();
		} else if (playbackState.getCurrentItem() != null) {
			switch (action) {
			case "bradero.hotxplayer.player.toggle_play":
				// The player is null after stop or after the queue ran out, so toggling then
				// restarts the current item from its beginning.
				if (mediaPlayer == null) {
					play();
				} else if (playbackState.isPlaying()) {
					mediaPlayer.pause();
					playbackState.setPlaying(false);
				} else {
					mediaPlayer.start();
					playbackState.setPlaying(true);
				}
				break;
			case "bradero.hotxplayer.player.next":
				next();
				break;
			case "bradero.hotxplayer.player.prev":
				playbackState.prev();
				play();
				break;
			case "bradero.hotxplayer.player.stop":
				// Stop keeps the queue and position, so the widgets still show the stopped track.
				release();
				playbackState.setPlaying(false);
				break;
			case "bradero.hotxplayer.player.shuffle":
				playbackState.toggleShuffle();
				break;
			case "bradero.hotxplayer.player.repeat":
				playbackState.toggleRepeat();
				break;
			}
		}
		// Runs for every command, ignored ones included.
		updateWidgets();
		// With START_NOT_STICKY the system does not recreate the service with a null intent after
		// the process is killed.
		return START_NOT_STICKY;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		next();
		updateWidgets();
	}

	private void next() {
		// PlaybackState.next() returns false only past the last item outside the repeat and
		// shuffle modes, having already cleared the playing flag.
		if (playbackState.next()) {
			play();
		} else {
			release();
		}
	}

	private void play() {
		// Releasing first keeps a single player alive, and leaves none when the current item is
		// null.
		release();
		QueueItem item = playbackState.getCurrentItem();
		if (item == null) {
			return;
		}
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
		try {
			mediaPlayer.setDataSource(this, item.getTrack().getUri());
			// prepare() blocks until the source is ready, so start() follows on a loaded player.
			mediaPlayer.prepare();
			mediaPlayer.start();
			playbackState.setPlaying(true);
		} catch (IOException e) {
			Log.e("MyPlayerService", "cannot play " + item.getTrack().getUri(), e);
			release();
			playbackState.setPlaying(false);
		}
	}

	private void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private void updateWidgets() {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		QueueItem item = playbackState.getCurrentItem();
		// With nothing queued the widgets receive a null track alongside the state.
		TrackInfo info = item == null ? null : item.getTrack();
		PlayerWidget.updateWidget(this, appWidgetManager, info, playbackState);
		PlayerWidgetNew.updateWidget(this, appWidgetManager, info, playbackState);
	}
}
