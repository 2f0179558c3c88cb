/*
 * Drawable resource ids for the widget buttons, one field per button state, with on and off pairs
 * for shuffle and repeat. The fields are static but not final, so code may reassign them at run
 * time; PlayerWidgetTest compares drawn icons against them.
 */
package bradero.hotxplayer.app;

import bradero.hotxplayer.R;

/**
 * The drawables that the player widgets show on their buttons.
 */
public class PlayerIcons {
	public static int playIcon = R.drawable.ic_play;
	public static int pauseIcon = R.drawable.ic_pause;
	public static int nextIcon = R.drawable.ic_next;
	public static int prevIcon = R.drawable.ic_prev;
	public static int playlistIcon = R.drawable.ic_playlist;
	public static int stopIcon = R.drawable.ic_stop;
	public static int shuffleOnIcon = R.drawable.ic_shuffle_on;
	public static int shuffleOffIcon = R.drawable.ic_shuffle_off;
	public static int repeatOnIcon = R.drawable.ic_repeat_on;
	public static int repeatOffIcon = R.drawable.ic_repeat_off;
}
