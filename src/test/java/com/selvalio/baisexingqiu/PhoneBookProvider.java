/*
 * Provides a read-only phone book held in memory for Robolectric tests. install registers a new
 * instance for the ContactsContract authority, add appends name and number pairs to that instance,
 * and query turns them into a MatrixCursor, but only for Phone.CONTENT_URI. The entries belong to
 * the instance, so a test must keep the provider that install returns in order to fill it.
 * Inserts, updates and deletes all throw.
 */
package com.selvalio.baisexingqiu;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's phone book under Robolectric (which has no contacts provider of its own): a
 * provider registered for ContactsContract's authority that answers queries of
 * {@link Phone#CONTENT_URI} with the names and numbers the test puts in.
 */
public class PhoneBookProvider extends ContentProvider {

    /**
     * Each entry is a two-element array with the name at index 0 and the number at index 1;
     * insertion order is row order, and an entry's position also fixes its contact id.
     */
    private final List<String[]> entries = new ArrayList<String[]>();

    /** Registers an empty phone book for this test. */
    static PhoneBookProvider install() {
        // setupContentProvider creates the provider and registers it under the authority, so
        // resolver queries for Phone.CONTENT_URI reach this instance and its entries.
        return Robolectric.setupContentProvider(PhoneBookProvider.class, ContactsContract.AUTHORITY);
    }

    /**
     * Returns this so that calls chain, as in install().add(name, number).add(name2, number2).
     */
    PhoneBookProvider add(String name, String number) {
        entries.add(new String[]{name, number});
        return this;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // With no projection, four default columns are used; PHOTO_ID is never filled below, so
        // that column is null in every row.
        String[] columns = projection != null ? projection
                : new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_ID, Phone.CONTACT_ID};
        MatrixCursor cursor = new MatrixCursor(columns);
        // Any other URI gets an empty cursor with the same columns rather than null, so callers
        // can still iterate it.
        if (!Phone.CONTENT_URI.equals(uri)) {
            return cursor;
        }
        for (int i = 0; i < entries.size(); i++) {
            Object[] row = new Object[columns.length];
            // Columns it does not recognise stay null; selection, selectionArgs and sortOrder are
            // all ignored, so every query returns every entry in insertion order.
            for (int c = 0; c < columns.length; c++) {
                if (Phone.DISPLAY_NAME.equals(columns[c])) {
                    row[c] = entries.get(i)[0];
                } else if (Phone.NUMBER.equals(columns[c])) {
                    row[c] = entries.get(i)[1];
                } else if (Phone.CONTACT_ID.equals(columns[c])) {
                    // Contact ids are 1-based positions: the second entry added gets CONTACT_ID 2.
                    row[c] = i + 1;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only phone book");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only phone book");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only phone book");
    }
}
