/*
 * A content provider that hands each insert, query, delete, update and getType call to the first
 * registered UriHandler that accepts the URI's match code. Setup lives in static fields shared
 * across the process: callers reserve code blocks with nextCodeBase, record path-to-code pairs
 * with addUriCode, and register handlers or HandlerProviders. onCreate then registers the recorded
 * paths under the app's package name as authority and collects handlers from every provider. Each
 * data method matches the URI, scans handlers in list order and returns the first responder's
 * result.
 */
package org.brivirel.persistence;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import runtime.hybrid.persistence.HandlerProvider;
import runtime.hybrid.persistence.UriHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HybridProvider extends ContentProvider {
    public static final UriMatcher uriMatcher;
    public static final Map<String, Integer> uriCodes;
    public static int codeBase;
    public static String packageName;
    public static List<UriHandler> handlers;
    public static List<HandlerProvider> providers;

    static {
        // URIs matching no registered path yield -1, which is still offered to handlers below.
        uriMatcher = new UriMatcher(-1);
        uriCodes = new HashMap<>();
        codeBase = 0;
        handlers = new ArrayList<>();
        providers = new ArrayList<>();
    }

    public static String getPackageName(Context context) {
        // Cached on first call, so later calls ignore the context they are given.
        if (packageName == null) {
            packageName = context.getPackageName();
        }

        return packageName;
    }

    public static void addHandlers(List<UriHandler> handlers) {
        if (handlers == null) return;
        HybridProvider.handlers.addAll(handlers);
    }

    public static void addProviders(List<HandlerProvider> providers) {
        if (providers == null) return;
        HybridProvider.providers.addAll(providers);
    }

    public static void addUriCode(String uri, int code) {
        uriCodes.put(uri, code);
    }

    // Reserves the next block of 100 URI match codes.
    public static int nextCodeBase() {
        // The first call returns 100 and the second 200, so codes 0 to 99 are never handed out.
        codeBase += 100;
        return codeBase;
    }

    @Override
    public boolean onCreate() {
        String authority = getPackageName(getContext());
        // Paths recorded after onCreate has run are not added to the matcher by this loop.
        for (Map.Entry<String, Integer> entry : uriCodes.entrySet()) {
            uriMatcher.addURI(authority, entry.getKey(), entry.getValue());
        }
        for (HandlerProvider provider : providers) {
            addHandlers(provider.getHandlers());
        }
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = uriMatcher.match(uri);
        // Order decides overlaps: for a shared code, the handler registered earlier wins.
        for (UriHandler handler : handlers) {
            if (handler.respond(code)) {
                return handler.insert(code, uri, values);
            }
        }
        // Null when no handler responds.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int code = uriMatcher.match(uri);
        for (UriHandler handler : handlers) {
            if (handler.respond(code)) {
                return handler.query(code, uri, projection, selection, selectionArgs, sortOrder);
            }
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = uriMatcher.match(uri);
        for (UriHandler handler : handlers) {
            if (handler.respond(code)) {
                return handler.delete(code, uri, selection, selectionArgs);
            }
        }
        // Zero rows affected when no handler responds.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int code = uriMatcher.match(uri);
        for (UriHandler handler : handlers) {
            if (handler.respond(code)) {
                return handler.update(code, uri, values, selection, selectionArgs);
            }
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        int code = uriMatcher.match(uri);
        for (UriHandler handler : handlers) {
            if (handler.respond(code)) {
                return handler.getType(code, uri);
            }
        }
        return null;
    }
}
