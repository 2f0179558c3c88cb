package bradero.hotxplayer.player_music;

/**
 * One track in the player's queue.
 */
public class QueueItem {

	private final Track track;

	public QueueItem(Track track) {
		this.track = track;
	}

	public Track getTrack() {
		return track;
	}
}
