/*
 * Stores bookmarks, favorites, playlists and search entries for the app in one SQLite database and
 * serves them through content URIs. A static UriMatcher turns each URI into a code, which each
 * operation uses to pick a table and, for URIs that end in a row number, to narrow the rows
 * affected. The nested helper creates the four tables the first time the database is opened.
 * Insert, update and delete each notify observers of the URI they were given. Query registers its
 * cursor on that same URI, so loaders that watch it can refresh after a change.
 */
package bradero.hotxplayer.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class MyProvider extends ContentProvider {
    private static final String AUTHORITY = "bradero.hotxplayer.sql.my_provider";
    /**
     * Insert builds the URI it returns from this base URI plus the table name and the new row id.
     */
    public static final Uri baseUri = Uri.parse("content://"+AUTHORITY+"/");
    public static final Uri playlistUri = Uri.parse("content://"+AUTHORITY+"/"+DatabaseHelper.tblNamePlaylist);
    public static final Uri favoriteUri = Uri.parse("content://"+AUTHORITY+"/"+DatabaseHelper.tblNameFavorite);
    public static final Uri bookmarkUri = Uri.parse("content://"+AUTHORITY+"/"+DatabaseHelper.tblNameBookmark);

//    db Helper
    private DatabaseHelper dbHelper;

//    codes for URI'S
    private static final int FAVORITE = 1;
    /**
     * Each table has a code for its whole table and a code for one numeric row under it; the codes
     * only need to be distinct from each other.
     */
    private static final int FAVORITE_ID = 2;
    private static final int PLAYLIST = 3;
    private static final int PLAYLIST_ID = 4;
    private static final int SEARCH = 5;
    private static final int SEARCH_ID = 6;
    private static final int BOOKMARK = 7;
    private static final int BOOKMARK_ID = 8;

//    URI PATTERN MATCHER CLASS
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

//    ADD THE URI INTO URI PATTERN MATCHER
    static {
        // The "#" wildcard matches only a numeric path segment, so a URI like
        // ".../table_favorite/abc" gets NO_MATCH, and every operation's switch throws on its
        // default case.
        uriMatcher.addURI(AUTHORITY,DatabaseHelper.tblNameFavorite,FAVORITE);
        uriMatcher.addURI(AUTHORITY,DatabaseHelper.tblNameFavorite+"/#", FAVORITE_ID);
        uriMatcher.addURI(AUTHORITY,DatabaseHelper.tblNamePlaylist,PLAYLIST);
        uriMatcher.addURI(AUTHORITY,DatabaseHelper.tblNamePlaylist+"/#",PLAYLIST_ID);
        uriMatcher.addURI(AUTHORITY,DatabaseHelper.tblNameSearch,SEARCH);
        uriMatcher.addURI(AUTHORITY,DatabaseHelper.tblNameSearch+"/#",SEARCH_ID);
        uriMatcher.addURI(AUTHORITY,DatabaseHelper.tblNameBookmark,BOOKMARK);
        uriMatcher.addURI(AUTHORITY,DatabaseHelper.tblNameBookmark+"/#",BOOKMARK_ID);
    }

//    OVERRIDEN CONTENT PROVIDER METHODS




    @Override
    public boolean onCreate() {
//        creating DATABASE HELPER CLASS

        Log.d("AppProvider","on create DB");

        // Building the helper does not open the database file; the first getWritableDatabase or
        // getReadableDatabase call opens it, or creates or upgrades it.
        dbHelper = new DatabaseHelper(getContext());

        // Returning true reports that the provider loaded.
        return true;

    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int numOfDeletedRows;
        // The bookmark codes set no table of their own and rely on this default.
        String tableName = DatabaseHelper.tblNameBookmark;

        switch (uriMatcher.match(uri)) {
            case BOOKMARK_ID:
                String id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    // For example, deleting ".../table_bookmark/7" with selection "name = ?" gives
                    // "name = ? AND _id = 7"; the matcher has already ensured the id is all
                    // digits.
                    selection = DatabaseHelper.COLUMN_ID + " = " + id;
                } else {
                    selection = selection + " AND " + DatabaseHelper.COLUMN_ID + " = " + id;
                }
            // BOOKMARK_ID has no break, so it reaches this label with its narrowed selection, and
            // both codes use the default bookmark table.
            case BOOKMARK:
                break;
            case FAVORITE_ID:
                // Favorite row URIs are matched on track_id rather than _id. For example,
                // ".../table_favorite/42" removes every favorite with track_id 42, which can be
                // more than one row because uniqueness is on track_id and type together.
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    selection = DatabaseHelper.COLUMN_TRACK_ID + " = " + id;
                } else {
                    selection = selection + " AND " + DatabaseHelper.COLUMN_TRACK_ID + " = " + id;
                }
                    tableName = DatabaseHelper.tblNameFavorite;
                    break;
            // For playlists, the number in the URI is matched against _id.
            case PLAYLIST_ID:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    selection = DatabaseHelper.COLUMN_ID + " = " + id;
                } else {
                    selection = selection + " AND " + DatabaseHelper.COLUMN_ID + " = " + id;
                }
                tableName = DatabaseHelper.tblNamePlaylist;
                break;
            case PLAYLIST:
                tableName = DatabaseHelper.tblNamePlaylist;
                break;
            case FAVORITE:
                tableName = DatabaseHelper.tblNameFavorite;
                break;
            // Search URIs have no case here, so they throw just like unmatched URIs.
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }

        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // A null selection on a table URI deletes every row of that table; the returned count is
        // what SQLite reports as removed.
        numOfDeletedRows = sqLiteDatabase.delete(tableName,selection,selectionArgs);
        // Query registers each cursor to watch its URI and the URIs below it, so a change on a row
        // URI also reaches cursors opened on that row's table URI.
        getContext().getContentResolver().notifyChange(uri,null); //notify the uri changes

        return numOfDeletedRows;
    }

    @Override
    public String getType(Uri uri) {
        // Table URIs report a directory MIME type, and row URIs report a single-item type.
        switch (uriMatcher.match(uri)) {
            case FAVORITE:
                return ContentResolver.CURSOR_DIR_BASE_TYPE +
                        "/vnd.endcodedev.all_favorite";
            case FAVORITE_ID:
                return ContentResolver.CURSOR_ITEM_BASE_TYPE +
                        "/vnd.endcodedev.single_favorite";
            case PLAYLIST:
                return ContentResolver.CURSOR_DIR_BASE_TYPE +
                        "/vnd.endcodedev.all_playlist";
            case PLAYLIST_ID:
                return ContentResolver.CURSOR_ITEM_BASE_TYPE +
                        "/vnd.endcodedev.single_playlist";
            case SEARCH:
                return ContentResolver.CURSOR_DIR_BASE_TYPE +
                        "/vnd.endcodedev.all_search";
            case SEARCH_ID:
                return ContentResolver.CURSOR_ITEM_BASE_TYPE +
                        "/vnd.endcodedev.single_search";
            case BOOKMARK:
                return ContentResolver.CURSOR_DIR_BASE_TYPE +
                        "/vnd.endcodedev.all_bookmark";
            case BOOKMARK_ID:
                return ContentResolver.CURSOR_ITEM_BASE_TYPE +
                        "/vnd.endcodedev.single_bookmark";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String tableName;
        long insetedRowId;
        Uri insertedUri;
        // Null values are rejected before the database is opened.
        if (values == null) {
            throw new NullPointerException();
        } else {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            switch (uriMatcher.match(uri)) {
                case FAVORITE:
                // For every table, the row number in a row URI is ignored, so insert always adds a
                // new row to that URI's table.
                case FAVORITE_ID:
                    tableName = DatabaseHelper.tblNameFavorite;
                    break;
                case PLAYLIST:
                case PLAYLIST_ID:
                    tableName = DatabaseHelper.tblNamePlaylist;
                    break;
                case BOOKMARK_ID:
                case BOOKMARK:
                    tableName = DatabaseHelper.tblNameBookmark;
                    break;
                case SEARCH_ID:
                case SEARCH:
                    tableName = DatabaseHelper.tblNameSearch;
                    break;
                default:
                    throw new IllegalArgumentException("Invalid Uri: " + uri);
            }
            // SQLiteDatabase.insert returns -1 on failure, for example on a UNIQUE conflict.
            // Conflicts include a repeated playlist_name, a repeated search title, or a favorite
            // with the same track_id and type as an existing one.
            insetedRowId = db.insert(tableName,null,values);
            // Any failed insert takes the else branch, so the caller gets null instead of a row
            // URI.
            if (insetedRowId > 0)
            {
                // The new row id goes onto the table's URI: row 5 of the playlist table gives
                // ".../table_playlist/5", which query, update and delete take.
                insertedUri = ContentUris.withAppendedId(Uri.withAppendedPath(baseUri,tableName),insetedRowId);
                // Observers are notified on the URI passed in, not on the new row's URI.
                getContext().getContentResolver().notifyChange(uri,null);
                Log.d("AppProvider","INSERTED");
                return insertedUri;
            }
            else
            {
                Log.d("AppProvider","NOT INSERTED");
                return null;
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String tableName;
        String rawGroupBy;
        switch (uriMatcher.match(uri)) {
            case FAVORITE:
                tableName = DatabaseHelper.tblNameFavorite;
                // Grouping by track_id folds favorites that share a track into one result row. For
                // example, a track saved under two types is listed once.
                rawGroupBy = "track_id";
                break;
            case FAVORITE_ID:
                tableName = DatabaseHelper.tblNameFavorite;
                // Here a favorite row URI selects by _id, whereas delete and update for favorites
                // select by track_id. So ".../table_favorite/42" reads the row whose _id is 42.
                queryBuilder.appendWhere("_id =" + uri.getLastPathSegment());
                rawGroupBy = null;
                break;
            case PLAYLIST:
                tableName = DatabaseHelper.tblNamePlaylist;
                rawGroupBy = null;
                break;
            case PLAYLIST_ID:
                tableName = DatabaseHelper.tblNamePlaylist;
                queryBuilder.appendWhere("_id =" + uri.getLastPathSegment());
                rawGroupBy = null;
                break;
            case BOOKMARK_ID:
                tableName = DatabaseHelper.tblNameBookmark;
                queryBuilder.appendWhere("_id =" + uri.getLastPathSegment());
                rawGroupBy = null;
                break;
            case BOOKMARK:
                tableName = DatabaseHelper.tblNameBookmark;
                rawGroupBy = null;
                break;
            case SEARCH:
                tableName = DatabaseHelper.tblNameSearch;
                rawGroupBy = null;
                break;
            case SEARCH_ID:
                tableName = DatabaseHelper.tblNameSearch;
                queryBuilder.appendWhere("_id =" + uri.getLastPathSegment());
                rawGroupBy = null;
                break;
            default:
                throw new IllegalArgumentException("Invalid Uri: " + uri);
        }
        queryBuilder.setTables(tableName);
        // The builder joins the URI's _id condition to the caller's selection with AND; there is
        // no HAVING clause, and grouping applies only to the favorite table URI.
        Cursor cursor = queryBuilder.query(dbHelper.getReadableDatabase(),projection,selection,selectionArgs,rawGroupBy,null,sortOrder);
        // Binding the cursor to the request URI means a notifyChange from insert, update or delete
        // on that URI, or on a row under it, marks the cursor as changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rowsAffected = 0;
        // As in delete, the bookmark codes rely on this default table.
        String tableName = DatabaseHelper.tblNameBookmark;
        switch (uriMatcher.match(uri)) {
            case PLAYLIST:
                tableName = DatabaseHelper.tblNamePlaylist;
                break;
            case PLAYLIST_ID:
                String id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    selection = DatabaseHelper.COLUMN_ID + " = " + id;
                } else {
                    selection = selection + " AND " + DatabaseHelper.COLUMN_ID
                            + " = " + id;
                }
                tableName = DatabaseHelper.tblNamePlaylist;
                break;
            case FAVORITE:
                tableName = DatabaseHelper.tblNameFavorite;
                break;
            case FAVORITE_ID:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    // As in delete, a favorite row URI updates by track_id, so all types saved for
                    // that track change together.
                    selection = DatabaseHelper.COLUMN_TRACK_ID + " = " + id;
                } else {
                    selection = selection + " AND " + DatabaseHelper.COLUMN_TRACK_ID
                            + " = " + id;
                }
                tableName = DatabaseHelper.tblNameFavorite;
                break;
            case BOOKMARK_ID:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    selection = DatabaseHelper.COLUMN_ID + " = " + id;
                } else {
                    selection = selection + " AND "
                            + DatabaseHelper.COLUMN_ID
                            + " = " + id;
                }
            // BOOKMARK_ID falls through to this label, keeping the _id condition it added, and
            // updates the default bookmark table.
            case BOOKMARK:
                break;
            // Search URIs are not handled by update and throw here.
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null or empty selection on a table URI updates every row; the return value is the
        // number of rows SQLite changed.
        rowsAffected = db.update(tableName, values, selection,
                selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsAffected;
    }








    // DATABASE HELPER CLASS

    private static class DatabaseHelper extends SQLiteOpenHelper{
        private static final String dbName = "my_media_files";
        /**
         * Raising this number makes existing installs run onUpgrade the next time the database is
         * opened.
         */
        private static final int dbVersion = 2;
        private static final String tblNameBookmark = "table_bookmark";
        private static final String tblNameFavorite = "table_favorite";
        private static final String tblNamePlaylist = "table_playlist";
        private static final String tblNameSearch = "table_search";

        /**
         * The table definitions declare _id as the primary key, and the row-URI conditions for
         * bookmarks, playlists and searches compare against it.
         */
        private static final String COLUMN_ID = "_id";

        public static final String COLUMN_PLAYLIST_ID = "playlist_id";
        public static final String COLUMN_TRACK_ID = "track_id";




        public DatabaseHelper(Context context) {
            super(context,dbName,null,dbVersion);

        }

        /**
         * This runs only when no database file exists yet. Each statement uses IF NOT EXISTS,
         * which also lets onUpgrade call this method without failing on tables that are already
         * there.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
//              TABLE FOR BOOKMARK
            db.execSQL("CREATE TABLE IF NOT EXISTS table_bookmark ( " +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "id INTEGER VARCHAR, name VARCHAR, desc VARCHAR," +
                    " other VARCHAR, type name );");
//              TABLE FOR SEARCH
            db.execSQL("CREATE TABLE IF NOT EXISTS table_search ( " +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT,"+"title VARCHAR UNIQUE);");
//              TABLE FOR PLAYLIST
            db.execSQL("CREATE TABLE IF NOT EXISTS table_playlist ( " +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT,"+"playlist_name VARCHAR UNIQUE);");
//              TABLE FOR FAVORITE MEDIA
            db.execSQL("CREATE TABLE IF NOT EXISTS table_favorite ( " +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                    " playlist_name VARCHAR,"+
                    " other VARCHAR,"+
                    " type VARCHAR,"+
                    " track_id VARCHAR,"+
                    " date_added DATETIME DEFAULT CURRENT_TIMESTAMP,"+
                    "UNIQUE (track_id,type));");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("AppProvider","on upgrade table");
            // Rerunning onCreate creates only the tables that are missing; existing tables keep
            // their rows and their old columns, so a column change to an existing table is not
            // applied here.
            onCreate(db);
        }
    }
}
