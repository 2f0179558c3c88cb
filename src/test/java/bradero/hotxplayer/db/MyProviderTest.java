/*
 * Checks MyProvider's insert, query, update, delete and getType through the application's
 * ContentResolver, for each table URI and its item URIs, including the search table addressed by a
 * literal URI. Each test assumes empty tables at its start, since the asserted counts cover only
 * its own inserts. The expected results also fix provider rules: a duplicate playlist name or
 * favorite inserts nothing and returns null, the search table rejects delete and item update, and
 * an unknown table raises IllegalArgumentException.
 */
package bradero.hotxplayer.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyProviderTest {

	private static final Uri SEARCH = Uri.parse("content://bradero.hotxplayer.sql.my_provider/table_search");

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	/**
	 * Arguments alternate column and value, e.g. ("track_id", "5", "type", "audio") gives two
	 * entries; an odd count throws ArrayIndexOutOfBoundsException on the last key. Every value is
	 * stored as a string.
	 */
	private static ContentValues values(String... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			values.put(pairs[i], pairs[i + 1]);
		}
		return values;
	}

	/** Inserts a row and returns the item URI that the provider gives for it. */
	private Uri insert(Uri table, String... pairs) {
		return resolver.insert(table, values(pairs));
	}

	private int count(Uri uri) {
		try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
			return cursor.getCount();
		}
	}

	private String read(Uri uri, String column) {
		// With a one-column projection the value sits at index 0; the URI must hold at least one
		// row, and a table URI reads its first row, as the delete test does to find p2.
		try (Cursor cursor = resolver.query(uri, new String[] {column}, null, null, null)) {
			cursor.moveToFirst();
			return cursor.getString(0);
		}
	}

	@Test
	public void insertAndQueryEveryTableAndItem() {
		Uri bookmark = insert(MyProvider.bookmarkUri, "name", "b1");
		insert(MyProvider.bookmarkUri, "name", "b2");
		Uri playlist = insert(MyProvider.playlistUri, "playlist_name", "p1");
		insert(MyProvider.playlistUri, "playlist_name", "p2");
		Uri search = insert(SEARCH, "title", "s1");
		insert(SEARCH, "title", "s2");
		// Three favorite inserts repeat track_id 5 with another type; the test later expects two
		// rows in the table and the item URI of the (5, video) insert to read back video.
		insert(MyProvider.favoriteUri, "track_id", "5", "type", "audio");
		Uri favorite = insert(MyProvider.favoriteUri, "track_id", "5", "type", "video");
		insert(MyProvider.favoriteUri, "track_id", "6", "type", "audio");

		assertEquals(2, count(MyProvider.bookmarkUri));
		assertEquals("b1", read(bookmark, "name"));
		assertEquals(2, count(MyProvider.playlistUri));
		assertEquals("p1", read(playlist, "playlist_name"));
		assertEquals(2, count(SEARCH));
		assertEquals("s1", read(search, "title"));
		assertEquals(2, count(MyProvider.favoriteUri));
		assertEquals("video", read(favorite, "type"));
	}

	@Test
	public void updateTablesAndItems() {
		Uri bookmark = insert(MyProvider.bookmarkUri, "name", "b1");
		Uri other = insert(MyProvider.bookmarkUri, "name", "b2");
		Uri playlist = insert(MyProvider.playlistUri, "playlist_name", "p1");
		insert(MyProvider.favoriteUri, "track_id", "5", "type", "audio");

		assertEquals(1, resolver.update(bookmark, values("desc", "d"), null, null));
		// An item URI combined with a selection that matches only another row updates nothing, so
		// the count is 0.
		assertEquals(0, resolver.update(other, values("desc", "d"), "name = ?", new String[] {"b1"}));
		// A table URI with no selection updates every row, here both bookmarks.
		assertEquals(2, resolver.update(MyProvider.bookmarkUri, values("other", "o"), null, null));
		assertEquals(1, resolver.update(playlist, values("playlist_name", "renamed"), null, null));
		assertEquals("renamed", read(playlist, "playlist_name"));
		// Only one playlist exists here, so the whole-table update counts 1.
		assertEquals(1, resolver.update(MyProvider.playlistUri, values("playlist_name", "again"), null, null));
		// The favorite item segment is "5", the track_id inserted above, and the update hits that
		// one row.
		assertEquals(1, resolver.update(Uri.withAppendedPath(MyProvider.favoriteUri, "5"), values("other", "x"), null, null));
		assertEquals(1, resolver.update(MyProvider.favoriteUri, values("other", "y"), "type = ?", new String[] {"audio"}));
	}

	@Test
	public void deleteTablesAndItems() {
		Uri bookmark = insert(MyProvider.bookmarkUri, "name", "b1");
		insert(MyProvider.bookmarkUri, "name", "b2");
		Uri playlist = insert(MyProvider.playlistUri, "playlist_name", "p1");
		insert(MyProvider.playlistUri, "playlist_name", "p2");
		insert(MyProvider.favoriteUri, "track_id", "5", "type", "audio");
		insert(MyProvider.favoriteUri, "track_id", "6", "type", "audio");

		assertEquals(1, resolver.delete(bookmark, null, null));
		// After the item delete only b2 remains, so clearing the table removes 1.
		assertEquals(1, resolver.delete(MyProvider.bookmarkUri, null, null));
		assertEquals(1, resolver.delete(playlist, null, null));
		assertEquals("p2", read(MyProvider.playlistUri, "playlist_name"));
		assertEquals(1, resolver.delete(MyProvider.playlistUri, null, null));
		assertEquals(1, resolver.delete(Uri.withAppendedPath(MyProvider.favoriteUri, "5"), null, null));
		assertEquals(1, resolver.delete(MyProvider.favoriteUri, null, null));
	}

	@Test
	public void getTypeOfTablesAndItems() {
		// Each type joins the platform's dir or item base type with a provider-specific subtype.
		assertEquals(ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.endcodedev.all_playlist", resolver.getType(MyProvider.playlistUri));
		assertEquals(ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.endcodedev.single_favorite",
				resolver.getType(Uri.withAppendedPath(MyProvider.favoriteUri, "3")));
	}

	@Test
	public void errorPaths() {
		Uri unknown = Uri.parse("content://bradero.hotxplayer.sql.my_provider/table_unknown");
		// A null ContentValues on insert is expected to throw rather than insert an empty row.
		assertThrows(NullPointerException.class, () -> resolver.insert(MyProvider.bookmarkUri, null));
		assertThrows(IllegalArgumentException.class, () -> resolver.insert(unknown, values("name", "x")));
		assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
		insert(MyProvider.playlistUri, "playlist_name", "p1");
		// Re-inserting an existing playlist name returns null instead of an item URI.
		assertNull(resolver.insert(MyProvider.playlistUri, values("playlist_name", "p1")));
		insert(MyProvider.favoriteUri, "track_id", "5", "type", "audio");
		assertNull(resolver.insert(MyProvider.favoriteUri, values("track_id", "5", "type", "audio")));
		// The search table takes inserts and queries but rejects delete and item update with
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> resolver.delete(SEARCH, null, null));
		assertThrows(IllegalArgumentException.class, () -> resolver.update(Uri.withAppendedPath(SEARCH, "1"), values("title", "t"), null, null));
	}
}
