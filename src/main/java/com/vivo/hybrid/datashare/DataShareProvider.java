/*
 * A content provider over one SQLite table, datas, reached through DataShareDbHelper, plus a
 * call() entry point that returns app names, icons, intercept URL settings and running apps in a
 * Bundle. query, insert, update and delete ignore the Uri and always work on datas, and writes
 * that change rows notify observers of DataShareDbHelper.CONTENT_URI. The name and icon lookups
 * resolve an app either directly by package name or, given an extras Bundle, from lists of
 * activity class names or app ids. App info for these lookups comes from CacheStorage. Database
 * errors are logged and turned into a null or 0 result.
 */
package com.vivo.hybrid.datashare;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.hybrid.game.runtime.hapjs.cache.Cache;
import com.vivo.hybrid.game.runtime.hapjs.cache.CacheStorage;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.IconUtils;

import app.hybrid.platform.datashare.DataShareDbHelper;
import com.vivo.hybrid.game.runtime.R;
import app.hybrid.platform.game.util.GameEnvironment;
import util.Logger;
import vendor.hybrid.platform.core.config.Config;
import app.hybrid.platform.process.RunningApps;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataShareProvider extends ContentProvider {
    public DataShareDbHelper dbHelper;

    @Override
    public boolean onCreate() {
        // Only the helper is created here; each operation requests a readable or writable database
        // from it when it runs.
        dbHelper = new DataShareDbHelper(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            // A selection longer than 100 characters is refused with a null cursor before the
            // database is touched; selectionArgs are not limited.
            if (selection != null && selection.length() > 100) {
                Logger.debug("ContentProvider", "query failed, selection length = " + selection.length()
                        + " greater than default.");
                return null;
            }
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

            qb.setTables("datas");
            // Only these five column names may be projected, and strict mode also makes the
            // builder check the selection before running it. A rejected query throws, and the
            // catch below returns null.
            Map<String, String> projectionMap = new HashMap<>();
            projectionMap.put("_id", "_id");
            projectionMap.put("dataKey", "dataKey");
            projectionMap.put("data", "data");
            projectionMap.put("dataExtra", "dataExtra");
            projectionMap.put("dataTime", "dataTime");
            qb.setProjectionMap(projectionMap);
            qb.setStrict(true);
            Cursor cursor = qb.query(db, projection, selection,
                    selectionArgs, null, null, sortOrder);
            return cursor;
        } catch (Exception e) {
            Logger.info("ContentProvider", "query failed.", e);
        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // insert returns -1 on failure, so a notification goes out only for a new row; the
            // method returns null whether or not the insert succeeded.
            long rowId = db.insert("datas", null, values);
            if(rowId >= 0){
                getContext().getContentResolver().notifyChange(DataShareDbHelper.CONTENT_URI, null);
            }
        } catch (Exception e) {
            Logger.info("ContentProvider", "insert failed.", e);
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            count = db.update("datas", values, selection, selectionArgs);
            // Observers are notified only when at least one row changed, so an update that matches
            // nothing stays silent.
            if(count > 0){
                getContext().getContentResolver().notifyChange(DataShareDbHelper.CONTENT_URI, null);
            }
        } catch (Exception e) {
            Logger.info("ContentProvider", "update failed.", e);
        }
        return count;
    }

    @Override
    public int delete(Uri uri,  String selection, String[] selectionArgs) {
        int count = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            count = db.delete("datas", selection, selectionArgs);
            if(count > 0){
                getContext().getContentResolver().notifyChange(DataShareDbHelper.CONTENT_URI, null);
            }
        } catch (Exception e) {
            Logger.info("ContentProvider", "delete failed.", e);
        }
        return count;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Logger.debug("ContentProvider", "Cursor call :"+method+" arg:"+ arg);
        Bundle bundle = new Bundle();
        if ( "get_hybrid_icon".equals(method)) {
            putIcons(arg, extras, bundle, null);
        }else if("get_hybrid_name".equals(method)){
            putNames(arg, extras, bundle, null);
        }else if("get_web_intercept_url".equals(method)){
            Config config = Config.getInstance();
            String throwoutUrl = config.getString("webInterceptUrl", null);
            // Falls back to a built-in default when the config value is missing or empty; the _v2
            // branch does the same with its own key and its own default.
            if(TextUtils.isEmpty(throwoutUrl)){
                throwoutUrl = "redirect.example";
            }
            bundle.putString("get_web_intercept_url", throwoutUrl);
        }else if("get_web_intercept_url_v2".equals(method)){
            Config config = Config.getInstance();
            String throwoutUrl = config.getString("urlRedirectionDomain", null);
            if(TextUtils.isEmpty(throwoutUrl)){
                throwoutUrl = "v2.redirect.example|203.0.113.7";
            }
            bundle.putString("get_web_intercept_url_v2", throwoutUrl);
        } else if("get_hybrid_running_app".equals(method)) {
            Logger.info("ContentProvider", "get_hybrid_running_app");
            // RunningApps fills the bundle itself.
            RunningApps.putRunningApps(bundle);
        }
        return bundle;
    }

    /**
     * Keys are "name_" plus the package name, activity class name or app id. A non-null
     * packageName is answered on its own, and the extras are then ignored.
     */
    public final void putNames(String packageName, Bundle extras, Bundle bundle, List<String> activity) {
        if(packageName != null){
            // The game package, while GameEnvironment is enabled, takes its name from a string
            // resource instead of the cache; any other package needs a cache entry, or no key is
            // written.
            if ("com.vivo.hybrid.game".equals(packageName) && GameEnvironment.isEnabled()) {
                bundle.putString("name_" + packageName, getContext().getString(R.string.game_name));
            } else {
                Cache cache = CacheStorage.getInstance(getContext()).getCache(packageName);
                if (cache != null) {
                    bundle.putString("name_" + packageName, cache.getAppInfo().getName());
                }
            }
        }else if(extras != null){
            if(packageName != null){
                if ("com.vivo.hybrid.game".equals(packageName) && GameEnvironment.isEnabled()) {
                    bundle.putString("name_" + packageName, getContext().getString(R.string.game_name));
                } else {
                    Cache cache = CacheStorage.getInstance(getContext()).getCache(packageName);
                    if (cache != null) {
                        bundle.putString("name_" + packageName, cache.getAppInfo().getName());
                    }
                }
            }else {
                List<String> stringArrayList;

                // The activityName list takes precedence, and when it is present the appId list is
                // never read. A class name that contains the game package id maps to the game
                // name; any other class is resolved to an app id through RunningApps, and both
                // cases also write an "appId_" entry.
                if (extras != null && (stringArrayList = extras.getStringArrayList("activityName")) != null) {
                    for (String className : stringArrayList) {
                        if (className.contains("com.vivo.hybrid.game") && GameEnvironment.isEnabled()) {
                            bundle.putString("name_" + className, getContext().getString(R.string.game_name));
                            bundle.putString("appId_"+className, "com.vivo.hybrid.game");
                        } else {
                            String appId = RunningApps.getAppId(className);
                            Cache cache = CacheStorage.getInstance(getContext()).getCache(appId);
                            if (cache != null) {
                                bundle.putString("name_"+className, cache.getAppInfo().getName());
                                bundle.putString("appId_"+className, appId);
                            }
                        }
                    }
                    return;
                }
                // Reached only when the extras hold no activityName list.
                if (extras != null && (stringArrayList = extras.getStringArrayList("appId"))!= null) {
                    for (String id : stringArrayList) {
                        if ("com.vivo.hybrid.game".equals(id) && GameEnvironment.isEnabled()) {
                            bundle.putString("name_" + id, getContext().getString(R.string.game_name));
                        } else {
                            Cache cache = CacheStorage.getInstance(getContext()).getCache(id);
                            if (cache != null) {
                                bundle.putString("name_" + id, cache.getAppInfo().getName());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same precedence as putNames: packageName first, then the activityName list, then
     * the appId list. Icons go under "icon_" plus the requested id, and an activity class that
     * contains the game package id is looked up as the game package.
     */
    public final void putIcons(String packageName, Bundle extras, Bundle bundle, List<String> activity) {
        if (packageName != null) {
            putIcon(bundle, packageName, packageName);
        } else {
            List<String> stringArrayList;
            if (extras != null && (stringArrayList = extras.getStringArrayList("activityName")) != null) {
                for (String className : stringArrayList) {
                    if (className.contains("com.vivo.hybrid.game") && GameEnvironment.isEnabled()) {
                        putIcon(bundle, "com.vivo.hybrid.game", className);
                    } else {
                        String appId = RunningApps.getAppId(className);
                        putIcon(bundle, appId, className);
                    }
                }
                return;
            }
            if (extras != null && (stringArrayList = extras.getStringArrayList("appId"))!= null) {
                for (String id : stringArrayList) {
                    putIcon(bundle, id, id);
                }
            }
        }
    }

    public final void putIcon(Bundle bundle, String packageName, String className) {
        Logger.info("ContentProvider", "get icon  :"+packageName+"  IDs:" + className);
        // The game package, while enabled, uses a bundled drawable; if decoding returns null, no
        // key is written.
        if ("com.vivo.hybrid.game".equals(packageName) && GameEnvironment.isEnabled()) {
            Bitmap bitmap= BitmapFactory.decodeResource(getContext().getResources(), R.drawable.game_center_icon);
            if (bitmap != null) {
                bundle.putParcelable("icon_" + className, bitmap);
            }
            return;
        }
        try {
            Cache cache = CacheStorage.getInstance(getContext()).getCache(packageName);
            if (cache != null) {
                Uri iconUri = cache.getIconUri();
                if(iconUri == null){
                    return;
                }
                File baseDir = Cache.getResourceRootDir(getContext());
                // The icon file path must contain the cache resource root path, otherwise no icon
                // is returned; for example, a cached icon stored outside that root is skipped with
                // a debug log.
                if (!iconUri.getPath().contains(baseDir.getAbsolutePath())) {
                    Logger.debug("ContentProvider", "getIcon,file does not exist");
                    return;
                }
                Bitmap bitmap = IconUtils.getIconBitmap(getContext(), iconUri);
                if (bitmap != null) {
                    bundle.putParcelable("icon_" + className, bitmap);
                }
            }
        }catch (Exception e){
            Logger.info("ContentProvider", "get icon error :"+e);
        }
    }
}
