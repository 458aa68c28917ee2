/*
 * Builds a fixed, read-only registry that maps each game-runtime feature name, such as
 * game.storage or game.xmlhttprequest, to a GameFeature holding the fully qualified name of the
 * class that implements it, a scope string and the methods that class exposes. The table is built
 * once, when the class is first loaded: the static field calls initFeatureMetaData, which fills a
 * HashMap entry by entry and returns it wrapped as unmodifiable. Each entry follows the same three
 * steps: construct a GameFeature, register its methods with addMethod, then put it under the same
 * name given to the constructor. The two overrides, getFeature and getFeatureMap, only read that
 * shared map, so every caller sees the same GameFeature objects.
 */
package com.vivo.hybrid.game;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.feature.GameFeature;
import com.vivo.hybrid.game.feature.GameFeatureSet;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Feature set defined for game runtime.
 */
public final class GameFeatureSetImpl extends GameFeatureSet {
    /**
     * Shared table built once during class initialization and never reassigned. The JVM's
     * class-initialization rules make it visible to all threads before any static member is used.
     * If initFeatureMetaData throws, for example because a GameFeature constructor or addMethod
     * rejects an argument, class initialization fails with an ExceptionInInitializerError, and
     * every later use of this class fails with it. The GameFeature values inside are the objects
     * built during initialization, and the unmodifiable wrapper only blocks adding, replacing or
     * removing entries, not changes to those objects.
     */
    public static final Map<String, GameFeature> FEATURE_META_DATA_MAP = initFeatureMetaData();

