package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the system media store (authority "media"), answering as a real device does for an
 * app that targets SDK 22: it keeps each row it is given, the _data column included, returns the
 * row's own content Uri from insert (null for a file it already holds) and tells the row's
 * mime_type from getType. Robolectric's own media provider refuses _data, and RingtoneManager
 * ignores a Uri whose type it can't read.
 * Register it with Robolectric.setupContentProvider(MediaStoreStandIn.class, "media").
 */
public class MediaStoreStandIn extends ContentProvider {
    private final Map<Uri, ContentValues> rows = new LinkedHashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        for (ContentValues row : rows.values()) {
            if (row.getAsString(MediaStore.MediaColumns.DATA).equals(values.getAsString(MediaStore.MediaColumns.DATA))) {
                return null;
            }
        }
        Uri row = ContentUris.withAppendedId(uri, rows.size() + 1);
        rows.put(row, new ContentValues(values));
        return row;
    }

    @Override
    public String getType(Uri uri) {
        ContentValues row = rows.get(uri);
        return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ContentValues row = rows.get(uri);
        if (row == null) {
            return new MatrixCursor(new String[0]);
        }
        String[] columns = row.keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        MatrixCursor.RowBuilder builder = cursor.newRow();
        for (String column : columns) {
            builder.add(row.get(column));
        }
        return cursor;
    }

    /**
     * Changes nothing and reports 0 rows, unlike the platform media store, which updates matching
     * rows and returns their count.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
