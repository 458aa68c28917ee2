/*
 * Models one game entry and converts it between four forms: the platform's AppInfo, a JSON string,
 * database ContentValues, and a Cursor row. toContentValues stores the package under appId and the
 * JSON from toJson under appInfo, and it copies frequently changing fields into their own columns.
 * generateGameItem(Cursor) reverses this. It parses appInfo through generateGameItem(JSONObject)
 * and then lets positive or non-empty column values override what the JSON gave. The update
 * overloads merge fresher data into an existing item, each by its own rules. JSON parsing accepts
 * only entries whose appType is 2, which toJson always writes.
 */
package com.vivo.hybrid.game.runtime.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;
import com.vivo.hybrid.game.runtime.hapjs.model.SubpackageInfo;

import util.Logger;

import org.apache.commons.collections4.CollectionUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameItem {
    public static final String KEY_ID = "id";
    public static final String KEY_PKG_NAME = "package_name";
    public static final String KEY_NEW_PKG_NAME = "new_package_name";
    /**
     * KEY_TITLE and KEY_APP_NAME are the same string, so the JSON holds a single value for both.
     * In toJson the later put of mTitle replaces mAppName, and parsing reads name and title from
     * that one value.
     */
    public static final String KEY_TITLE = "title_zh";
    public static final String KEY_APP_NAME = "title_zh";
    public static final String KEY_VERSION_CODE = "version_code";
    public static final String KEY_VERSION_NAME = "version_name";
    public static final String KEY_DOWNLOAD_URL = "download_url";
    public static final String KEY_PLUGIN_DOWNLOAD_URL = "soPath";
    public static final String KEY_SIZE = "size";
    public static final String KEY_ICON_URL = "icon_url";
    public static final String KEY_SIGN = "sign";
    public static final String KEY_MD5 = "md5";
    public static final String KEY_SUBPACKAGE = "sub_rpk_list";
    public static final String KEY_RPK_URL_TYPE = "rpk_url_type";
    public static final String KEY_HASUPDATE = "hasUpdate";
    public static final String KEY_INSTALLED = "isInstalled";
    public static final String KEY_SUPPORT_STREAM_DOWNLOAD = "isStreamLoad";
    public static final String KEY_LAST_OPEN_TIME = "last_open_time";
    public static final String KEY_INSTALL_TIME = "install_time";
    public static final String KEY_LAST_USE_DURATION = "last_use_duration";
    public static final String KEY_SERVER_STATUS = "status";
    public static final String KEY_FLOAT_BUTTON_STYLE = "floatBtn";
    public static final String KEY_ADAPT_PROFILE_SCREEN_TYPE = "screenAdapter";
    public static final String KEY_DEVICE_ORIENTATION = "orientation";
    /**
     * Orientation is kept as one of these two strings. update(JSONObject) also maps the numeric
     * ORIENTATION_LANDSCAPE onto the landscape string.
     */
    public static final String DEVICE_ORIENTATION_LANDSCAPE = "landscape";
    public static final String DEVICE_ORIENTATION_PORTRAIT = "portrait";
    public static final String KEY_SHOULDOPTIMIZETOUCH = "shouldOptimizeTouch";
    public static final String KEY_SIMPLE_DESC = "desc";
    public static final String KEY_VIVO_ID = "appId";
    public static final String KEY_VIVO_KEY = "appKey";
    public static final String KEY_KINFO = "kinfo";
    /**
     * toJson always writes TYPE_GAME under this key. generateGameItem(JSONObject) returns null for
     * any other value and treats a missing key as TYPE_APP.
     */
    public static final String KEY_TYPE = "appType";

    public static final int ORIENTATION_LANDSCAPE = 1;
    public static final int ORIENTATION_PORTRAIT = 2;
    public static final int TYPE_APP = 1;
    public static final int TYPE_GAME = 2;
    public static final int SUBPKG_TYPE_APP = 2;
    public static final int SUBPKG_TYPE_GAME = 3;
    public static final int RPK_TYPE_APP = 1;
    /**
     * Values seen in mServerStatus. It is read from the status key, with 0 when the key is absent.
     */
    public static final int SERVER_STATUS_COMPAT = -2;
    public static final int SERVER_STATUS_SOLDOUT = -1;
    public static final int SERVER_STATUS_NORMAL = 0;
    public static final int SERVER_PACKAGE_NOT_EXIST = -3;
    /**
     * Values of mShouldOptimizeTouch. TOUCH_MODE_RENDER is the fallback wherever the key is
     * missing.
     */
    public static final int TOUCH_MODE_RESPONSE = 1;
    public static final int TOUCH_MODE_RENDER = 2;
    public static int SHOW_FLOAT_BUTTON_STYLE_1 = 1;
    public static int NOT_SHOW_FLOAT_BUTTON = 0;
    public static final String TAG = "Game.GameItem";
    public String mPackageName;
    public String mNewPackageName;
    public String mAppName;
    public String mTitle;
    public String mDownloadUrl;
    public String mPluginDownloadUrl;
    public String mServerIconUrl;
    public String mSign;
    public String mMd5;
    public String mVivoId;
    public String mVivoKey;
    public boolean mInstalled = false;
    public boolean mHasUpdate = false;
    public boolean mSupportStreamDownload = false;
    /**
     * -1 marks an item with no assigned id. update(GameItem) adopts another item's id only while
     * this stays negative.
     */
    public long mId = -1;
    public int mVersion = 0;
    public String mVersionName;
    public long mSize;
    public long mLastOpenTime = 0;
    public long mInstallTime = 0;
    public long mLastUseDuration = 0;
    public List<SubpackageInfo> mSubpackageInfo;
    /**
     * Starts at 1, but generateGameItem(JSONObject) sets it with optInt from rpk_url_type, which
     * yields 0 when the key is absent.
     */
    public int mRpkUrlType = 1;
    public int mServerStatus = 0;
    public int screenAdaptionType = 0;
    public int mFloatButtonStyle = NOT_SHOW_FLOAT_BUTTON;
    public String mDeviceOrientation = DEVICE_ORIENTATION_PORTRAIT;
    public int mShouldOptimizeTouch = TOUCH_MODE_RENDER;
    public String mSimpleDesc;

    /**
     * Sets only the two names. Every other field keeps its declared default until update or a
     * generateGameItem path fills it.
     */
    public GameItem(String pkgName, String appName) {
        this.mPackageName = pkgName;
        this.mAppName = appName;
    }

    public static GameItem create(String pkgName, String appName) {
        return new GameItem(pkgName, appName);
    }

    /**
     * Returns null when the info is null or has an empty package. Otherwise it builds the item
     * from package and name, then copies title, version and orientation through update(AppInfo,
     * boolean).
     */
    public static GameItem generateGameItem(AppInfo appInfo, boolean installed) {
        if (appInfo == null || TextUtils.isEmpty(appInfo.getPackage())) {
            return null;
        }
        GameItem appItem = create(appInfo.getPackage(), appInfo.getName());
        appItem.update(appInfo, installed);
        return appItem;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getDeviceOrientation() {
        return mDeviceOrientation;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public int getFloatButtonStyle() {
        return mFloatButtonStyle;
    }

    public long getId() {
        return mId;
    }

    public long getInstallTime() {
        return mInstallTime;
    }

    public long getLastOpenTime() {
        return mLastOpenTime;
    }

    public long getLastUseDuration() {
        return mLastUseDuration;
    }

    public String getMd5() {
        return mMd5;
    }

    public String getNewPackageName() {
        return mNewPackageName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getPluginDownloadUrl() {
        return mPluginDownloadUrl;
    }

    public int getRpkUrlType() {
        return mRpkUrlType;
    }

    public int getScreenAdaptionType() {
        return this.screenAdaptionType;
    }

    /**
     * Never returns null: a missing icon URL comes back as an empty string.
     */
    public String getServerIconUrl() {
        return mServerIconUrl == null ? "" : mServerIconUrl;
    }

    public int getServerStatus() {
        return mServerStatus;
    }

    public String getSign() {
        return mSign;
    }

    public String getSimpleDesc() {
        return mSimpleDesc;
    }

    public long getSize() {
        return mSize;
    }

    public List<SubpackageInfo> getSubpackageInfo() {
        return mSubpackageInfo;
    }

    public int getVersion() {
        return mVersion;
    }

    public String getVivoId() {
        return mVivoId;
    }

    public String getVivoKey() {
        return mVivoKey;
    }

    public boolean hasUpdate() {
        return mHasUpdate;
    }

    /**
     * Returns true whatever the fields hold.
     */
    public boolean isGame() {
        return true;
    }

    public boolean isInstalled() {
        return mInstalled;
    }

    public boolean isSupportStreamDownload() {
        return mSupportStreamDownload;
    }

    public void setFloatButtonStyle(int style) {
        this.mFloatButtonStyle = style;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.mHasUpdate = hasUpdate;
    }

    public void setInstallTime(long instTime) {
        this.mInstallTime = instTime;
    }

    public void setLastOpenTime(long openTime) {
        this.mLastOpenTime = openTime;
    }

    public void setLastUseDuration(long lastUseDuration) {
        this.mLastUseDuration = lastUseDuration;
    }

    public void setNewPackageName(String newPkgName) {
        this.mNewPackageName = newPkgName;
    }

    public void setRpkUrlType(int type) {
        this.mRpkUrlType = type;
    }

    public void setScreenAdaptionType(int screenAdaptionType) {
        this.screenAdaptionType = screenAdaptionType;
    }

    public void setSubpackageInfo(List<SubpackageInfo> subpackageInfo) {
        this.mSubpackageInfo = subpackageInfo;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException.
     */
    public void setSupportStreamDownload(Boolean supportStreamDownload) {
        this.mSupportStreamDownload = supportStreamDownload.booleanValue();
    }

    /**
     * Sets the id and key together, and only when both are non-empty. Otherwise neither field
     * changes, so a stored pair is never half replaced.
     */
    public void setVivoId(String vivoId, String vivoKey) {
        if (!TextUtils.isEmpty(vivoId) && !TextUtils.isEmpty(vivoKey)) {
            this.mVivoId = vivoId;
            this.mVivoKey = vivoKey;
        }
    }

    /**
     * Writes a database row in the shape generateGameItem(Cursor) reads back. Note that the
     * lastUseTime column receives mLastOpenTime, not mLastUseDuration.
     */
    public void toContentValues(ContentValues video) {
        video.put("appId", this.mPackageName);
        video.put("newPackageName", this.mNewPackageName);
        String jsonStr = null;
        // If toJson throws, the error is logged and the appInfo column is left unset, but the
        // remaining columns are still written.
        try {
            jsonStr = toJson();
        } catch (JSONException e) {
            Logger.error(TAG, "toContentValues exception: ", e);
        }
        if (!TextUtils.isEmpty(jsonStr)) {
            video.put("appInfo", jsonStr);
        }
        video.put("lastUseTime", Long.valueOf(this.mLastOpenTime));
        video.put("installTime", Long.valueOf(this.mInstallTime));
        // Stored as 1 or 0 because generateGameItem(Cursor) tests this column for equality with 1.
        video.put("hasUpdate", Integer.valueOf(this.mHasUpdate ? 1 : 0));
        // Empty ids and keys are left out of the values rather than stored as empty text.
        if (!TextUtils.isEmpty(this.mVivoId)) {
            video.put("vivoId", this.mVivoId);
        }
        if (!TextUtils.isEmpty(this.mVivoKey)) {
            video.put("vivoKey", this.mVivoKey);
        }
        video.put("floatButtonStyle", Integer.valueOf(this.mFloatButtonStyle));
        video.put("screenAdapter", Integer.valueOf(this.screenAdaptionType));
        video.put("supportStreamDownload", Boolean.valueOf(this.mSupportStreamDownload));
        video.put("lastUseDuration", Long.valueOf(this.mLastUseDuration));
    }

    /**
     * Serialises the item into the JSON that generateGameItem(JSONObject) parses. org.json removes
     * a key when it is put with a null value, so unset string fields are absent from the output
     * rather than written as JSON null.
     */
    public String toJson() throws JSONException {
        JSONObject jsonAppInfo = new JSONObject();
        jsonAppInfo.put(KEY_ID, this.mId);
        jsonAppInfo.put(KEY_PKG_NAME, this.mPackageName);
        jsonAppInfo.put(KEY_NEW_PKG_NAME, this.mNewPackageName);
        jsonAppInfo.put(KEY_TITLE, this.mAppName);
        jsonAppInfo.put(KEY_VERSION_CODE, this.mVersion);
        jsonAppInfo.put(KEY_VERSION_NAME, this.mVersionName);
        // Same key as the app-name put above, so this title replaces it in the output.
        jsonAppInfo.put(KEY_TITLE, this.mTitle);
        jsonAppInfo.put(KEY_SIZE, this.mSize);
        jsonAppInfo.put(KEY_ICON_URL, this.mServerIconUrl);
        jsonAppInfo.put(KEY_SIGN, this.mSign);
        jsonAppInfo.put(KEY_MD5, this.mMd5);
        jsonAppInfo.put(KEY_SUPPORT_STREAM_DOWNLOAD, this.mSupportStreamDownload);
        jsonAppInfo.put(KEY_LAST_OPEN_TIME, this.mLastOpenTime);
        jsonAppInfo.put(KEY_INSTALL_TIME, this.mInstallTime);
        jsonAppInfo.put(KEY_LAST_USE_DURATION, this.mLastUseDuration);
        jsonAppInfo.put(KEY_SERVER_STATUS, this.mServerStatus);
        jsonAppInfo.put(KEY_FLOAT_BUTTON_STYLE, this.mFloatButtonStyle);
        jsonAppInfo.put(KEY_ADAPT_PROFILE_SCREEN_TYPE, this.screenAdaptionType);
        // Hard-coded TYPE_GAME, the only type generateGameItem(JSONObject) accepts.
        jsonAppInfo.put(KEY_TYPE, 2);
        jsonAppInfo.put(KEY_DEVICE_ORIENTATION, this.mDeviceOrientation);
        jsonAppInfo.put(KEY_SHOULDOPTIMIZETOUCH, this.mShouldOptimizeTouch);
        jsonAppInfo.put(KEY_SIMPLE_DESC, this.mSimpleDesc);
        jsonAppInfo.put(KEY_INSTALLED, this.mInstalled);
        jsonAppInfo.put(KEY_HASUPDATE, this.mHasUpdate);
        // The id and key are nested under kinfo, matching the nested read in
        // generateGameItem(JSONObject).
        JSONObject jsonKInfo = new JSONObject();
        jsonKInfo.put(KEY_VIVO_ID, this.mVivoId);
        jsonKInfo.put(KEY_VIVO_KEY, this.mVivoKey);
        jsonAppInfo.put(KEY_KINFO, jsonKInfo);
        jsonAppInfo.put(KEY_DOWNLOAD_URL, this.mDownloadUrl);
        jsonAppInfo.put(KEY_PLUGIN_DOWNLOAD_URL, this.mPluginDownloadUrl);
        jsonAppInfo.put(KEY_SUBPACKAGE, SubpackageInfo.toJson(this.mSubpackageInfo));

        return jsonAppInfo.toString();
    }

    /**
     * Returns true when the title, version code, version name or orientation differs from appInfo,
     * and copies each differing value. The installed flag is set without counting as a change. A
     * null info or null raw data changes nothing and returns false. If mTitle is empty and
     * appInfo's name is also empty, it still reports a change, because the emptiness test runs
     * before the comparison.
     */
    public boolean update(AppInfo appInfo, boolean installed) {
        boolean changed = false;
        if (!(appInfo == null || appInfo.getRawData() == null)) {
            this.mInstalled = installed;
            if (TextUtils.isEmpty(this.mTitle) || !this.mTitle.equals(appInfo.getName())) {
                this.mTitle = appInfo.getName();
                changed = true;
            }
            if (this.mVersion != appInfo.getVersionCode()) {
                this.mVersion = appInfo.getVersionCode();
                changed = true;
            }
            if (TextUtils.isEmpty(this.mVersionName) || !this.mVersionName.equals(appInfo.getVersionName())) {
                this.mVersionName = appInfo.getVersionName();
                changed = true;
            }
            // TextUtils.equals accepts null on either side, so a null orientation from appInfo
            // replaces the portrait default and counts as a change.
            String deviceOrientation = appInfo.getDeviceOrientation();
            if (!TextUtils.equals(this.mDeviceOrientation, deviceOrientation)) {
                this.mDeviceOrientation = deviceOrientation;
                changed = true;
            }
        }
        return changed;
    }

    /**
     * source must not be null. Returns true when a non-empty newPackageName is present, even if it
     * equals the current one, or when the touch mode differs. The key read here is newPackageName,
     * not the new_package_name key that toJson writes.
     */
    public boolean updateByUpdateGameItem(JSONObject source) {
        boolean changed = false;
        String newPackageName = source.optString("newPackageName");
        if (!TextUtils.isEmpty(newPackageName)) {
            this.mNewPackageName = newPackageName;
            changed = true;
        }
        // A missing key resets the mode to TOUCH_MODE_RENDER instead of keeping the current mode.
        // The early return skips nothing, since this is the last step.
        int mopt = source.optInt(KEY_SHOULDOPTIMIZETOUCH, TOUCH_MODE_RENDER);
        if (this.mShouldOptimizeTouch != mopt) {
            this.mShouldOptimizeTouch = mopt;
            return true;
        }
        return changed;
    }

    /**
     * Returns null for a null source, or when appType is not 2, with a missing appType counting as
     * 1. Version name, installed, hasUpdate, last open time and install time are applied only when
     * their keys are present, so the field defaults survive absent keys.
     */
    public static GameItem generateGameItem(JSONObject source) {
        if (source == null) {
            return null;
        }
        String pkgName = source.optString(KEY_PKG_NAME);
        // Same key as the title read below, so name and title end up holding the same string.
        String name = source.optString(KEY_APP_NAME);
        long id = source.optLong(KEY_ID, -1);
        int version = source.optInt(KEY_VERSION_CODE);
        String title = source.optString(KEY_TITLE);
        String downloadUrl = source.optString(KEY_DOWNLOAD_URL);
        String pluginDownloadUrl = source.optString(KEY_PLUGIN_DOWNLOAD_URL);
        long size = source.optLong("size");
        String iconUrl = source.optString(KEY_ICON_URL);
        String sign = source.optString(KEY_SIGN);
        String md5 = source.optString(KEY_MD5);
        // Accepts boolean true, the string "true", or a positive number. optBoolean catches the
        // first two. For the number 1, optBoolean gives false and optInt then gives 1, so
        // streaming counts as supported. Anything else leaves 0.
        int supportStreamDownload = source.optBoolean(KEY_SUPPORT_STREAM_DOWNLOAD) ? 1 : source.optInt(KEY_SUPPORT_STREAM_DOWNLOAD, 0);
        int serverStatus = source.optInt(KEY_SERVER_STATUS, 0);
        int screenAdaptionType = source.optInt(KEY_ADAPT_PROFILE_SCREEN_TYPE, 0);
        String vivoKey = null;
        String vivoId = null;
        // The id and key come from the nested kinfo object. They stay null when kinfo is absent,
        // and empty values are not copied onto the item further down.
        if (source.has(KEY_KINFO)) {
            JSONObject kInfo = source.optJSONObject(KEY_KINFO);
            vivoId = kInfo.optString(KEY_VIVO_ID);
            vivoKey = kInfo.optString(KEY_VIVO_KEY);
        }
        int type = source.optInt(KEY_TYPE, 1);
        if (2 == type) {
            GameItem item = create(pkgName, name);
            item.mId = id;
            item.mVersion = version;
            item.mTitle = title;
            item.mDownloadUrl = downloadUrl;
            item.mPluginDownloadUrl = pluginDownloadUrl;
            item.mSize = size;
            item.mServerIconUrl = iconUrl;
            item.mSign = sign;
            item.mMd5 = md5;
            item.mServerStatus = serverStatus;
            item.screenAdaptionType = screenAdaptionType;
            // The subpackage array is turned back into a string for
            // SubpackageInfo.parseInfosFromServer. The list stays null when the key is missing or
            // is not an array.
            JSONArray subpkgInfositms = source.optJSONArray(KEY_SUBPACKAGE);
            if (subpkgInfositms != null) {
                item.mSubpackageInfo = SubpackageInfo.parseInfosFromServer(subpkgInfositms.toString());
            }
            item.setRpkUrlType(source.optInt(KEY_RPK_URL_TYPE));
            if (source.has(KEY_VERSION_NAME)) {
                item.mVersionName = source.optString(KEY_VERSION_NAME);
            }
            if (source.has(KEY_INSTALLED)) {
                item.mInstalled = source.optBoolean(KEY_INSTALLED);
            }
            if (source.has(KEY_HASUPDATE)) {
                item.mHasUpdate = source.optBoolean(KEY_HASUPDATE);
            }
            if (source.has(KEY_LAST_OPEN_TIME)) {
                item.mLastOpenTime = source.optLong(KEY_LAST_OPEN_TIME);
            }
            if (source.has(KEY_INSTALL_TIME)) {
                item.mInstallTime = source.optLong(KEY_INSTALL_TIME);
            }
            if (!TextUtils.isEmpty(vivoId)) {
                item.mVivoId = vivoId;
            }
            if (!TextUtils.isEmpty(vivoKey)) {
                item.mVivoKey = vivoKey;
            }
            if (supportStreamDownload > 0) {
                item.mSupportStreamDownload = true;
            } else {
                item.mSupportStreamDownload = false;
            }
            String newPackageName = source.optString(KEY_NEW_PKG_NAME);
            if (!TextUtils.isEmpty(newPackageName)) {
                item.mNewPackageName = newPackageName;
            }
            // A missing floatBtn falls back to NOT_SHOW_FLOAT_BUTTON.
            item.mFloatButtonStyle = source.optInt(KEY_FLOAT_BUTTON_STYLE, NOT_SHOW_FLOAT_BUTTON);
            item.mSimpleDesc = source.optString(KEY_SIMPLE_DESC);
            // Orientation and touch mode are applied last, through update(JSONObject).
            item.update(source);
            return item;
        }
        return null;
    }

    /**
     * Always overwrites both fields and reports nothing. Orientation "landscape" takes the first
     * branch. Orientation 1 gives "1" from optString, which fails the first test, then 1 from
     * optInt, so it is also landscape. A missing key, "portrait" or 2 becomes portrait. A missing
     * touch key resets the mode to render.
     */
    public void update(JSONObject source) {
        if (source == null) {
            return;
        }
        if (DEVICE_ORIENTATION_LANDSCAPE.equals(source.optString(KEY_DEVICE_ORIENTATION, DEVICE_ORIENTATION_PORTRAIT))) {
            this.mDeviceOrientation = DEVICE_ORIENTATION_LANDSCAPE;
        } else if (source.optInt(KEY_DEVICE_ORIENTATION, ORIENTATION_PORTRAIT) == 1) {
            this.mDeviceOrientation = DEVICE_ORIENTATION_LANDSCAPE;
        } else {
            this.mDeviceOrientation = DEVICE_ORIENTATION_PORTRAIT;
        }
        this.mShouldOptimizeTouch = source.optInt(KEY_SHOULDOPTIMIZETOUCH, TOUCH_MODE_RENDER);
    }

    /**
     * Merges another item of the same package into this one. Strings are copied only when
     * non-empty, version and size only when positive, float style when non-negative, and the
     * subpackage list when non-empty, so sparse data does not erase fuller data. This item's
     * mPackageName must not be null.
     */
    public void update(GameItem item) {
        if (item != null && this.mPackageName.equals(item.getPackageName())) {
            // An id is adopted only when this item has none yet, so an existing id is never
            // replaced.
            if (this.mId < 0) {
                this.mId = item.getId();
            }
            if (item.mVersion > 0) {
                this.mVersion = item.mVersion;
            }
            if (!TextUtils.isEmpty(item.mVersionName)) {
                this.mVersionName = item.mVersionName;
            }
            if (!TextUtils.isEmpty(item.mTitle)) {
                this.mTitle = item.mTitle;
            }
            if (item.mSize > 0) {
                this.mSize = item.mSize;
            }
            if (!TextUtils.isEmpty(item.mServerIconUrl)) {
                this.mServerIconUrl = item.mServerIconUrl;
            }
            if (!TextUtils.isEmpty(item.mDownloadUrl)) {
                this.mDownloadUrl = item.mDownloadUrl;
            }
            if (!TextUtils.isEmpty(item.mSign)) {
                this.mSign = item.mSign;
            }
            if (!TextUtils.isEmpty(item.mMd5)) {
                this.mMd5 = item.mMd5;
            }
            if (!TextUtils.isEmpty(item.mVivoId)) {
                this.mVivoId = item.mVivoId;
            }
            if (!TextUtils.isEmpty(item.mVivoKey)) {
                this.mVivoKey = item.mVivoKey;
            }
            if (!TextUtils.isEmpty(item.mAppName)) {
                this.mAppName = item.mAppName;
            }
            if (!TextUtils.isEmpty(item.mNewPackageName)) {
                this.mNewPackageName = item.mNewPackageName;
            }
            if (item.mFloatButtonStyle >= 0) {
                this.mFloatButtonStyle = item.mFloatButtonStyle;
            }
            // These four fields are copied unconditionally, so a null simple description from the
            // other item clears this one's.
            this.mSupportStreamDownload = item.mSupportStreamDownload;
            this.mServerStatus = item.mServerStatus;
            this.screenAdaptionType = item.screenAdaptionType;
            if (!CollectionUtils.isEmpty(item.mSubpackageInfo)) {
                this.mSubpackageInfo = item.mSubpackageInfo;
            }
            this.mSimpleDesc = item.mSimpleDesc;
            return;
        }
        // On a package mismatch nothing is merged. The error is logged with a new Throwable so the
        // log carries the caller's stack trace.
        if (item != null) {
            Logger.error(TAG, "update, pkg name mismatched, mPackageName = " + this.mPackageName + ", pkgName = " + item.getPackageName(), new Throwable());
        }
    }

    /**
     * Returns null when the appId column is empty, when the appInfo JSON fails to parse or is not
     * of the game type, or when the JSON's package differs from the appId column. Otherwise the
     * column values are layered over the parsed item.
     */
    public static GameItem generateGameItem(Cursor cursor) {
        String pkgName = cursor.getString(cursor.getColumnIndex("appId"));
        if (TextUtils.isEmpty(pkgName)) {
            Logger.debug(TAG, "generateGameItem " + pkgName + " is empty");
            return null;
        }
        String appInfo = cursor.getString(cursor.getColumnIndex("appInfo"));
        GameItem item = null;
        try {
            item = generateGameItem(new JSONObject(appInfo));
        } catch (JSONException e) {
            Logger.error(TAG, "generateGameItem exception: ", e);
        }
        if (item == null) {
            return null;
        }
        if (!item.getPackageName().equals(pkgName)) {
            Logger.error(TAG, "update, pkg name mismatched, db pkg = " + pkgName + ", json pkg = " + item.getPackageName());
            return null;
        }
        // Only positive column values override, so a 0 in lastUseTime or installTime keeps the
        // time parsed from the JSON.
        long lastuseTime = cursor.getLong(cursor.getColumnIndex("lastUseTime"));
        long installTime = cursor.getLong(cursor.getColumnIndex("installTime"));
        if (lastuseTime > 0) {
            item.mLastOpenTime = lastuseTime;
        }
        if (installTime > 0) {
            item.mInstallTime = installTime;
        }
        // Always taken from the column, replacing the JSON value. Any value other than 1 means
        // false.
        item.mHasUpdate = cursor.getInt(cursor.getColumnIndex("hasUpdate")) == 1;
        String userId = cursor.getString(cursor.getColumnIndex("vivoId"));
        if (!TextUtils.isEmpty(userId)) {
            item.mVivoId = userId;
        }
        String userKey = cursor.getString(cursor.getColumnIndex("vivoKey"));
        if (!TextUtils.isEmpty(userKey)) {
            item.mVivoKey = userKey;
        }
        // Id, key and new package name override the JSON only when the column text is non-empty.
        String newPkg = cursor.getString(cursor.getColumnIndex("newPackageName"));
        if (!TextUtils.isEmpty(newPkg)) {
            item.mNewPackageName = newPkg;
        }
        // Non-negative column values override the floatBtn and screenAdapter values parsed from
        // the JSON.
        int floatButtonStyle = cursor.getInt(cursor.getColumnIndex("floatButtonStyle"));
        if (floatButtonStyle >= 0) {
            item.mFloatButtonStyle = floatButtonStyle;
        }
        int screenAdaptType = cursor.getInt(cursor.getColumnIndex("screenAdapter"));
        if (screenAdaptType >= 0) {
            item.screenAdaptionType = screenAdaptType;
        }
        // Only a positive stored duration replaces the one parsed from the JSON.
        long lastUseDuration = cursor.getLong(cursor.getColumnIndex("lastUseDuration"));
        if (lastUseDuration > 0) {
            item.setLastUseDuration(lastUseDuration);
        }
        return item;
    }
}
