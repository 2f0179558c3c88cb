package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's music library: MediaStore's "media" provider, which Robolectric lacks.
 * It serves the audio rows that a run gives it, each "id|title|artist|album id", and tells the audio
 * output stand-in to accept their URIs.
 */
public class MusicLibraryStub extends ContentProvider {

	private static final String[] COLUMNS = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
			MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM_ID};

	private final List<String[]> rows = new ArrayList<>();

	/**
	 * Registers the library under MediaStore's authority, holding the given rows.
	 */
	public static void install(List<String> rows) {
		MusicLibraryStub library = Robolectric.buildContentProvider(MusicLibraryStub.class).create(MediaStore.AUTHORITY).get();
		for (String row : rows) {
			String[] values = row.split("\\|");
			library.rows.add(values);
			AudioOutputStub.accept(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(values[0]).build());
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] columns = projection == null ? COLUMNS : projection;
		MatrixCursor cursor = new MatrixCursor(columns);
		for (String[] row : rows) {
			MatrixCursor.RowBuilder builder = cursor.newRow();
			for (String column : columns) {
				builder.add(row[List.of(COLUMNS).indexOf(column)]);
			}
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