    /**
     * Builds the complete feature table and returns it as an unmodifiable view. Every block has
     * the same shape: a GameFeature with a feature name, an implementing class name and a scope
     * string; one addMethod call per exposed method; then map.put under the feature name. The
     * method is public and static, so each call builds a fresh map with fresh GameFeature objects,
     * unconnected to FEATURE_META_DATA_MAP. Its 50 put calls use 50 distinct keys, so no entry
     * overwrites another. A new key that matched an existing one would silently replace the
     * earlier entry, because HashMap.put keeps only the last value.
     */
    @SuppressWarnings("OverlyLongMethod")
    public static Map<String, GameFeature> initFeatureMetaData() {
        // A plain HashMap suits this because it is filled on one thread and then only read. Its
        // iteration order is unspecified, so code that walks getFeatureMap must not rely on the
        // order of the blocks below. The only reference to this HashMap leaves through the
        // unmodifiable wrapper returned at the end, so no other code can change it after
        // construction.
        Map<String, GameFeature> map = new HashMap<String, GameFeature>();

        /**
         * 帐号（GameAccountFeature）
         * <ol>
         * <li>game.accountManager.login()</li>
         * <li>game.accountManager.getUserInfo()</li>
         * </ol>
         */
        GameFeature feature = new GameFeature("game.accountManager", "com.vivo.hybrid.game.feature.account.GameAccountFeature", "GLOBAL");
        // Argument order for every addMethod call in this method: method name, call mode, type,
        // access, normalize mode, an empty string, then either a String array of Android
        // permission names or null. Throughout this file the type is always FUNCTION, the access
        // is always NONE and the sixth argument is always the empty string. The mode and normalize
        // values vary from method to method.
        feature.addMethod("login", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("getUserInfo", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        // The map key repeats the name passed to the GameFeature constructor. Nothing here checks
        // that the two match, so when renaming a feature, change both strings together or
        // getFeature will look it up under a name that differs from the one the GameFeature
        // carries.
        map.put("game.accountManager", feature);

        /**
         * 广告（GameBannerAdFeature）
         * <ol>
         * <li>game.bannerad.show()</li>
         * <li>game.bannerad.hide()</li>
         * <li>game.bannerad.destroy()</li>
         * <li>game.bannerad.onLoad()</li>
         * <li>game.bannerad.onClose()</li>
         * <li>game.bannerad.onError()</li>
         * <li>game.bannerad.onSize()</li>
         * <li>game.bannerad.onResize()</li>
         * </ol>
         */
        feature = new GameFeature("game.bannerad", "com.vivo.hybrid.game.feature.ad.GameBannerAdFeature", "LOCAL");
        // This is one of the features given the scope string LOCAL rather than GLOBAL, and those
        // two are the only scope values in the table. The class name is a string literal, so the
        // compiler does not check it. It must match a class present at run time exactly, spelling
        // included, or resolving the implementation will fail only when the feature is used.
        feature.addMethod("show", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("hide", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("destroy", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        // Mode is chosen per method, not inferred from the name. Here the five on-prefixed methods
        // are registered as CALLBACK, while show, hide and destroy above are ASYNC.
        feature.addMethod("onLoad", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("onClose", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("onError", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("onSize", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("onResize", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.bannerad", feature);

        // Factory feature paired with game.bannerad: one SYNC method, createBannerAd, and the same
        // LOCAL scope string as the instance feature it pairs with. The interstitial pair below
        // repeats this factory-plus-instance arrangement.
        feature = new GameFeature("game.banneradfactory", "com.vivo.hybrid.game.feature.ad.GameBannerAdFectoryFeature", "LOCAL");
        feature.addMethod("createBannerAd", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.banneradfactory", feature);

        // Interstitial ads register load in addition to show, and have three callbacks (onLoad,
        // onClose, onError) instead of the five on banner ads.
        feature = new GameFeature("game.interstitialad", "com.vivo.hybrid.game.feature.ad.GameInterstitialAdFeature", "LOCAL");
        feature.addMethod("show", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("load", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        // destroy is SYNC for this feature, while game.bannerad registers its destroy as ASYNC.
        // The two entries are independent, so changing one mode does not affect the other.
        feature.addMethod("destroy", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("onLoad", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("onClose", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("onError", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.interstitialad", feature);

        // Factory for interstitial ads with one SYNC method, createInterstitialAd, kept LOCAL like
        // its instance feature game.interstitialad.
        feature = new GameFeature("game.interstitialadfactory", "com.vivo.hybrid.game.feature.ad.GameInterstitialFectoryFeature", "LOCAL");
        feature.addMethod("createInterstitialAd", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.interstitialadfactory", feature);

        // Unlike the banner and interstitial factories, this factory uses the GLOBAL scope string
        // even though its instance feature game.nativead is LOCAL. It also registers a second SYNC
        // method, isSupportNativeAd, next to createNativeAd.
        feature = new GameFeature("game.nativeAdFactory", "com.vivo.hybrid.game.feature.ad.GameNativeAdFactoryFeature", "GLOBAL");
        feature.addMethod("createNativeAd", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("isSupportNativeAd", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.nativeAdFactory", feature);

        // The native-ad instance feature registers no show or destroy method. Its five methods are
        // two ASYNC report calls, an ASYNC load, and the onLoad and onError callbacks.
        feature = new GameFeature("game.nativead", "com.vivo.hybrid.game.feature.ad.GameNativeAdFeature", "LOCAL");
        feature.addMethod("reportAdShow", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("reportAdClick", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("load", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("onLoad", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("onError", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.nativead", feature);

        // Rewarded-video factory, GLOBAL like game.rewardedVideoAd below. In the banner and
        // interstitial pairs, factory and instance are both LOCAL instead.
        feature = new GameFeature("game.rewardedAdFactory", "com.vivo.hybrid.game.feature.ad.GameRewardedAdFactoryFeature", "GLOBAL");
        feature.addMethod("createRewardedVideoAd", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.rewardedAdFactory", feature);

        // Rewarded video has the largest ad method set in this table: three actions, with show and
        // load ASYNC and destroy SYNC (as in game.interstitialad), plus five CALLBACK methods,
        // adding onStart and onFinish to the usual onLoad, onClose and onError.
        feature = new GameFeature("game.rewardedVideoAd", "com.vivo.hybrid.game.feature.ad.GameRewardedAdFeature", "GLOBAL");
        feature.addMethod("show", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("load", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("destroy", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("onLoad", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("onClose", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("onError", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("onStart", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("onFinish", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.rewardedVideoAd", feature);

        /**
         * Deep link（GameDeepLinkFeature）
         * <ol>
         * <li>game.deeplink.loadUrl()</li>
         * </ol>
         */
        feature = new GameFeature("game.deeplink", "com.vivo.hybrid.game.feature.deeplink.GameDeepLinkFeature", "GLOBAL");
        // The only method of game.deeplink, registered ASYNC with JSON normalization and no
        // permissions.
        feature.addMethod("loadUrl", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.deeplink", feature);

        /**
         * GameUpdateManager（GameUpdateManagerFeature）
         * <ol>
         * <li>game.updateManager.applyUpdate()</li>
         * </ol>
         */
        feature = new GameFeature("game.updateManager", "com.vivo.hybrid.game.feature.manager.GameUpdateManagerFeature", "GLOBAL");
        // Single ASYNC method applyUpdate, the only method of game.updateManager.
        feature.addMethod("applyUpdate", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.updateManager", feature);

        /**
         * 媒体（GameAllianceMediaFeature）
         * <ol>
         * <li>game.alliance.media.chooseImage()</li>
         * </ol>
         */
        feature = new GameFeature("game.alliance.media", "com.vivo.hybrid.game.feature.media.alliance.GameAllianceMediaFeature", "GLOBAL");
        // Only this feature's single method lists two permissions: CAMERA and
        // READ_EXTERNAL_STORAGE. Both are standard Android Manifest permission name strings.
        String[] chooseImagePermissions = new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE};
        // The array is passed as the last argument. Every method that needs no permission passes
        // null in that position instead of an empty array.
        feature.addMethod("chooseImage", Extension.Mode.ASYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, "", chooseImagePermissions);
        map.put("game.alliance.media", feature);

        /**
         * 媒体（GameMediaFeature）
         * <ol>
         * <li>game.media.takePhoto()</li>
         * <li>game.media.pickImage()</li>
         * <li>game.media.previewImage()</li>
         * <li>game.media.saveToPhotoAlbum()</li>
         * <li>game.media.saveImageToPhotosAlbum()</li>
         * </ol>
         */
        feature = new GameFeature("game.media", "com.vivo.hybrid.game.feature.media.GameMediaFeature", "GLOBAL");
        // Each media method gets its own array, even where two hold the same permission (pickImage
        // and previewImage both hold only READ_EXTERNAL_STORAGE). One method's list can therefore
        // be changed without touching another's.
        String[] takePhotoPermissions = new String[]{android.Manifest.permission.CAMERA};
        feature.addMethod("takePhoto", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", takePhotoPermissions);
        String[] pickImagePermissions = new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE};
        feature.addMethod("pickImage", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", pickImagePermissions);
        String[] previewImagePermissions = new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE};
        feature.addMethod("previewImage", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", previewImagePermissions);
        // Both saving methods require only WRITE_EXTERNAL_STORAGE. None of the media methods lists
        // both read and write permissions.
        String[] saveToPhotoAlbumPermissions = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        feature.addMethod("saveToPhotoAlbum", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", saveToPhotoAlbumPermissions);
        String[] saveImageToPhotosAlbumPermissions = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        feature.addMethod("saveImageToPhotosAlbum", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", saveImageToPhotosAlbumPermissions);
        map.put("game.media", feature);

        /**
         * 录制（GameRecordFeature）
         * <ol>
         * <li>game.record.startRecord()</li>
         * <li>game.record.stopRecord()</li>
         * </ol>
         */
        feature = new GameFeature("game.record", "com.vivo.hybrid.game.feature.media.GameRecordFeature", "GLOBAL");
        // Only startRecord carries a permission list, RECORD_AUDIO.
        String[] startRecordPermissions = new String[]{android.Manifest.permission.RECORD_AUDIO};
        feature.addMethod("startRecord", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", startRecordPermissions);
        // stopRecord passes null, so it has no permission list of its own.
        feature.addMethod("stopRecord", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.record", feature);

        /**
         * request（GameRequestFeature）
         * <ol>
         * <li>game.request.uploadFile()</li>
         * <li>game.request.download()</li>
         * <li>game.request.abort()</li>
         * <li>game.request.onComplete()</li>
         * <li>game.request.onProgressUpdate()</li>
         * <li>game.request.offProgressUpdate()</li>
         * </ol>
         */
        feature = new GameFeature("game.request", "com.vivo.hybrid.game.feature.network.GameRequestFeature", "GLOBAL");
        // In game.request the upload entry point is ASYNC, but download on the next line is SYNC,
        // so the two transfer directions are registered with different modes.
        feature.addMethod("uploadFile", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        // download is SYNC, unlike uploadFile above; the mode is set per method.
        feature.addMethod("download", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("abort", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        // onComplete is registered ASYNC, not CALLBACK, even though it has an on prefix.
        // onProgressUpdate on the next line is the only CALLBACK in this feature.
        feature.addMethod("onComplete", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        // onProgressUpdate is CALLBACK, and its counterpart offProgressUpdate is ASYNC. The two
        // are separate entries, so each keeps its own mode.
        feature.addMethod("onProgressUpdate", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("offProgressUpdate", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.request", feature);

        /**
         * upload（GameUploadFeature）
         * <ol>
         * <li>game.upload.upload()</li>
         * <li>game.upload.abort()</li>
         * <li>game.upload.onComplete()</li>
         * <li>game.upload.onProgressUpdate()</li>
         * <li>game.upload.offProgressUpdate()</li>
         * </ol>
         */
        feature = new GameFeature("game.upload", "com.vivo.hybrid.game.feature.network.GameUploadFeature", "GLOBAL");
        // In game.upload the transfer method upload is SYNC, like download in game.request. abort,
        // onComplete and offProgressUpdate follow game.request's modes.
        feature.addMethod("upload", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("abort", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("onComplete", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("onProgressUpdate", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("offProgressUpdate", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.upload", feature);

        /**
         * xmlHttpRequest（GameXMLHttpRequestFactoryFeature）
         * <ol>
         * <li>game.xmlhttprequestfactory.createXMLHttpRequest()</li>
         * </ol>
         */

        feature = new GameFeature("game.xmlhttprequestfactory", "com.vivo.hybrid.game.feature.network.GameXMLHttpRequestFactoryFeature", "LOCAL");
        // Factory with one SYNC method, createXMLHttpRequest, LOCAL like the game.xmlhttprequest
        // instance feature it pairs with.
        feature.addMethod("createXMLHttpRequest", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.xmlhttprequestfactory", feature);

        /**
         * xmlHttpRequest（GameXMLHttpRequestFeature）
         * <ol>
         * <li>game.xmlhttprequest.getReadyState()</li>
         * <li>game.xmlhttprequest.getResponseType()</li>
         * <li>game.xmlhttprequest.setResponseType()</li>
         * <li>game.xmlhttprequest.getResponse()</li>
         * <li>game.xmlhttprequest.getResponseText()</li>
         * <li>game.xmlhttprequest.getResponseData()</li>
         * <li>game.xmlhttprequest.getResponseURL()</li>
         * <li>game.xmlhttprequest.getResponseXML()</li>
         * <li>game.xmlhttprequest.getAllResponseHeaders()</li>
         * <li>game.xmlhttprequest.getResponseHeader()</li>
         * <li>game.xmlhttprequest.getStatus()</li>
         * <li>game.xmlhttprequest.getStatusText()</li>
         * <li>game.xmlhttprequest.getTimeout()</li>
         * <li>game.xmlhttprequest.setTimeout()</li>
         * <li>game.xmlhttprequest.getWithCredentials()</li>
         * <li>game.xmlhttprequest.setWithCredentials()</li>
         * <li>game.xmlhttprequest.open()</li>
         * <li>game.xmlhttprequest.overrideMimeType()</li>
         * <li>game.xmlhttprequest.__mimeType()</li>
         * <li>game.xmlhttprequest.send()</li>
         * <li>game.xmlhttprequest.abort()</li>
         * <li>game.xmlhttprequest.setRequestHeader()</li>
         * <li>game.xmlhttprequest.onloadstart()</li>
         * <li>game.xmlhttprequest.onload()</li>
         * <li>game.xmlhttprequest.onloadend()</li>
         * <li>game.xmlhttprequest.onreadystatechange()</li>
         * <li>game.xmlhttprequest.onabort()</li>
         * <li>game.xmlhttprequest.onerror()</li>
         * <li>game.xmlhttprequest.onprogress()</li>
         * <li>game.xmlhttprequest.ontimeout()</li>
         * </ol>
         */

        feature = new GameFeature("game.xmlhttprequest", "com.vivo.hybrid.game.feature.network.GameXMLHttpRequestFeature", "LOCAL");
        // Almost every method of game.xmlhttprequest is SYNC, covering the getters, setters, open,
        // overrideMimeType, abort and setRequestHeader. It is also the largest method set in this
        // table, 30 methods.
        feature.addMethod("getReadyState", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("getResponseType", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("setResponseType", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("getResponse", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("getResponseText", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("getResponseData", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("getResponseURL", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("getResponseXML", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("getAllResponseHeaders", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("getResponseHeader", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("getStatus", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("getStatusText", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("getTimeout", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("setTimeout", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("getWithCredentials", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("setWithCredentials", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("open", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("overrideMimeType", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        // Registered under the name exactly as written, leading underscores included. Lookups of
        // this method must use the same string.
        feature.addMethod("__mimeType", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        // send is the only ASYNC method of game.xmlhttprequest. Every other action and accessor
        // here is SYNC, and the on-prefixed entries are CALLBACK.
        feature.addMethod("send", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        // abort is SYNC here, while game.request and game.upload register their abort methods as
        // ASYNC. Each feature keeps its own method table, so the same method name can carry a
        // different mode in each.
        feature.addMethod("abort", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("setRequestHeader", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        // The eight lowercase event names from here to ontimeout are all CALLBACK, registered with
        // their lowercase spelling kept as is.
        feature.addMethod("onloadstart", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("onload", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("onloadend", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("onreadystatechange", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("onabort", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("onerror", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("onprogress", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("ontimeout", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.xmlhttprequest", feature);

        /**
         * 数据服务（GamePrivateExtentionFeature）
         * <ol>
         * <li>game.extention.private.getPackageVersion()</li>
         * <li>game.extention.private.isPlatformSignature()</li>
         * </ol>
         */
        feature = new GameFeature("game.extention.private", "com.vivo.hybrid.game.feature.privately.extension.GamePrivateExtentionFeature", "GLOBAL");
        // Both methods of game.extention.private are SYNC with no permissions.
        feature.addMethod("getPackageVersion", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("isPlatformSignature", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.extention.private", feature);

        /**
         * 数据服务（GameDevicePrivateFeature）
         * <ol>
         * <li>game.device.private.getDeviceId()</li>
         * </ol>
         */
        feature = new GameFeature("game.device.private", "com.vivo.hybrid.game.feature.privately.GameDevicePrivateFeature", "GLOBAL");
        // getDeviceId is the only method of game.device.private, registered ASYNC.
        feature.addMethod("getDeviceId", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.device.private", feature);

        /**
         * 数据服务（GameJoviPrivateFeature）
         * <ol>
         * <li>game.jovi.private.isJoviSupport()</li>
         * <li>game.jovi.private.joviRelease()</li>
         * <li>game.jovi.private.joviRequest()</li>
         * <li>game.jovi.private.joviStartRecognize()</li>
         * <li>game.jovi.private.joviStopRecognize()</li>
         * <li>game.jovi.private.joviInit()</li>
         * </ol>
         */
        feature = new GameFeature("game.jovi.private", "com.vivo.hybrid.game.feature.privately.jovi.GameJoviPrivateFeature", "GLOBAL");
        // In game.jovi.private five methods are SYNC, and the sixth, joviInit, is registered as
        // CALLBACK.
        feature.addMethod("isJoviSupport", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("joviRelease", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("joviRequest", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("joviStartRecognize", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("joviStopRecognize", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        // joviInit is the one CALLBACK in this feature; the other five are SYNC.
        feature.addMethod("joviInit", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.jovi.private", feature);

        /**
         * GameShareFeature（分享）
         * <ol>
         * <li>game.system.share.systemShare()</li>
         * </ol>
         */
        feature = new GameFeature("game.system.share", "com.vivo.hybrid.game.feature.privately.share.GameShareFeature", "GLOBAL");
        // Single ASYNC method systemShare. It is kept under the key game.system.share, separate
        // from the game.share entry further down.
        feature.addMethod("systemShare", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.system.share", feature);

        /**
         * GameVTouchFeature
         * <ol>
         * <li>game.vtouch.openVTouch()</li>
         * </ol>
         */
        feature = new GameFeature("game.vtouch", "com.vivo.hybrid.game.feature.privately.vtouch.GameVTouchFeature", "GLOBAL");
        // Single ASYNC method openVTouch, the only method of game.vtouch.
        feature.addMethod("openVTouch", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.vtouch", feature);

        /**
         * rank（GameRankFeature）
         * <ol>
         * <li>game.rank.reportUserScore()</li>
         * <li>game.rank.getUserRankInfo()</li>
         * <li>game.rank.getUserRankList()</li>
         * </ol>
         */
        feature = new GameFeature("game.rank", "com.vivo.hybrid.game.feature.rank.GameRankFeature", "GLOBAL");
        // All three game.rank methods are ASYNC with no permissions.
        feature.addMethod("reportUserScore", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("getUserRankInfo", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("getUserRankList", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.rank", feature);

        /**
         * report（GameReportFeature）
         * <ol>
         * <li>game.report.reportLaunchGame()</li>
         * <li>game.report.reportCreateRole()</li>
         * </ol>
         */
        feature = new GameFeature("game.report", "com.vivo.hybrid.game.feature.report.GameReportFeature", "GLOBAL");
        // Both reporting methods of game.report are SYNC, unlike most service-style features here,
        // which are ASYNC.
        feature.addMethod("reportLaunchGame", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("reportCreateRole", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.report", feature);

        /**
         * 帐号（GameAccount）
         * <ol>
         * <li>game.account.authorize()</li>
         * <li>game.account.getProfile()</li>
         * </ol>
         */
        feature = new GameFeature("game.account", "com.vivo.hybrid.game.feature.service.account.GameAccount", "GLOBAL");
        // game.account has two ASYNC methods, separate from game.accountManager at the top, which
        // has its own class name and method set.
        feature.addMethod("authorize", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("getProfile", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.account", feature);

        /**
         * 支付（GamePay）
         * <ol>
         * <li>game.pay.pay()</li>
         * </ol>
         */
        feature = new GameFeature("game.pay", "com.vivo.hybrid.game.feature.service.pay.GamePay", "GLOBAL");
        // Single ASYNC method pay.
        feature.addMethod("pay", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.pay", feature);

        /**
         * 分享（GameShare）
         * <ol>
         * <li>game.share.share()</li>
         * </ol>
         */
        feature = new GameFeature("game.share", "com.vivo.hybrid.game.feature.service.share.GameShare", "GLOBAL");
        // Single ASYNC method share, kept under game.share and separate from game.system.share.
        feature.addMethod("share", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.share", feature);

        /**
         * 快捷方式（GameShortcutFeature）
         * <ol>
         * <li>game.shortcut.installShortcut()</li>
         * <li>game.shortcut.hasShortcutInstalled()</li>
         * <li>game.shortcut.isStartupByShortcut()</li>
         * </ol>
         */
        feature = new GameFeature("game.shortcut", "com.vivo.hybrid.game.feature.shortcut.GameShortcutFeature", "GLOBAL");
        // All three shortcut methods are ASYNC, including the two query methods.
        feature.addMethod("installShortcut", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("hasShortcutInstalled", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("isStartupByShortcut", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.shortcut", feature);

        /**
         * 本地存储（GameLocalStorageFeature）
         * <ol>
         * <li>game.storage.setStorage()</li>
         * <li>game.storage.setStorageSync()</li>
         * <li>game.storage.getStorage()</li>
         * <li>game.storage.getStorageSync()</li>
         * <li>game.storage.deleteStorage()</li>
         * <li>game.storage.deleteStorageSync()</li>
         * <li>game.storage.clearStorage()</li>
         * <li>game.storage.clearStorageSync()</li>
         * <li>game.storage.getStorageInfo()</li>
         * <li>game.storage.getStorageInfoSync()</li>
         * </ol>
         */
        feature = new GameFeature("game.storage", "com.vivo.hybrid.game.feature.storage.data.GameLocalStorageFeature", "GLOBAL");
        // The storage methods come in pairs. The plain name is ASYNC and the Sync-suffixed twin is
        // SYNC, for five pairs (set, get, delete, clear, getInfo), ten methods in all.
        feature.addMethod("setStorage", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("setStorageSync", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("getStorage", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("getStorageSync", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("deleteStorage", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("deleteStorageSync", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("clearStorage", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("clearStorageSync", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("getStorageInfo", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("getStorageInfoSync", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.storage", feature);


        /**
         * 文件存储（GameAllianceFileFactoryFeature）
         * <ol>
         * <li>game.alliance.fileFactory.getFileSystemManager()</li>
         * </ol>
         */
        feature = new GameFeature("game.alliance.fileFactory", "com.vivo.hybrid.game.feature.storage.file.alliance.GameAllianceFileFactoryFeature", "LOCAL");
        // File-system factory with one SYNC method, getFileSystemManager, LOCAL like
        // game.alliance.file below.
        feature.addMethod("getFileSystemManager", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.alliance.fileFactory", feature);

        /**
         * 文件存储（GameAllianceFileStorageFeature）
         * <ol>
         * <li>game.alliance.file.access()</li>
         * <li>game.alliance.file.accessSync()</li>
         * <li>game.alliance.file.appendFile()</li>
         * <li>game.alliance.file.appendFileSync()</li>
         * <li>game.alliance.file.copyFile()</li>
         * <li>game.alliance.file.copyFileSync()</li>
         * <li>game.alliance.file.getFileInfo()</li>
         * <li>game.alliance.file.mkdir()</li>
         * <li>game.alliance.file.mkdirSync()</li>
         * <li>game.alliance.file.readFile()</li>
         * <li>game.alliance.file.readFileSync()</li>
         * <li>game.alliance.file.rename()</li>
         * <li>game.alliance.file.renameSync()</li>
         * <li>game.alliance.file.rmdir()</li>
         * <li>game.alliance.file.rmdirSync()</li>
         * <li>game.alliance.file.unlink()</li>
         * <li>game.alliance.file.unlinkSync()</li>
         * <li>game.alliance.file.unzip()</li>
         * <li>game.alliance.file.writeFile()</li>
         * <li>game.alliance.file.writeFileSync()</li>
         * <li>game.alliance.file.readdir()</li>
         * <li>game.alliance.file.readdirSync()</li>
         * <li>game.alliance.file.saveFile()</li>
         * <li>game.alliance.file.saveFileSync()</li>
         * <li>game.alliance.file.removeSavedFile()</li>
         * <li>game.alliance.file.stat()</li>
         * <li>game.alliance.file.statSync()</li>
         * <li>game.alliance.file.deleteFile</li>
         * </ol>
         */
        feature = new GameFeature("game.alliance.file", "com.vivo.hybrid.game.feature.storage.file.alliance.GameAllianceFileStorageFeature", "LOCAL");
        // Most methods of game.alliance.file come in pairs: plain name ASYNC, Sync-suffixed twin
        // SYNC. getFileInfo, unzip, removeSavedFile and deleteFile have no Sync twin. All 28
        // methods here use JSON normalization, unlike some write methods of game.file below.
        feature.addMethod("access", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("accessSync", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("appendFile", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("appendFileSync", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("copyFile", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("copyFileSync", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("getFileInfo", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("mkdir", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("mkdirSync", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("readFile", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("readFileSync", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("rename", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("renameSync", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("rmdir", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("rmdirSync", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("unlink", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("unlinkSync", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("unzip", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("writeFile", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("writeFileSync", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("readdir", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("readdirSync", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("saveFile", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("saveFileSync", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("removeSavedFile", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("stat", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("statSync", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("deleteFile", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.alliance.file", feature);

        /**
         * File Operation（GameFileStorageFeature）
         * <ol>
         * <li>game.file.accessFile()</li>
         * <li>game.file.copyFile()</li>
         * <li>game.file.moveFile()</li>
         * <li>game.file.getFileInfo()</li>
         * <li>game.file.listDir()</li>
         * <li>game.file.deleteFile()</li>
         * <li>game.file.appendFile()</li>
         * <li>game.file.readFile()</li>
         * <li>game.file.writeFile()</li>
         * <li>game.file.readFileSync()</li>
         * <li>game.file.writeFileSync()</li>
         * <li>game.file.mkdir()</li>
         * <li>game.file.rmdir()</li>
         * <li>game.file.isDirectory()</li>
         * <li>game.file.isFile()</li>
         * <li>game.file.renameFile()</li>
         * <li>game.file.unzipFile()</li>
         * </ol>
         */
        feature = new GameFeature("game.file", "com.vivo.hybrid.game.feature.storage.file.GameFileStorageFeature", "GLOBAL");
        // game.file is GLOBAL and has its own method names, separate from game.alliance.file. Its
        // mode pattern differs too: accessFile, isDirectory and isFile are SYNC with no ASYNC
        // twin.
        feature.addMethod("accessFile", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("copyFile", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("moveFile", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("getFileInfo", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("listDir", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("deleteFile", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        // appendFile uses the RAW normalize value instead of JSON. Only three methods in the whole
        // table do: appendFile, writeFile and writeFileSync of game.file.
        feature.addMethod("appendFile", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.RAW, "", null);
        feature.addMethod("readFile", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        // writeFile is RAW as well. The writeFile of game.alliance.file uses JSON, so the two are
        // not interchangeable in this setting.
        feature.addMethod("writeFile", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.RAW, "", null);
        feature.addMethod("readFileSync", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        // writeFileSync is RAW, while its read partner readFileSync on the line before is JSON.
        feature.addMethod("writeFileSync", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.RAW, "", null);
        feature.addMethod("mkdir", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("rmdir", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("isDirectory", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("isFile", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("renameFile", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("unzipFile", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.file", feature);

        /**
         * 启动退出（GameAllianceLifeCircleFeature）
         * <ol>
         * <li>game.alliance.lifecircle.exitApplication()</li>
         * <li>game.alliance.lifecircle.getLaunchOptionsSync()</li>
         * </ol>
         */
        feature = new GameFeature("game.alliance.lifecircle", "com.vivo.hybrid.game.feature.system.alliance.GameAllianceLifeCircleFeature", "GLOBAL");
        // exitApplication is ASYNC and getLaunchOptionsSync is SYNC, so the Sync suffix matches
        // the SYNC mode here as well.
        feature.addMethod("exitApplication", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("getLaunchOptionsSync", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.alliance.lifecircle", feature);

        /**
         * 网络（GameAllianceNetworkFeature）
         * <ol>
         * <li>game.alliance.network.onNetworkStatusChange()</li>
         * </ol>
         */
        feature = new GameFeature("game.alliance.network", "com.vivo.hybrid.game.feature.system.alliance.GameAllianceNetworkFeature", "GLOBAL");
        // Only game.alliance.network's one method, registered as CALLBACK.
        feature.addMethod("onNetworkStatusChange", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.alliance.network", feature);

        /**
         * 传感器（GameAllianceSensorFeature）
         * <ol>
         * <li>game.alliance.sensor.onAccelerometerChange()</li>
         * <li>game.alliance.sensor.startAccelerometer()</li>
         * <li>game.alliance.sensor.stopAccelerometer()</li>
         * <li>game.alliance.sensor.onCompassChange()</li>
         * <li>game.alliance.sensor.startCompass()</li>
         * <li>game.alliance.sensor.stopCompass()</li>
         * </ol>
         */
        feature = new GameFeature("game.alliance.sensor", "com.vivo.hybrid.game.feature.system.alliance.GameAllianceSensorFeature", "GLOBAL");
        // In game.alliance.sensor the two on-prefixed listeners are CALLBACK, and the start and
        // stop methods for each sensor are ASYNC.
        feature.addMethod("onAccelerometerChange", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("startAccelerometer", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("stopAccelerometer", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("onCompassChange", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("startCompass", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("stopCompass", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.alliance.sensor", feature);

        /**
         * text（GameAllianceTextFeature）
         * <ol>
         * <li>game.alliance.text.getTextLineHeight()</li>
         * </ol>
         */
        feature = new GameFeature("game.alliance.text", "com.vivo.hybrid.game.feature.system.alliance.GameAllianceTextFeature", "GLOBAL");
        // getTextLineHeight is registered ASYNC.
        feature.addMethod("getTextLineHeight", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.alliance.text", feature);

        /**
         * 设备（GameBatteryFeature）
         * <ol>
         * <li>game.battery.getBatteryInfo()</li>
         * <li>game.battery.getBatteryInfoSync()</li>
         * </ol>
         */
        feature = new GameFeature("game.battery", "com.vivo.hybrid.game.feature.system.GameBatteryFeature", "GLOBAL");
        // getBatteryInfo is ASYNC and its Sync-suffixed twin is SYNC, the same pattern as
        // game.storage.
        feature.addMethod("getBatteryInfo", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("getBatteryInfoSync", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.battery", feature);

        /**
         * 设备（GameBrightnessFeature）
         * <ol>
         * <li>game.brightness.getScreenBrightness()</li>
         * <li>game.brightness.setScreenBrightness()</li>
         * <li>game.brightness.getScreenBrightnessMode()</li>
         * <li>game.brightness.setScreenBrightnessMode()</li>
         * <li>game.brightness.setKeepScreenOn()</li>
         * </ol>
         */
        feature = new GameFeature("game.brightness", "com.vivo.hybrid.game.feature.system.GameBrightnessFeature", "GLOBAL");
        // All five brightness and keep-screen-on methods are ASYNC, getters included, with no
        // permission list.
        feature.addMethod("getScreenBrightness", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("setScreenBrightness", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("getScreenBrightnessMode", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("setScreenBrightnessMode", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("setKeepScreenOn", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.brightness", feature);

        /**
         * 剪切板（GameClipboardFeature）
         * <ol>
         * <li>game.clipboard.setClipboardData()</li>
         * <li>game.clipboard.getClipboardData()</li>
         * </ol>
         */
        feature = new GameFeature("game.clipboard", "com.vivo.hybrid.game.feature.system.GameClipboardFeature", "GLOBAL");
        // Both clipboard methods are ASYNC with no permissions.
        feature.addMethod("setClipboardData", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("getClipboardData", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.clipboard", feature);

        /**
         * 设备（GameDeviceFeature）
         * <ol>
         * <li>game.device.getSystemInfo()</li>
         * <li>game.device.getSystemInfoSync()</li>
         * <li>game.device.getNotchHeight()</li>
         * <li>game.device.getNotchHeightSync()</li>
         * <li>game.device.getUserId()</li>
         * <li>game.device.getUserIdSync()</li>
         * </ol>
         */
        feature = new GameFeature("game.device", "com.vivo.hybrid.game.feature.system.GameDeviceFeature", "GLOBAL");
        // game.device has three ASYNC/SYNC pairs: system info, notch height and user id. The plain
        // name is ASYNC and the Sync twin is SYNC.
        feature.addMethod("getSystemInfo", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("getSystemInfoSync", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("getNotchHeight", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("getNotchHeightSync", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("getUserId", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("getUserIdSync", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.device", feature);

        /**
         * 定位（GameGeolocationFeature）
         * <ol>
         * <li>game.geolocation.getLocation()</li>
         * <li>game.geolocation.subscribeLocation()</li>
         * <li>game.geolocation.getLocationType()</li>
         * <li>game.geolocation.unsubscribeLocation()</li>
         * </ol>
         */
        feature = new GameFeature("game.geolocation", "com.vivo.hybrid.game.feature.system.GameGeolocationFeature", "GLOBAL");
        // One array object is shared by the three location methods below. To give one of them a
        // different permission set, give it its own array rather than editing this one.
        String[] geolocationPermissions = new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION};
        feature.addMethod("getLocation", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", geolocationPermissions);
        // subscribeLocation is CALLBACK and still carries the location permission, while
        // getLocation and getLocationType are ASYNC.
        feature.addMethod("subscribeLocation", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", geolocationPermissions);
        feature.addMethod("getLocationType", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", geolocationPermissions);
        // unsubscribeLocation passes null, so only the three methods that read location list
        // ACCESS_FINE_LOCATION.
        feature.addMethod("unsubscribeLocation", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.geolocation", feature);

        /**
         * 设备（GameLocalScopeFeature）
         */
        feature = new GameFeature("game.local", "com.vivo.hybrid.game.feature.system.GameLocalScopeFeature", "LOCAL");
        // game.local, with LOCAL scope, registers getSystemInfo as SYNC. game.device registers a
        // method of the same name as ASYNC; the two are separate entries under different feature
        // names.
        feature.addMethod("getSystemInfo", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.local", feature);

        /**
         * 网络（GameNetworkFeature）
         * <ol>
         * <li>game.network.getNetworkType()</li>
         * <li>game.network.subscribeNetworkStatus()</li>
         * <li>game.network.unsubscribeNetworkStatus()</li>
         * <li>game.network.getWifiSignal()</li>
         * <li>game.network.getWifiSignalSync()</li>
         * </ol>
         */
        feature = new GameFeature("game.network", "com.vivo.hybrid.game.feature.system.GameNetworkFeature", "GLOBAL");
        // In game.network, subscribe is CALLBACK and unsubscribe is SYNC, the same as in
        // game.geolocation and game.sensor. The two info getters follow the ASYNC/SYNC pair
        // pattern.
        feature.addMethod("getNetworkType", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("subscribeNetworkStatus", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("unsubscribeNetworkStatus", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("getWifiSignal", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("getWifiSignalSync", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.network", feature);

        /**
         * 每秒帧数（GameRenderFeature）
         * <ol>
         * <li>game.render.setPreferredFramesPerSecond()</li>
         * </ol>
         */
        feature = new GameFeature("game.render", "com.vivo.hybrid.game.feature.system.GameRenderFeature", "GLOBAL");
        // Single SYNC method, setPreferredFramesPerSecond.
        feature.addMethod("setPreferredFramesPerSecond", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.render", feature);

        /**
         * 传感器（GameSensorFeature）
         * <ol>
         * <li>game.sensor.subscribeAccelerometer()</li>
         * <li>game.sensor.unsubscribeAccelerometer()</li>
         * <li>game.sensor.subscribeCompass()</li>
         * <li>game.sensor.unsubscribeCompass()</li>
         * </ol>
         */
        feature = new GameFeature("game.sensor", "com.vivo.hybrid.game.feature.system.GameSensorFeature", "GLOBAL");
        // Each sensor has a CALLBACK subscribe method and a SYNC unsubscribe method, unlike
        // game.alliance.sensor, whose start and stop calls are ASYNC.
        feature.addMethod("subscribeAccelerometer", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("unsubscribeAccelerometer", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("subscribeCompass", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("unsubscribeCompass", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.sensor", feature);

        /**
         * 显示弹框接口（GameAlliancePromptFeature）
         * <ol>
         * <li>game.alliance.prompt.showModal()</li>
         * </ol>
         */
        feature = new GameFeature("game.alliance.prompt", "com.vivo.hybrid.game.feature.ui.alliance.GameAlliancePromptFeature", "GLOBAL");
        // Single ASYNC method, showModal.
        feature.addMethod("showModal", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.alliance.prompt", feature);

        /**
         * 显示弹框接口（GamePromptFeature）
         * <ol>
         * <li>game.prompt.showToast()</li>
         * <li>game.prompt.showDialog()</li>
         * <li>game.prompt.showLoading()</li>
         * <li>game.prompt.hideLoading()</li>
         * </ol>
         */
        feature = new GameFeature("game.prompt", "com.vivo.hybrid.game.feature.ui.GamePromptFeature", "GLOBAL");
        // showToast is the only SYNC method of game.prompt; the dialog and loading methods are
        // ASYNC.
        feature.addMethod("showToast", Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("showDialog", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("showLoading", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("hideLoading", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.prompt", feature);

        /**
         * 震动（GameVibratorFeature）
         * <ol>
         * <li>game.vibrator.vibrateShort()</li>
         * <li>game.vibrator.vibrateLong()</li>
         * </ol>
         */
        feature = new GameFeature("game.vibrator", "com.vivo.hybrid.game.feature.ui.GameVibratorFeature", "GLOBAL");
        // Both vibration methods are ASYNC with no permission list.
        feature.addMethod("vibrateShort", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("vibrateLong", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        map.put("game.vibrator", feature);

        /**
         * keyboard（GameKeyboardFeature）
         * <ol>
         * <li>game.keyboard.showKeyboard</li>
         * <li>game.keyboard.hideKeyboard</li>
         * <li>game.keyboard.onKeyboardInput</li>
         * <li>game.keyboard.onKeyboardConfirm</li>
         * <li>game.keyboard.onKeyboardComplete</li>
         * </ol>
         */
        feature = new GameFeature("game.keyboard", "com.vivo.hybrid.game.feature.ui.keyboard.GameKeyboardFeature", "LOCAL");
        // game.keyboard is LOCAL. showKeyboard and hideKeyboard are ASYNC, and the three
        // on-prefixed input events are CALLBACK.
        feature.addMethod("showKeyboard", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("hideKeyboard", Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("onKeyboardInput", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("onKeyboardConfirm", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        feature.addMethod("onKeyboardComplete", Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, "", null);
        // Last entry; the table now holds 50 features.
        map.put("game.keyboard", feature);

        // The wrapper rejects put, remove and clear with UnsupportedOperationException. Reads go
        // straight through to the HashMap built above, whose only reference leaves through this
        // wrapper, so the table cannot change after this return.
        return Collections.unmodifiableMap(map);
    }

    /**
     * Looks the name up in the shared table. It returns null for any name not registered above,
     * and for a null name as well, since HashMap allows a null lookup and no null key was stored.
     * Names must match exactly and are case sensitive, so game.nativeAdFactory and
     * game.nativeadfactory are different keys.
     */
    @Override
    public GameFeature getFeature(String featureName) {
        return FEATURE_META_DATA_MAP.get(featureName);
    }

    /**
     * Returns the shared unmodifiable map itself, not a copy. Every call returns the same object,
     * and any attempt to add or remove entries through it throws UnsupportedOperationException.
     */
    @Override
    public Map<String, GameFeature> getFeatureMap() {
        return FEATURE_META_DATA_MAP;
    }
}
