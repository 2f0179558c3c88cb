/*
 * Shows the device's tracks as a plain list of titles and, on a tap, asks MyPlayerService to queue
 * every track and play from the tapped index.
 */
package bradero.hotxplayer.layout;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import bradero.hotxplayer.player_music.MyPlayerService;
import bradero.hotxplayer.player_music.Track;

/**
 * Lists the device's tracks by title; a tap plays them from the tapped one on.
 */
public class TracksListActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Titles are added in Track.loadAll order, so list position n is the nth loaded track.
		List<String> titles = new ArrayList<>();
		for (Track track : Track.loadAll(this)) {
			titles.add(track.getTitle());
		}
		setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent play = new Intent(this, MyPlayerService.class);
		play.setAction(MyPlayerService.ACTION_PLAY_TRACKS);
		// Only the index is sent: the service reloads the tracks itself, so the index names the
		// tapped track only while both loads return the same rows in the same order.
		play.putExtra(MyPlayerService.EXTRA_POSITION, position);
		startService(play);
	}
}
