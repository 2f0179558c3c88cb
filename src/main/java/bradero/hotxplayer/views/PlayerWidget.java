/*
 * Home-screen player widget that builds its whole view from the current track and playback state
 * and pushes it to every instance of this provider. onUpdate reads that state from MyPlayerService
 * and hands it to updateWidget. updateWidget is public and static, so other code can also push
 * changes. It does nothing while the static enabled flag is false. onEnabled and onUpdate set that
 * flag, and onDisabled clears it. The buttons fire action intents at MyPlayerService or open
 * activities.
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

public class PlayerWidget extends AppWidgetProvider {

	/**
	 * A static field lives per process, so after a process restart it reads false until onEnabled
	 * or onUpdate runs again in that process.
	 */
	private static boolean enabled;
	
    public static void updateWidget(Context context,
            AppWidgetManager appWidgetManager, TrackInfo info, PlaybackState playbackState) {
    	
    	
    	// Skips building and pushing views while no instance of this widget is known to be placed.
    	if (!enabled) {
    		return;
    	}
    	
    	
        // A new RemoteViews is built on every call, so each view's icon, text, visibility and
        // click target must be set again here.
        RemoteViews updateViews = new RemoteViews(context.getPackageName(),
                R.layout.widget_player);
        
        
        //Icons
        updateViews.setImageViewResource(R.id.play, PlayerIcons.playIcon);
        updateViews.setImageViewResource(R.id.next, PlayerIcons.nextIcon);
        updateViews.setImageViewResource(R.id.prev, PlayerIcons.prevIcon);
        updateViews.setImageViewResource(R.id.playlist, PlayerIcons.playlistIcon);
        updateViews.setImageViewResource(R.id.stop, PlayerIcons.stopIcon);
        // Shuffle and repeat start as off, and stay that way when playbackState is null.
        updateViews.setImageViewResource(R.id.shuffle, PlayerIcons.shuffleOffIcon);
        updateViews.setImageViewResource(R.id.repeat, PlayerIcons.repeatOffIcon);
        
        
        // With no track, the title shows the prompt to choose songs and the control bar is hidden.
        // Otherwise the bar is shown with the title, description and artwork.
        if (info == null) {
        	updateViews.setViewVisibility(R.id.title, View.VISIBLE);
        	updateViews.setViewVisibility(R.id.playerBarControlls, View.GONE);
            updateViews.setTextViewText(R.id.title, context.getText(R.string.choose_songs));
        } else {
        	updateViews.setViewVisibility(R.id.playerBarControlls, View.VISIBLE);
        	updateViews.setViewVisibility(R.id.title, View.VISIBLE);
        	updateViews.setTextViewText(R.id.title, info.getTitle());
        	updateViews.setTextViewText(R.id.desc, info.getDescription());
        	// Artwork comes from the app-wide cache, keyed by the track description and artwork
        	// id.
        	Bitmap bmp = MyApp.getInstance().getArtworkCache().getArtwork(info.getDescription(), info.getArtworkId());
        	updateViews.setImageViewBitmap(R.id.image, bmp);
        }
        
        Intent startActivity = new Intent(context, MainActivity.class );
        startActivity.setAction(Intent.ACTION_MAIN);
        startActivity.addCategory(Intent.CATEGORY_LAUNCHER);
        // Every PendingIntent here uses request code 0. They stay distinct because their intents
        // differ in target component or action.
        updateViews.setOnClickPendingIntent(R.id.image, PendingIntent.getActivity(context,0,startActivity,PendingIntent.FLAG_IMMUTABLE));
        
        
        Intent shuffle = new Intent(context,MyPlayerService.class);
        shuffle.setAction("bradero.hotxplayer.player.shuffle");
        updateViews.setOnClickPendingIntent(R.id.shuffle, PendingIntent.getService(context,0,shuffle,PendingIntent.FLAG_IMMUTABLE));
        
        
        Intent repeat = new Intent(context,MyPlayerService.class);
        repeat.setAction("bradero.hotxplayer.player.repeat");
        updateViews.setOnClickPendingIntent(R.id.repeat, PendingIntent.getService(context,0,repeat,PendingIntent.FLAG_IMMUTABLE));
        
        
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
        
        
        // Without a playback state the play button keeps the play icon set above.
        if (playbackState != null) {
        	updateViews.setImageViewResource(R.id.play, playbackState.isPlaying() ? PlayerIcons.pauseIcon :PlayerIcons.playIcon);
        	// Each listed mode maps to one pair of shuffle and repeat icons. For example, REPEAT
        	// gives shuffle off and repeat on, and SHUFFLE_AND_REPEAT gives both on. A mode not
        	// listed leaves the default off icons.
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
        ComponentName thisWidget = new ComponentName(context, PlayerWidget.class);
        // Addresses the provider's ComponentName rather than the given ids, so all instances of
        // this widget get the same views.
        appWidgetManager.updateAppWidget(thisWidget, updateViews);
        
    }
    
    @Override
    public void onDisabled(Context context) {
    	// Called when the last instance is removed; further updateWidget calls become no-ops.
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
    	// A null service leaves both info and playbackState null, which gives the choose-songs
    	// prompt and default icons.
    	MyPlayerService service = MyPlayerService.getInstance(context);
    	PlaybackState playbackState = null;
    	if (service != null) {
    		playbackState = service.getPlaybackState();
    		QueueItem currentItem = playbackState.getCurrentItem();
    		// A state with no current queue item also leads to the prompt.
    		if (currentItem != null) {
    			info = currentItem.getTrack();
    		}
    	}
    	// Set here as well as in onEnabled, so a system update after a process restart still draws
    	// the widget.
    	enabled = true;
        updateWidget(context,appWidgetManager,info,playbackState);
       
    }
}
