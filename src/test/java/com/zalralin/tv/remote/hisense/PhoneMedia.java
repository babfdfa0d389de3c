/*
 * Answers the app's media queries from static in-memory tables. The URI's second path segment
 * names the table, and a URI of more than three segments picks one row by the _id in its last
 * segment. Queries return a MatrixCursor over the requested columns, deletes remove the matching
 * rows from the shared table, and inserts and updates change nothing.
 */
package com.zalralin.tv.remote.hisense;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The phone's media store for the tests: rows of the video, audio and images tables, by _id. */
public class PhoneMedia extends ContentProvider {
    public static final Map<String, List<Map<String, Object>>> tables = new HashMap<>();

    /** Adds a row to table (video, audio or images) from column, value pairs. */
    public static void row(String table, Object... columnsAndValues) {
        // Arguments alternate column and value; an odd count throws ArrayIndexOutOfBoundsException
        // on the last name. A table's list is made when its first row is added.
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        tables.computeIfAbsent(table, t -> new ArrayList<>()).add(row);
    }

    List<Map<String, Object>> rows(Uri uri) {
        // Copies the table's list, so the filter below leaves the stored rows alone; an unknown
        // table gives an empty list. For a URI whose path is external/images/media/5, segment 1 is
        // images, and the four segments keep only the row whose _id, as text, is 5.
        List<Map<String, Object>> rows = new ArrayList<>(tables.getOrDefault(uri.getPathSegments().get(1), List.of()));
        rows.removeIf(row -> uri.getPathSegments().size() > 3 && !uri.getLastPathSegment().equals(String.valueOf(row.get("_id"))));
        return rows;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Map<String, Object>> rows = rows(uri);
        // Without a projection, the columns are the first row's keys in HashMap order, and an
        // empty table then gives a cursor with no columns. A column that a row lacks reads as
        // null.
        String[] columns = projection != null ? projection : rows.isEmpty() ? new String[0] : rows.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<Map<String, Object>> rows = rows(uri);
        // removeAll compares rows as maps, so every stored row equal to a selected one goes. The
        // selection and its args are not used, as in query, and a table never filled throws
        // NullPointerException here.
        tables.get(uri.getPathSegments().get(1)).removeAll(rows);
        return rows.size();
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
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
