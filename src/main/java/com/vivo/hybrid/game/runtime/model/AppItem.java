/*
 * AppItem holds the metadata of one game package: its identity, version, download and signature
 * data, server status, device keys and local state such as install and last-open times. Instances
 * are built from server JSON with generateAppItem(JSONObject), from stored JSON with
 * generateAppItemFromLocal, from a database row with generateAppItem(Cursor), or from an AppInfo.
 * They are written out through toJson, toLocalJson and toContentValues. The database path stores
 * toJson output in the appInfo column and keeps some values in their own columns, and the Cursor
 * reader parses that JSON first and then lays the column values over it. update(AppItem) merges a
 * second item for the same package into this one, field by field.
 */
package com.vivo.hybrid.game.runtime.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;
import com.vivo.hybrid.game.runtime.hapjs.model.SubpackageInfo;

import util.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppItem {
    public static final String TAG = "AppItem";
    /**
     * Value written under KEY_TYPE. Since isGame always returns true, serialization always writes
     * TYPE_GAME.
     */
    public static final int TYPE_APP = 1;
    public static final int TYPE_GAME = 2;
    /**
     * These two keys are written only by toLocalJson and read only by generateAppItemFromLocal.
     */
    public static final String KEY_INSTALLED = "isInstalled";
    public static final String KEY_HASUPDATE = "hasUpdate";
    // Key fields for update interface
    public static final String KEY_ID = "id";
    public static final String KEY_PKG_NAME = "package_name";
    public static final String KEY_VERSION_CODE = "version_code";
    public static final String KEY_VERSION_NAME = "version_name";
    public static final String KEY_TITLE = "title_zh";
    public static final String KEY_SIZE = "size";
    public static final String KEY_ICON_URL = "icon_url";
    public static final String KEY_DOWNLOAD_URL = "download_url";
    /**
     * The plugin download URL is stored under this key in both server and local JSON.
     */
    public static final String KEY_PLUGIN_DOWNLOAD_URL = "soPath";
    public static final String KEY_SIGN = "sign";
    public static final String KEY_MD5 = "md5";
    public static final String KEY_SUPPORT_STREAM_DOWNLOAD = "isStreamLoad";
    public static final String KEY_SERVER_STATUS = "status";
    public static final String KEY_NEW_PKG_NAME= "new_package_name";
    public static final String KEY_LAST_OPEN_TIME = "last_open_time";
    public static final String KEY_INSTALL_TIME = "install_time";
    public static final String KEY_FLOAT_BUTTON_STYLE = "floatBtn";
    public static final String KEY_TYPE = "appType";
    /**
     * This holds the same string as KEY_TITLE, so app name and title share one JSON key. Whichever
     * is put later wins on write, and both are read from that one value.
     */
    public static final String KEY_APP_NAME = "title_zh";
    public static final String KEY_ADAPT_PROFILE_SCREEN_TYPE = "screenAdapter";
    public static final String KEY_SUBPACKAGE = "sub_rpk_list";

    /**
     * Values stored in mDeviceOrientation. The server sends an int, ORIENTATION_LANDSCAPE or
     * ORIENTATION_PORTRAIT, and update(JSONObject) maps it to these strings.
     */
    public static final String DEVICE_ORIENTATION_LANDSCAPE = "landscape";
    public static final String DEVICE_ORIENTATION_PORTRAIT = "portrait";
    public static final int ORIENTATION_LANDSCAPE = 1;
    public static final int ORIENTATION_PORTRAIT = 2;
    public static final String KEY_DEVICE_ORIENTATION = "orientation";
    /**
     * This key names a nested object that carries KEY_VIVO_ID and KEY_VIVO_KEY.
     */
    public static final String KEY_KINFO = "kinfo";
    public static final String KEY_VIVO_ID = "appId";
    public static final String KEY_VIVO_KEY = "appKey";
    /**
     * Values for mServerStatus. Server JSON gives them, and they default to SERVER_STATUS_NORMAL
     * when absent.
     */
    public static final int SERVER_STATUS_NORMAL = 0;
    public static final int SERVER_STATUS_SOLDOUT = -1;
    public static final int SERVER_STATUS_COMPAT = -2;
    public static final int SERVER_PACKAGE_NOT_EXIST = -3;
    public static final String KEY_SHOULDOPTIMIZETOUCH = "shouldOptimizeTouch";
    /**
     * Values for mShouldOptimizeTouch. update(JSONObject) falls back to 2, which is
     * TOUCH_MODE_RENDER.
     */
    public static final int TOUCH_MODE_RESPONSE = 1;
    public static final int TOUCH_MODE_RENDER = 2;


    public String mPackageName;
    public String mAppName;

    public boolean mInstalled = false;
    public boolean mHasUpdate = false;
    /**
     * -1 marks an unset id. update(AppItem) copies the other item's id only while this value is
     * still negative.
     */
    public long mId = -1;
    /**
     * 0 means unknown. update(AppItem) overwrites the version only with a positive value.
     */
    public int mVersion = 0;
    public String mVersionName;
    public String mTitle;
    public long mSize;
    public String mServerIconUrl;
    public String mDownloadUrl;
    public String mPluginDownloadUrl;
    public String mSign;
    public String mMd5;
    public boolean mSupportStreamDownload = false;
    public String mNewPackageName;
    /**
     * update(AppItem) and the Cursor reader accept only a style that is 0 or greater.
     */
    public int mFloatButtonStyle = 0;
    public long mLastOpenTime = 0;
    public long mInstallTime = 0;
    public int mServerStatus = SERVER_STATUS_NORMAL;
    public int screenAdaptionType = 0;
    /**
     * Reset on every update(JSONObject) call, so a missing orientation key returns it to portrait.
     */
    public String mDeviceOrientation = DEVICE_ORIENTATION_PORTRAIT;
    /**
     * Parsed from the KEY_SUBPACKAGE array. It is not written by toJson or toLocalJson.
     */
    public List<SubpackageInfo> mSubpackageInfo;
    /**
     * The id and key for KEY_KINFO. Every code path here assigns them only when the incoming value
     * is non-empty, so an empty input never clears a stored value.
     */
    public String mVivoId;
    public String mVivoKey;
    public int mShouldOptimizeTouch = TOUCH_MODE_RENDER;

    public AppItem(String packageName, String appName) {
        mPackageName = packageName;
        mAppName = appName;
    }

    public static AppItem create(String pkgName, String appName) {
        return new AppItem(pkgName, appName);
    }

    public long getId() {
        return mId;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setNewPackageName(String newPackName) {
        mNewPackageName = newPackName;
    }

    public String getNewPackageName() {
        return mNewPackageName;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getServerIconUrl() {
        // Never returns null; a missing icon URL comes back as an empty string.
        return mServerIconUrl == null ? "" : mServerIconUrl;
    }

    public void setServerIconUrl(String url) {
        mServerIconUrl = url;
    }

    public String getAppName() {
        return mAppName;
    }

    public void setHasUpdate(boolean isHasUpdate) {
        mHasUpdate = isHasUpdate;
    }

    public boolean hasUpdate() {
        return mHasUpdate;
    }

    public int getVersion() {
        return mVersion;
    }

    public boolean isInstalled() {
        return mInstalled;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public String getPluginDownloadUrl() {
        return mPluginDownloadUrl;
    }

    public String getSign() {
        return mSign;
    }

    public String getMd5() {
        return mMd5;
    }

    public boolean isSupportStreamDownload() {
        return mSupportStreamDownload;
    }

    /**
     * The argument is unboxed into a primitive, so passing null throws NullPointerException.
     */
    public void setSupportStreamDownload(Boolean allowBreakpointDownload) {
        this.mSupportStreamDownload = allowBreakpointDownload;
    }

    public long getSize() {
        return mSize;
    }

    public void setLastOpenTime(long time) {
        mLastOpenTime = time;
    }

    public long getLastOpenTime() {
        return mLastOpenTime;
    }

    public void setInstallTime(long time) {
        mInstallTime = time;
    }

    public long getInstallTime() {
        return mInstallTime;
    }

    public void setFloatButtonStyle(int style) {
        this.mFloatButtonStyle = style;
    }

    public int getFloatButtonStyle() {
        return mFloatButtonStyle;
    }

    public int getServerStatus() {
        return mServerStatus;
    }

    public int getScreenAdaptionType() {
        return screenAdaptionType;
    }

    public void setScreenAdaptionType(int screenAdaptionType) {
        this.screenAdaptionType = screenAdaptionType;
    }

    public void setSubpackageInfo(List<SubpackageInfo> subpackageInfo) {
        this.mSubpackageInfo = subpackageInfo;
    }

    public List<SubpackageInfo> getSubpackageInfo() {
        return mSubpackageInfo;
    }

    public String getVivoId() {
        return mVivoId;
    }

    public String getVivoKey() {
        return mVivoKey;
    }

    /**
     * Both values must be non-empty. If either one is empty, neither field changes, so an id and
     * key from different sources are never mixed here.
     */
    public void setVivoId(String appId, String appKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            return;
        }
        this.mVivoId = appId;
        this.mVivoKey = appKey;
    }

    public boolean isGame() {
        return true;
    }

    public String toJson() throws JSONException {
        // Builds the server-style JSON stored in the database's appInfo column. Installed state,
        // update flag, kinfo and both download URLs are left out, and toLocalJson adds them. On
        // Android's JSONObject, putting a null value removes the key, so null fields are simply
        // absent.
        final JSONObject js = new JSONObject();

        // common fields
        js.put(KEY_ID, mId);
        js.put(KEY_PKG_NAME, mPackageName);
        js.put(KEY_NEW_PKG_NAME, mNewPackageName);
        js.put(KEY_APP_NAME, mAppName);
        js.put(KEY_VERSION_CODE, mVersion);
        js.put(KEY_VERSION_NAME, mVersionName);

        // KEY_TITLE matches KEY_APP_NAME, so this put replaces the app name written above with the
        // title.
        js.put(KEY_TITLE, mTitle);
        js.put(KEY_SIZE, mSize);
        js.put(KEY_ICON_URL, mServerIconUrl);
        js.put(KEY_SIGN, mSign);
        js.put(KEY_MD5, mMd5);
        // Written as a JSON boolean. The local reader therefore checks optBoolean before optInt.
        js.put(KEY_SUPPORT_STREAM_DOWNLOAD, mSupportStreamDownload);

        // settings and states
        js.put(KEY_LAST_OPEN_TIME, mLastOpenTime);
        js.put(KEY_INSTALL_TIME, mInstallTime);
        js.put(KEY_SERVER_STATUS, mServerStatus);

        // misc
        js.put(KEY_FLOAT_BUTTON_STYLE, mFloatButtonStyle);
        js.put(KEY_ADAPT_PROFILE_SCREEN_TYPE, screenAdaptionType);

        // Because isGame returns true, this always writes 2.
        js.put(KEY_TYPE, isGame() ? TYPE_GAME : TYPE_APP);

        return js.toString();
    }

    public String toLocalJson() throws JSONException {
        // Same fields as toJson plus local state. generateAppItemFromLocal reads every key written
        // here.
        final JSONObject js = new JSONObject();

        // common fields
        js.put(KEY_ID, mId);
        js.put(KEY_PKG_NAME, mPackageName);
        js.put(KEY_NEW_PKG_NAME, mNewPackageName);
        js.put(KEY_APP_NAME, mAppName);
        js.put(KEY_VERSION_CODE, mVersion);
        js.put(KEY_VERSION_NAME, mVersionName);

        js.put(KEY_TITLE, mTitle);
        js.put(KEY_SIZE, mSize);
        js.put(KEY_ICON_URL, mServerIconUrl);
        js.put(KEY_SIGN, mSign);
        js.put(KEY_MD5, mMd5);
        js.put(KEY_SUPPORT_STREAM_DOWNLOAD, mSupportStreamDownload);

        // settings and states
        js.put(KEY_LAST_OPEN_TIME, mLastOpenTime);
        js.put(KEY_INSTALL_TIME, mInstallTime);
        js.put(KEY_SERVER_STATUS, mServerStatus);

        // misc
        js.put(KEY_FLOAT_BUTTON_STYLE, mFloatButtonStyle);
        js.put(KEY_ADAPT_PROFILE_SCREEN_TYPE, screenAdaptionType);

        js.put(KEY_TYPE, isGame() ? TYPE_GAME : TYPE_APP);

        js.put(KEY_INSTALLED, mInstalled);
        js.put(KEY_HASUPDATE, mHasUpdate);
        // Vivo credentials go in a nested object, matching what the JSON readers expect under
        // KEY_KINFO.
        JSONObject kinfo = new JSONObject();
        kinfo.put(KEY_VIVO_ID, mVivoId);
        kinfo.put(KEY_VIVO_KEY, mVivoKey);

        js.put(KEY_KINFO, kinfo);
        js.put(KEY_DOWNLOAD_URL, mDownloadUrl);
        js.put(KEY_PLUGIN_DOWNLOAD_URL, mPluginDownloadUrl);

        return js.toString();
    }

    public void toContentValues(ContentValues values) {
        // Column names here are the ones generateAppItem(Cursor) reads back. The package name goes
        // in the appId column, and the reader requires it to match the package inside appInfo.
        values.put("appId", mPackageName);
        values.put("newPackageName", mNewPackageName);

        // If toJson throws, the exception is only logged and the appInfo column is left out of the
        // values, while the other columns are still filled.
        String js = null;
        try {
            js = toJson();
        } catch (JSONException e) {
            Logger.error(TAG, "toContentValues exception: ", e);
        }
        if (!TextUtils.isEmpty(js)) {
            values.put("appInfo", js);
        }

        values.put("lastUseTime", mLastOpenTime);
        values.put("installTime", mInstallTime);
        // Stored as 1 or 0. The Cursor reader treats only 1 as true.
        values.put("hasUpdate", mHasUpdate ? 1 : 0);

        // Empty credentials add no key, so these two columns are left out of the ContentValues.
        if (!TextUtils.isEmpty(mVivoId)) {
            values.put("vivoId", mVivoId);
        }
        if (!TextUtils.isEmpty(mVivoKey)) {
            values.put("vivoKey", mVivoKey);
        }

        values.put("floatButtonStyle", mFloatButtonStyle);
        values.put("screenAdapter", screenAdaptionType);
        values.put("supportStreamDownload", mSupportStreamDownload);
    }

    @Override
    public String toString() {
        return "AppItem{" +
                "mInstalled=" + mInstalled +
                ", mPackageName='" + mPackageName + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mServerIconUrl='" + mServerIconUrl + '\'' +
                '}';
    }

    /**
     * Only orientation and touch mode are read from the JSON. An orientation of 1 gives
     * "landscape", and 2, any other number or a missing key gives "portrait". A missing
     * shouldOptimizeTouch gives 2.
     */
    public void update(JSONObject jsonItem) {
        if (null == jsonItem) {
            return;
        }
        int tempOrientation = jsonItem.optInt(KEY_DEVICE_ORIENTATION, ORIENTATION_PORTRAIT);
        mDeviceOrientation = DEVICE_ORIENTATION_PORTRAIT;
        if (tempOrientation == ORIENTATION_LANDSCAPE) {
            mDeviceOrientation = DEVICE_ORIENTATION_LANDSCAPE;
        }
        mShouldOptimizeTouch = jsonItem.optInt(KEY_SHOULDOPTIMIZETOUCH, 2);
    }

    /**
     * Returns true if the title, version code or version name changed. mInstalled is always set
     * but never counts as a change. An empty current title or version name always counts as
     * changed. Example: mVersion 3 and appInfo version code 4 sets mVersion to 4 and returns true.
     */
    public boolean update(AppInfo appInfo, boolean hasInstalled) {
        if (appInfo == null) {
            return false;
        }

        boolean modified = false;
        mInstalled = hasInstalled;
        if (TextUtils.isEmpty(mTitle) || !mTitle.equals(appInfo.getName())) {
            mTitle = appInfo.getName();
            modified = true;
        }
        if (mVersion != appInfo.getVersionCode()) {
            mVersion = appInfo.getVersionCode();
            modified = true;
        }
        if (TextUtils.isEmpty(mVersionName) || !mVersionName.equals(appInfo.getVersionName())) {
            mVersionName = appInfo.getVersionName();
            modified = true;
        }
        return modified;
    }

    public static AppItem generateAppItem(AppInfo appInfo, boolean hasInstalled) {
        // A null AppInfo or an empty package name yields null, so callers must check the result.
        if (appInfo == null || TextUtils.isEmpty(appInfo.getPackage())) {
            return null;
        }
        AppItem item = AppItem.create(appInfo.getPackage(), appInfo.getName());
        // The constructor sets only package and app name, and this call fills title, version code,
        // version name and installed state.
        item.update(appInfo, hasInstalled);
        return item;
    }

    /**
     * Parses an item from server JSON. Missing strings become empty strings through optString, a
     * missing id stays -1, and a missing status stays normal. Installed, update flag and
     * open/install times are not read, so they keep their defaults.
     */
    public static AppItem generateAppItem(JSONObject jsonItem) {
        if (jsonItem == null) {
            return null;
        }
        String packageName = jsonItem.optString(KEY_PKG_NAME);
        String appName = jsonItem.optString(KEY_APP_NAME);
        long id = jsonItem.optLong(KEY_ID, -1);
        int versionCode = jsonItem.optInt(KEY_VERSION_CODE);
        String title = jsonItem.optString(KEY_TITLE);
        String downloadUrl = jsonItem.optString(KEY_DOWNLOAD_URL);
        String pluginDownloadUrl = jsonItem.optString(KEY_PLUGIN_DOWNLOAD_URL);
        long size = jsonItem.optLong(KEY_SIZE);
        String iconUrl = jsonItem.optString(KEY_ICON_URL);
        String sign = jsonItem.optString(KEY_SIGN);
        String md5 = jsonItem.optString(KEY_MD5);
        // The server sends this flag as a number, and any value above 0 turns it on. An optInt
        // fallback of 0 leaves it off when the key is absent or not numeric.
        int hasStreamLoad = jsonItem.optInt(KEY_SUPPORT_STREAM_DOWNLOAD, 0);
        int serverStatus = jsonItem.optInt(KEY_SERVER_STATUS, SERVER_STATUS_NORMAL);

        int adaptType = jsonItem.optInt(KEY_ADAPT_PROFILE_SCREEN_TYPE, 0);
        int type = jsonItem.optInt(KEY_TYPE, TYPE_APP);

        String vivoId = null;
        String vivoKey = null;
        // When present, kinfo is expected to be a JSON object; its two strings are applied below
        // only if non-empty.
        if (jsonItem.has(KEY_KINFO)) {
            JSONObject kinfo = jsonItem.optJSONObject(KEY_KINFO);
            vivoId = kinfo.optString(KEY_VIVO_ID);
            vivoKey = kinfo.optString(KEY_VIVO_KEY);
        }
        List<SubpackageInfo> subpackageInfo = null;
        JSONArray jsonArray = jsonItem.optJSONArray(KEY_SUBPACKAGE);
        if (jsonArray != null) {
            // The array goes back to text because parseInfosFromServer takes a string. With no
            // array, the subpackage list stays null.
            subpackageInfo = SubpackageInfo.parseInfosFromServer(jsonArray.toString());
        }


        AppItem newItem = null;
        newItem = AppItem.create(packageName, appName);

        newItem.mId = id;
        newItem.mVersion = versionCode;
        newItem.mTitle = title;
        newItem.mDownloadUrl = downloadUrl;
        newItem.mPluginDownloadUrl = pluginDownloadUrl;
        newItem.mSize = size;
        newItem.mServerIconUrl = iconUrl;
        newItem.mSign = sign;
        newItem.mMd5 = md5;
        newItem.mServerStatus = serverStatus;
        newItem.screenAdaptionType = adaptType;
        if (!TextUtils.isEmpty(vivoId)) {
            newItem.mVivoId = vivoId;
        }
        if (!TextUtils.isEmpty(vivoKey)) {
            newItem.mVivoKey = vivoKey;
        }
        if (hasStreamLoad > 0) {
            newItem.mSupportStreamDownload = true;
        } else {
            newItem.mSupportStreamDownload = false;
        }
        String newPackageName = jsonItem.optString(KEY_NEW_PKG_NAME);
        if (!TextUtils.isEmpty(newPackageName)) {
            newItem.mNewPackageName = newPackageName;
        }
        newItem.mFloatButtonStyle = jsonItem.optInt(KEY_FLOAT_BUTTON_STYLE, 0);

        // This applies orientation and touch mode from the same JSON, after the other fields are
        // set.
        newItem.update(jsonItem);
        newItem.setSubpackageInfo(subpackageInfo);
        return newItem;
    }

    /**
     * Reads JSON written by toLocalJson. It handles the same keys as the server reader plus
     * version name, installed, update flag and times. Each of those is applied only when its key
     * is present, so a missing key keeps the constructor default instead of becoming 0 or false.
     */
    public static AppItem generateAppItemFromLocal(JSONObject jsonItem) {
        if (jsonItem == null) {
            return null;
        }
        String packageName = jsonItem.optString(KEY_PKG_NAME);
        String appName = jsonItem.optString(KEY_APP_NAME);
        long id = jsonItem.optLong(KEY_ID, -1);
        int versionCode = jsonItem.optInt(KEY_VERSION_CODE);
        String title = jsonItem.optString(KEY_TITLE);
        String downloadUrl = jsonItem.optString(KEY_DOWNLOAD_URL);
        String pluginDownloadUrl = jsonItem.optString(KEY_PLUGIN_DOWNLOAD_URL);
        long size = jsonItem.optLong(KEY_SIZE);
        String iconUrl = jsonItem.optString(KEY_ICON_URL);
        String sign = jsonItem.optString(KEY_SIGN);
        String md5 = jsonItem.optString(KEY_MD5);
        // This accepts the boolean written by toJson and the number sent by the server. A value of
        // true gives 1 at the optBoolean step. A value of 1 is not a boolean, so optBoolean gives
        // false and optInt then returns 1. A missing key gives 0.
        int hasStreamLoad = jsonItem.optBoolean(KEY_SUPPORT_STREAM_DOWNLOAD, false)
                ? 1 : jsonItem.optInt(KEY_SUPPORT_STREAM_DOWNLOAD, 0);
        int serverStatus = jsonItem.optInt(KEY_SERVER_STATUS, SERVER_STATUS_NORMAL);
        int adaptType = jsonItem.optInt(KEY_ADAPT_PROFILE_SCREEN_TYPE, 0);
        int type = jsonItem.optInt(KEY_TYPE, TYPE_APP);
        String vivoId = null;
        String vivoKey = null;
        if (jsonItem.has(KEY_KINFO)) {
            JSONObject kinfo = jsonItem.optJSONObject(KEY_KINFO);
            vivoId = kinfo.optString(KEY_VIVO_ID);
            vivoKey = kinfo.optString(KEY_VIVO_KEY);
        }
        List<SubpackageInfo> subpackageInfo = null;
        JSONArray jsonArray = jsonItem.optJSONArray(KEY_SUBPACKAGE);
        if (jsonArray != null) {
            subpackageInfo = SubpackageInfo.parseInfosFromServer(jsonArray.toString());
        }


        AppItem newItem = null;
        newItem = AppItem.create(packageName, appName);
        newItem.mId = id;
        newItem.mVersion = versionCode;
        newItem.mTitle = title;
        newItem.mDownloadUrl = downloadUrl;
        newItem.mPluginDownloadUrl = pluginDownloadUrl;
        newItem.mSize = size;
        newItem.mServerIconUrl = iconUrl;
        newItem.mSign = sign;
        newItem.mMd5 = md5;
        newItem.mServerStatus = serverStatus;
        newItem.screenAdaptionType = adaptType;
        // The has checks keep defaults for absent keys. For example, a stored item without
        // isInstalled stays not installed, and one without last_open_time keeps 0.
        if (jsonItem.has(KEY_VERSION_NAME)) {
            newItem.mVersionName = jsonItem.optString(KEY_VERSION_NAME);
        }
        if (jsonItem.has(KEY_INSTALLED)) {
            newItem.mInstalled = jsonItem.optBoolean(KEY_INSTALLED);
        }
        if (jsonItem.has(KEY_HASUPDATE)) {
            newItem.mHasUpdate = jsonItem.optBoolean(KEY_HASUPDATE);
        }
        if (jsonItem.has(KEY_LAST_OPEN_TIME)) {
            newItem.mLastOpenTime = jsonItem.optLong(KEY_LAST_OPEN_TIME);
        }
        if (jsonItem.has(KEY_INSTALL_TIME)) {
            newItem.mInstallTime = jsonItem.optLong(KEY_INSTALL_TIME);
        }
        if (!TextUtils.isEmpty(vivoId)) {
            newItem.mVivoId = vivoId;
        }
        if (!TextUtils.isEmpty(vivoKey)) {
            newItem.mVivoKey = vivoKey;
        }
        if (hasStreamLoad > 0) {
            newItem.mSupportStreamDownload = true;
        } else {
            newItem.mSupportStreamDownload = false;
        }

        String newPackageName = jsonItem.optString(KEY_NEW_PKG_NAME);
        if (!TextUtils.isEmpty(newPackageName)) {
            newItem.mNewPackageName = newPackageName;
        }
        newItem.mFloatButtonStyle = jsonItem.optInt(KEY_FLOAT_BUTTON_STYLE, 0);
        newItem.update(jsonItem);
        newItem.setSubpackageInfo(subpackageInfo);
        return newItem;
    }

    /**
     * Reads the row the cursor currently points at. The appInfo JSON is parsed first, and then
     * column values override it, since toJson does not carry the update flag or the credentials.
     */
    public static AppItem generateAppItem(Cursor dbCursor) {
        final String pkgName = dbCursor.getString(dbCursor.getColumnIndex("appId"));
        // A row with no package name yields null without parsing its JSON.
        if (TextUtils.isEmpty(pkgName)) {
            Logger.warn(TAG, "generateAppItem " + pkgName + " is empty");
            return null;
        }
        final String appInfo = dbCursor.getString(dbCursor.getColumnIndex("appInfo"));

        AppItem item = null;
        try {
            // A JSON parse error is logged and leaves item null, which the next check turns into a
            // null result.
            item = generateAppItemFromLocal(new JSONObject(appInfo));
        } catch (JSONException e) {
            Logger.error(TAG, "generateAppItem exception: ", e);
        }

        if (item == null) {
            return null;
        }

        // The JSON package must equal the appId column exactly, or the row is rejected with null.
        if (!item.getPackageName().equals(pkgName)) {
            Logger.error(TAG, "update, pkg name mismatched, db pkg = " + pkgName + ", json pkg = " + item.getPackageName());
            return null;
        }

        long lastUseTime = dbCursor.getLong(dbCursor.getColumnIndex("lastUseTime"));
        long installTime = dbCursor.getLong(dbCursor.getColumnIndex("installTime"));
        // Column times override the JSON only when positive, so a 0 in the column keeps the time
        // from appInfo.
        if (lastUseTime > 0) {
            item.setLastOpenTime(lastUseTime);
        }
        if (installTime > 0) {
            item.setInstallTime(installTime);
        }

        // Always taken from the column. A stored 1 gives true and any other number gives false.
        item.setHasUpdate(dbCursor.getInt(dbCursor.getColumnIndex("hasUpdate")) == 1);

        final String vivoId = dbCursor.getString(dbCursor.getColumnIndex("vivoId"));
        if (!TextUtils.isEmpty(vivoId)) {
            item.mVivoId = vivoId;
        }
        final String vivoKey = dbCursor.getString(dbCursor.getColumnIndex("vivoKey"));
        if (!TextUtils.isEmpty(vivoKey)) {
            item.mVivoKey = vivoKey;
        }
        final String newPackageName = dbCursor.getString(dbCursor.getColumnIndex("newPackageName"));
        if (!TextUtils.isEmpty(newPackageName)) {
            item.setNewPackageName(newPackageName);
        }
        final int buttonStyle = dbCursor.getInt(dbCursor.getColumnIndex("floatButtonStyle"));
        // A style or adapter value of 0 or more replaces the JSON value.
        if (buttonStyle >= 0) {
            item.setFloatButtonStyle(buttonStyle);
        }
        final int adaptScreenType = dbCursor.getInt(dbCursor.getColumnIndex("screenAdapter"));
        if (adaptScreenType >= 0) {
            item.setScreenAdaptionType(adaptScreenType);
        }

        return item;
    }

    /**
     * Merges the values of another item for the same package into this one. A null item or a
     * different package changes nothing, and a mismatch is logged with a new Throwable so the log
     * shows the caller's stack.
     */
    public void update(AppItem item) {
        if (item == null || !mPackageName.equals(item.getPackageName())) {
            if (item != null) {
                Logger.error(TAG, "update, pkg name mismatched, mPackageName = " + mPackageName + ", pkgName = " + item.getPackageName(), new Throwable());
            }
            return;
        }

        // Each field follows its own rule. The id is copied only while ours is unset. Version,
        // size and float style are copied only when valid, and strings only when non-empty, so
        // empty data never erases known values. For example, an incoming mVersion of 0 keeps our
        // version.
        if (mId < 0) {
            mId = item.getId();
        }
        if (item.mVersion > 0) {
            mVersion = item.mVersion;
        }
        if (!TextUtils.isEmpty(item.mVersionName)) {
            mVersionName = item.mVersionName;
        }

        if (!TextUtils.isEmpty(item.mTitle)) {
            mTitle = item.mTitle;
        }

        if (item.mSize > 0) {
            mSize = item.mSize;
        }
        if (!TextUtils.isEmpty(item.mServerIconUrl)) {
            mServerIconUrl = item.mServerIconUrl;
        }
        if (!TextUtils.isEmpty(item.mDownloadUrl)) {
            mDownloadUrl = item.mDownloadUrl;
        }

        if (!TextUtils.isEmpty(item.mSign)) {
            mSign = item.mSign;
        }

        if (!TextUtils.isEmpty(item.mMd5)) {
            mMd5 = item.mMd5;
        }

        if (!TextUtils.isEmpty(item.mVivoId)) {
            mVivoId = item.mVivoId;
        }

        if (!TextUtils.isEmpty(item.mVivoKey)) {
            mVivoKey = item.mVivoKey;
        }

        if (!TextUtils.isEmpty(item.mAppName)) {
            mAppName = item.mAppName;
        }
        if (!TextUtils.isEmpty(item.mNewPackageName)) {
            mNewPackageName = item.mNewPackageName;
        }

        if (item.mFloatButtonStyle >= 0) {
            mFloatButtonStyle = item.mFloatButtonStyle;
        }

        // These three are copied without a check, so the incoming item's defaults, such as false
        // or 0, do overwrite ours. Installed state, update flag, times, plugin URL, orientation,
        // touch mode and subpackages are never copied.
        mSupportStreamDownload = item.mSupportStreamDownload;
        mServerStatus = item.mServerStatus;
        screenAdaptionType = item.screenAdaptionType;
    }

    /**
     * The JSON must not be null. Only the "newPackageName" key is read. The method returns true
     * and stores that value only when it is non-empty, so an empty value keeps the current new
     * package name.
     */
    public boolean updateByUpdateAppItem(JSONObject js) {
        boolean updated = false;
        String packageName = js.optString("newPackageName");
        if (!TextUtils.isEmpty(packageName)) {
            updated = true;
            mNewPackageName = packageName;
        }
        return updated;
    }
}
