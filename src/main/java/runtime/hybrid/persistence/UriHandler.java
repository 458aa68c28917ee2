/*
 * UriHandler lets HybridProvider hand each ContentProvider call, tagged with its matched URI code,
 * to whichever handler reports that it responds to the code.
 */
package runtime.hybrid.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/** Answers HybridProvider's calls for the URI codes it responds to. */
public interface UriHandler {
    /**
     * Return true only for the codes this handler's other methods can serve.
     */
    boolean respond(int code);

    Cursor query(int code, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

    Uri insert(int code, Uri uri, ContentValues values);

    int delete(int code, Uri uri, String selection, String[] selectionArgs);

    int update(int code, Uri uri, ContentValues values, String selection, String[] selectionArgs);

    String getType(int code, Uri uri);
}
