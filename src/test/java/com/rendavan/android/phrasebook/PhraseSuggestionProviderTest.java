/*
 * Robolectric tests that drive the phrase suggestion provider through the application's
 * ContentResolver only. They cover keyword queries, MIME types on both suggestion paths, and
 * refusal of writes and unmatched URIs. Expected rows come from the app's answer resources, and
 * each row id also indexes the Urdu answer array.
 */
package com.rendavan.android.phrasebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.SearchManager;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Reaches the provider through the application's ContentResolver, so the manifest registration loads it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhraseSuggestionProviderTest {

    /**
     * Base suggestion path: query appends a keyword segment to it, and the type test checks it
     * both bare and with a keyword.
     */
    private static final Uri QUERY_URI = Uri.parse(
            "content://com.rendavan.android.phrasebook.ur.md.search_suggestion_provider/search_suggest_query");

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private Cursor query(String keyword) {
        return resolver.query(Uri.withAppendedPath(QUERY_URI, keyword), null, null, null, null);
    }

    @Test
    public void suggestsEveryAnswerContainingTheKeywordWithItsUrdu() {
        String[] urdu = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.answersUrdu);
        // "TEA" must match "Tea please" and "Green tea", so matching ignores case, while "coffee"
        // must match nothing; try-with-resources closes both cursors.
        try (Cursor cursor = query("TEA"); Cursor none = query("coffee")) {
            assertEquals(2, cursor.getCount());
            // Rows are expected in id order, 2 then 3.
            for (String[] row : new String[][] {{"2", "Tea please"}, {"3", "Green tea"}}) {
                cursor.moveToNext();
                assertEquals(row[0], cursor.getString(cursor.getColumnIndexOrThrow("_id")));
                assertEquals(row[1], cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
                // The row id doubles as the Urdu array index, so id "2" expects urdu[2].
                assertEquals(urdu[Integer.parseInt(row[0])],
                        cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_2)));
                // Intent data carries the same id string, so a chosen suggestion identifies its
                // answer.
                assertEquals(row[0],
                        cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA)));
            }
            assertEquals(0, none.getCount());
        }
    }

    @Test
    public void bothSuggestionPathsHaveTheSuggestionMimeType() {
        assertEquals(SearchManager.SUGGEST_MIME_TYPE, resolver.getType(QUERY_URI));
        assertEquals(SearchManager.SUGGEST_MIME_TYPE, resolver.getType(Uri.withAppendedPath(QUERY_URI, "tea")));
    }

    @Test
    public void writesAndUnknownUrisAreRefused() {
        assertThrows(UnsupportedOperationException.class, () -> resolver.insert(QUERY_URI, new ContentValues()));
        assertThrows(UnsupportedOperationException.class, () -> resolver.update(QUERY_URI, new ContentValues(), null, null));
        assertThrows(UnsupportedOperationException.class, () -> resolver.delete(QUERY_URI, null, null));
        // contentUri serves as the unmatched URI: the test expects query to reject it with
        // IllegalArgumentException.
        Uri unknown = PhraseSuggestionProvider.contentUri;
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        // ContentResolver.getType swallows the provider's exception, so this asks the registered provider itself.
        try (ContentProviderClient client = resolver.acquireContentProviderClient(unknown)) {
            // getLocalContentProvider yields the in-process provider object, so its exception
            // reaches assertThrows directly.
            assertThrows(IllegalArgumentException.class, () -> client.getLocalContentProvider().getType(unknown));
        }
    }
}
