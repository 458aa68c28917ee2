/*
 * Passes subpackage load callbacks to the native side through JNI, tagging completion with the
 * root set by setRoot; success is reported as completion with an empty error string.
 */
package com.cocos.game.utils;

import com.cocos.game.CocosGameHandle;
import com.cocos.game.JNI;

public class GameLoadSubpackageUtil implements CocosGameHandle.GameLoadSubpackageHandle {

    public String mRoot = "";

    @Override
    public void failure(String err) {
        JNI.onLoadSubpackageComplete(mRoot, err);
    }

    @Override
    public void progress(long loaded, long total) {
        JNI.onLoadSubpackageProgressUpdate(loaded, total);
    }

    @Override
    public void success() {
        JNI.onLoadSubpackageComplete(mRoot, "");
    }

    public void setRoot(String root) {
        mRoot = root;
    }
}
