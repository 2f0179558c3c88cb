package bradero.hotxplayer.i;

/**
 * What the widgets show of a track: its title, a line of description and the id of its artwork.
 */
public interface TrackInfo {

	String getTitle();

	String getDescription();

	long getArtworkId();
}
