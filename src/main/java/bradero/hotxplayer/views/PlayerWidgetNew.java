/*
 * Second home-screen player widget that fills its own layout from the current track and playback
 * state and pushes it to every instance of this provider. onUpdate reads state from
 * MyPlayerService and passes it to the public static updateWidget. That method does nothing unless
 * this class's own enabled flag is set, independent of PlayerWidget's. Unlike PlayerWidget, it
 * gives shuffle and repeat no default icons and no click actions. It sets their icons only when a
 * playback state is known.
 */
package bradero.hotxplayer.views;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import bradero.hotxplayer.R;
import bradero.hotxplayer.app.MyApp;
import bradero.hotxplayer.app.PlayerIcons;
import bradero.hotxplayer.base.MainActivity;
import bradero.hotxplayer.i.TrackInfo;
import bradero.hotxplayer.layout.TracksListActivity;
import bradero.hotxplayer.player_music.MyPlayerService;
import bradero.hotxplayer.player_music.PlaybackState;
import bradero.hotxplayer.player_music.QueueItem;

public class PlayerWidgetNew extends AppWidgetProvider {

	/**
	 * Static and per process: false after a restart until onEnabled or onUpdate runs in this
	 * process.
	 */
	private static boolean enabled;

	public static void updateWidget(Context context,
									AppWidgetManager appWidgetManager, TrackInfo info, PlaybackState playbackState) {


		if (!enabled) {
			return;
		}


		// A fresh RemoteViews is built each time, so every value the layout shows must be set on
		// each call.
		RemoteViews updateViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_player_new);


		//Icons
		updateViews.setImageViewResource(R.id.play, PlayerIcons.playIcon);
		updateViews.setImageViewResource(R.id.next, PlayerIcons.nextIcon);
		updateViews.setImageViewResource(R.id.prev, PlayerIcons.prevIcon);
		updateViews.setImageViewResource(R.id.playlist, PlayerIcons.playlistIcon);
		// Shuffle and repeat are not set here. With a null playbackState their images come only
		// from the layout.
		updateViews.setImageViewResource(R.id.stop, PlayerIcons.stopIcon);


		// No track means the prompt title and a hidden control bar. A track shows the bar with
		// title, description and cached artwork.
		if (info == null) {
			updateViews.setViewVisibility(R.id.title, View.VISIBLE);
			updateViews.setViewVisibility(R.id.playerBarControlls, View.GONE);
			updateViews.setTextViewText(R.id.title, context.getText(R.string.choose_songs));
		} else {
			updateViews.setViewVisibility(R.id.playerBarControlls, View.VISIBLE);
			updateViews.setViewVisibility(R.id.title, View.VISIBLE);
			updateViews.setTextViewText(R.id.title, info.getTitle());
			updateViews.setTextViewText(R.id.desc, info.getDescription());
			Bitmap bmp = MyApp.getInstance().getArtworkCache().getArtwork(info.getDescription(), info.getArtworkId());
			updateViews.setImageViewBitmap(R.id.image, bmp);
		}

		Intent startActivity = new Intent(context, MainActivity.class );
		startActivity.setAction(Intent.ACTION_MAIN);
		startActivity.addCategory(Intent.CATEGORY_LAUNCHER);
		// All PendingIntents use request code 0 and stay distinct through their differing
		// components or actions.
		updateViews.setOnClickPendingIntent(R.id.image, PendingIntent.getActivity(context,0,startActivity,PendingIntent.FLAG_IMMUTABLE));


		Intent stop = new Intent(context,MyPlayerService.class);
		stop.setAction("bradero.hotxplayer.player.stop");
		updateViews.setOnClickPendingIntent(R.id.stop, PendingIntent.getService(context,0,stop,PendingIntent.FLAG_IMMUTABLE));


		Intent prev = new Intent(context,MyPlayerService.class);
		prev.setAction("bradero.hotxplayer.player.prev");
		updateViews.setOnClickPendingIntent(R.id.prev, PendingIntent.getService(context,0,prev,PendingIntent.FLAG_IMMUTABLE));


		Intent next = new Intent(context,MyPlayerService.class);
		next.setAction("bradero.hotxplayer.player.next");
		updateViews.setOnClickPendingIntent(R.id.next, PendingIntent.getService(context,0,next,PendingIntent.FLAG_IMMUTABLE));


		next.setAction("bradero.hotxplayer.player.toggle_play");
		updateViews.setOnClickPendingIntent(R.id.play, PendingIntent.getService(context,0,next,PendingIntent.FLAG_IMMUTABLE));


		Intent startListPlayer = new Intent(context,TracksListActivity.class);
		updateViews.setOnClickPendingIntent(R.id.playlist, PendingIntent.getActivity(context, 0, startListPlayer, PendingIntent.FLAG_IMMUTABLE));


		// Without a state the play button keeps the play icon set above.
		if (playbackState != null) {
			updateViews.setImageViewResource(R.id.play, playbackState.isPlaying() ? PlayerIcons.pauseIcon :PlayerIcons.playIcon);
			// Maps each listed mode to a shuffle/repeat icon pair. For example, SHUFFLE gives
			// shuffle on and repeat off. An unlisted mode leaves both untouched.
			switch (playbackState.getPlayMode()) {
				case NORMAL:
					updateViews.setImageViewResource(R.id.shuffle, PlayerIcons.shuffleOffIcon);
					updateViews.setImageViewResource(R.id.repeat, PlayerIcons.repeatOffIcon);
					break;
				case REPEAT:
					updateViews.setImageViewResource(R.id.shuffle, PlayerIcons.shuffleOffIcon);
					updateViews.setImageViewResource(R.id.repeat, PlayerIcons.repeatOnIcon);
					break;
				case SHUFFLE:
					updateViews.setImageViewResource(R.id.shuffle, PlayerIcons.shuffleOnIcon);
					updateViews.setImageViewResource(R.id.repeat, PlayerIcons.repeatOffIcon);
					break;
				case SHUFFLE_AND_REPEAT:
					updateViews.setImageViewResource(R.id.shuffle, PlayerIcons.shuffleOnIcon);
					updateViews.setImageViewResource(R.id.repeat, PlayerIcons.repeatOnIcon);
					break;
			}
		}

		// Push update for this widget to the home screen
		ComponentName thisWidget = new ComponentName(context, PlayerWidgetNew.class);
		// Updates all instances of this provider, not PlayerWidget's.
		appWidgetManager.updateAppWidget(thisWidget, updateViews);

	}

	@Override
	public void onDisabled(Context context) {
		// Once the last instance is removed, updateWidget stops pushing views.
		enabled = false;
	}

	@Override
	public void onEnabled(Context context) {
		enabled = true;
	}
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
						 int[] appWidgetIds) {

		TrackInfo info = null;
		// A null service leaves info and playbackState null, producing the prompt.
		MyPlayerService service = MyPlayerService.getInstance(context);
		PlaybackState playbackState = null;
		if (service != null) {
			playbackState = service.getPlaybackState();
			QueueItem currentItem = playbackState.getCurrentItem();
			if (currentItem != null) {
				info = currentItem.getTrack();
			}
		}
		// Set here too, so an update arriving after a process restart is still drawn.
		enabled = true;
		updateWidget(context,appWidgetManager,info,playbackState);

	}
}
