package com.rendavan.android.phrasebook;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.Locale;

/**
 * Read-only provider that serves search suggestions from the answers string arrays; every write
 * operation throws.
 */
public class PhraseSuggestionProvider extends ContentProvider {
    
    public static final Uri contentUri = Uri.parse("content://com.rendavan.android.phrasebook.ur.md.search_suggestion_provider/search");
    
    private static final String[] suggestionColumns = new String[] {
        BaseColumns._ID,
        SearchManager.SUGGEST_COLUMN_TEXT_1,
        SearchManager.SUGGEST_COLUMN_TEXT_2,
        SearchManager.SUGGEST_COLUMN_INTENT_DATA
    };

    private static final UriMatcher uriMatcher;
    /*
     * Authority of this provider, without a trailing slash.
     */
    private static final String AUTHORITY =
        "com.rendavan.android.phrasebook.ur.md.search_suggestion_provider";

    /*
     * Code the UriMatcher returns for suggestion queries.
     */
    private static final int QUERY_REQUEST_CODE = 1;

    /*
     * The following static initializer registers the two URIs the provider
     * answers, both mapped to QUERY_REQUEST_CODE:
     *
     * content://<AUTHORITY>/<SEARCH_SUGGEST_QUERY>
     * content://<AUTHORITY>/<SEARCH_SUGGEST_QUERY>/<search string>
     */
    static {

        // Instantiates a new UriMatcher object.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        /*
         * Adds the bare query path, mapped to QUERY_REQUEST_CODE.
         */
        uriMatcher.addURI(
                AUTHORITY,
                SearchManager.SUGGEST_URI_PATH_QUERY,
                QUERY_REQUEST_CODE
                );
        /*
         * Adds the query path followed by a search string, mapped to QUERY_REQUEST_CODE.
         */
        uriMatcher.addURI(
                AUTHORITY,
                SearchManager.SUGGEST_URI_PATH_QUERY + "/*",
                QUERY_REQUEST_CODE
                );
    }

    /*
     * Not supported. Always throws UnsupportedOperationException.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    /*
     * A suggestion MIME type is returned, based on the Uri passed by the Search Manager.
     */
    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case QUERY_REQUEST_CODE:
                return SearchManager.SUGGEST_MIME_TYPE;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    /*
     * Not supported. Always throws UnsupportedOperationException.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public boolean onCreate() {
        // There is nothing to set up, because the arrays are read from resources on each query.
        return true;
    }
    
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the two registered suggestion paths are answered; anything else throws
        // IllegalArgumentException.
        switch (uriMatcher.match(uri)) {
            case QUERY_REQUEST_CODE:
                break;
            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }
        
        // The capacity of 1 is only an initial size; the cursor grows as rows are added.
        final MatrixCursor matrixCursor = new MatrixCursor(suggestionColumns, 1);
        
        // Locale.US keeps the lowercasing the same whatever the device locale, so letters such as
        // "I" never fold to a locale-specific form.
        final String keyword = uri.getLastPathSegment().toLowerCase(Locale.US);
        
        for (int i = 0; i < getContext().getResources().getStringArray(R.array.answers).length; i++) {
            String english = getContext().getResources().getStringArray(R.array.answers)[i];
            // Indexed with the same i as answers, so answersUrdu must have at least as many
            // entries as answers, or this throws ArrayIndexOutOfBoundsException.
            String urdu = getContext().getResources().getStringArray(R.array.answersUrdu)[i];
            
            // Case-insensitive substring match: the keyword "tea" matches "Tea please" and "Green
            // tea". Matches come back in array order.
            if (english.toLowerCase(Locale.US).contains(keyword)) {
                // Both _ID and intent data are the array index, so picking the third answer sends
                // "2" as the intent data.
                matrixCursor.addRow(new String[] {
                        Integer.toString(i),
                        english,
                        urdu,  
                        Integer.toString(i)
                });
            }
        }
        return matrixCursor;
    }
    
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
