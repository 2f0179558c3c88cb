package bradero.hotxplayer.player_music;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The queue, the current position in it, whether it plays and the play mode.
 */
public class PlaybackState {

	public enum PlayMode { NORMAL, REPEAT, SHUFFLE, SHUFFLE_AND_REPEAT }

	private final List<QueueItem> queue = new ArrayList<>();
	private final Random random = new Random();
	private int position;
	private boolean playing;
	private PlayMode playMode = PlayMode.NORMAL;

	public void setQueue(List<QueueItem> items, int position) {
		queue.clear();
		queue.addAll(items);
		this.position = position;
	}

	/**
	 * Null with nothing queued.
	 */
	public QueueItem getCurrentItem() {
		return position >= 0 && position < queue.size() ? queue.get(position) : null;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public PlayMode getPlayMode() {
		return playMode;
	}

	private boolean isShuffle() {
		return playMode == PlayMode.SHUFFLE || playMode == PlayMode.SHUFFLE_AND_REPEAT;
	}

	private boolean isRepeat() {
		return playMode == PlayMode.REPEAT || playMode == PlayMode.SHUFFLE_AND_REPEAT;
	}

	private void setMode(boolean shuffle, boolean repeat) {
		playMode = shuffle ? (repeat ? PlayMode.SHUFFLE_AND_REPEAT : PlayMode.SHUFFLE)
				: (repeat ? PlayMode.REPEAT : PlayMode.NORMAL);
	}

	public void toggleShuffle() {
		setMode(!isShuffle(), isRepeat());
	}

	public void toggleRepeat() {
		setMode(isShuffle(), !isRepeat());
	}

	/**
	 * Moves to a random item under the shuffle modes, else to the following one, wrapping past the
	 * last under the repeat modes. Returns false, and stops, past the last item otherwise.
	 */
	public boolean next() {
		if (isShuffle()) {
			position = random.nextInt(queue.size());
		} else if (position + 1 < queue.size()) {
			position++;
		} else if (isRepeat()) {
			position = 0;
		} else {
			playing = false;
			return false;
		}
		return true;
	}

	/**
	 * Moves to the item before, wrapping from the first to the last under the repeat modes.
	 */
	public void prev() {
		if (position > 0) {
			position--;
		} else if (isRepeat()) {
			position = queue.size() - 1;
		}
	}
}
