package com.vivo.hybrid.game.feature.media.alliance.imagepicker.manager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** The images chosen in the current pick, in the order chosen, each with its "original" choice. */
public class SelectionManager {
    private static final SelectionManager INSTANCE = new SelectionManager();

    private final Map<String, Boolean> mSelected = new LinkedHashMap<>();

    public static SelectionManager getInstance() {
        return INSTANCE;
    }

    public int getMaxCount() {
        return ConfigManager.getInstance().getMaxCount();
    }

    /** Selects the image, or unselects it when it is selected; false when the limit is reached. */
    public synchronized boolean addImageToSelectList(String path, boolean original) {
        if (mSelected.containsKey(path)) {
            mSelected.remove(path);
            return true;
        }
        return put(path, original);
    }

    /** Sets the image's "original" choice, selecting it if it isn't; false when the limit is reached. */
    public synchronized boolean updateImageToSelectList(String path, boolean original) {
        if (mSelected.containsKey(path)) {
            mSelected.put(path, original);
            return true;
        }
        return put(path, original);
    }

    private boolean put(String path, boolean original) {
        if (mSelected.size() >= getMaxCount()) {
            return false;
        }
        mSelected.put(path, original);
        return true;
    }

    public synchronized boolean isImageSelect(String path) {
        return mSelected.containsKey(path);
    }

    public synchronized ArrayList<String> getSelectPaths() {
        return new ArrayList<>(mSelected.keySet());
    }

    public synchronized void removeAll() {
        mSelected.clear();
    }
}
