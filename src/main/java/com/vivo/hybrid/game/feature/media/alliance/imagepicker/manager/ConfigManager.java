/*
 * One process-wide holder of the current pick's settings, which the picker screens read back
 * through getInstance. Each setter overwrites the previous pick's value. An unset field keeps its
 * default of null, false or 0. The original and compressed flags are read only together, through
 * the two default checks.
 */
package com.vivo.hybrid.game.feature.media.alliance.imagepicker.manager;

import com.vivo.hybrid.game.feature.media.alliance.imagepicker.ImageLoader;
import com.vivo.hybrid.game.runtime.hapjs.bridge.ApplicationContext;

/** The image picker's settings for the current pick, as ImagePicker sets them. */
public class ConfigManager {
    /**
     * Created with the class, so every caller in the process shares this one object.
     */
    private static final ConfigManager INSTANCE = new ConfigManager();

    private ApplicationContext mApplicationContext;
    private ImageLoader mImageLoader;
    private String mTitle;
    private boolean mShowCamera;
    private boolean mShowImage;
    private boolean mOriginal;
    private boolean mCompressed;
    /**
     * SelectionManager refuses a new image once the selection holds this many, so 0 allows none.
     */
    private int mMaxCount;
    private int mProcessId;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public ApplicationContext getApplicationContext() {
        return mApplicationContext;
    }

    public void setApplicationContext(ApplicationContext applicationContext) {
        mApplicationContext = applicationContext;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public boolean isShowCamera() {
        return mShowCamera;
    }

    public void setShowCamera(boolean showCamera) {
        mShowCamera = showCamera;
    }

    public boolean isShowImage() {
        return mShowImage;
    }

    public void setShowImage(boolean showImage) {
        mShowImage = showImage;
    }

    public void setOriginal(boolean original) {
        mOriginal = original;
    }

    public void setCompressed(boolean compressed) {
        mCompressed = compressed;
    }

    /** Only original images were asked for, so the player has no size to choose. */
    public boolean isOriginalDefault() {
        // e.g. original true and compressed false gives true; both true or both false gives false
        // here and in isCompressedDefault.
        return mOriginal && !mCompressed;
    }

    /** Only compressed images were asked for. */
    public boolean isCompressedDefault() {
        return mCompressed && !mOriginal;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
    }

    public int getProcessId() {
        return mProcessId;
    }

    public void setProcessId(int processId) {
        mProcessId = processId;
    }
}
