/*
 * Registers the path "games" under a new code from HybridProvider and adds one handler that
 * answers only that code with a one-row cursor. It then sets up the provider under its authority
 * and queries through the content resolver. The "games" URI must reach the handler's cursor, and a
 * URI with an unregistered path must return null.
 */
package org.brivirel.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import runtime.hybrid.persistence.UriHandler;

/** The provider routes a URI by its registered code to the handler that responds to that code. */
@RunWith(RobolectricTestRunner.class)
public class HybridProviderTest {
    @Test
    public void queryGoesToTheHandlerOfItsCode() {
        // The handler below compares against this same value, which is what ties the "games" path
        // to it.
        int code = HybridProvider.nextCodeBase();
        HybridProvider.addUriCode("games", code);
        HybridProvider.addHandlers(Collections.<UriHandler>singletonList(new UriHandler() {
            // The provider picks its handler through respond, so this handler takes only the code
            // registered for "games".
            public boolean respond(int c) { return c == code; }
            public Cursor query(int c, Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"pkg"});
                cursor.addRow(new Object[]{"com.example.game"});
                return cursor;
            }
            public Uri insert(int c, Uri u, ContentValues v) { return null; }
            public int delete(int c, Uri u, String s, String[] a) { return 0; }
            public int update(int c, Uri u, ContentValues v, String s, String[] a) { return 0; }
            public String getType(int c, Uri u) { return null; }
        }));
        // The provider is created after its path code and handler are registered.
        Robolectric.setupContentProvider(HybridProvider.class, "com.vivo.minigamecenter");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        Cursor cursor = resolver.query(Uri.parse("content://com.vivo.minigamecenter/games"), null, null, null, null);
        cursor.moveToFirst();
        assertEquals("com.example.game", cursor.getString(0));
        // "other" has no registered code, so no handler responds and the query returns null.
        assertNull(resolver.query(Uri.parse("content://com.vivo.minigamecenter/other"), null, null, null, null));
    }
}
