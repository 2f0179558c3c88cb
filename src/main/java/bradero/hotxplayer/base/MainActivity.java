/*
 * Launcher entry that forwards straight to TracksListActivity and closes itself.
 */
package bradero.hotxplayer.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import bradero.hotxplayer.layout.TracksListActivity;

/**
 * The launcher's entry: it opens the tracks list.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, TracksListActivity.class));
		// Finishing takes this activity off the back stack, so Back from the list does not return
		// to it.
		finish();
	}
}
