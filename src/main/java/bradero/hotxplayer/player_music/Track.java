/*
 * Reads MediaStore's external audio rows into immutable Track values and exposes them through
 * TrackInfo, with the artist as description and the album id as artwork id.
 */
package bradero.hotxplayer.player_music;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import bradero.hotxplayer.i.TrackInfo;

/**
 * One audio row of MediaStore: the artist is its description and the album its artwork.
 */
public class Track implements TrackInfo {

	/**
	 * Column order fixes the indexes read in loadAll: 0 id, 1 title, 2 artist, 3 album id.
	 */
	private static final String[] PROJECTION = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
			MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM_ID};

	private final long id;
	private final String title;
	private final String artist;
	private final long albumId;

	public Track(long id, String title, String artist, long albumId) {
		this.id = id;
		this.title = title;
		this.artist = artist;
		this.albumId = albumId;
	}

	/**
	 * The device's tracks, in the order MediaStore gives them; empty where it gives none.
	 */
	public static List<Track> loadAll(Context context) {
		List<Track> tracks = new ArrayList<>();
		// The query may return null; the loop checks for it, and try-with-resources skips close()
		// on a null resource.
		try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				PROJECTION, null, null, null)) {
			while (cursor != null && cursor.moveToNext()) {
				tracks.add(new Track(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3)));
			}
		}
		return tracks;
	}

	public Uri getUri() {
		// The playable content URI of this row, e.g. id 2 gives EXTERNAL_CONTENT_URI with "/2"
		// appended.
		return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getDescription() {
		return artist;
	}

	@Override
	public long getArtworkId() {
		// ArtworkCache appends this id to the album art URI to find the picture.
		return albumId;
	}
}
