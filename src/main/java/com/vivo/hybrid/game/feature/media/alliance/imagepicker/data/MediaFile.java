package com.vivo.hybrid.game.feature.media.alliance.imagepicker.data;

import java.io.Serializable;

/** One picked image as the picker hands it back: the path the game reads and the file's size in bytes. */
public class MediaFile implements Serializable {
    private final String mPath;
    private final long mSize;

    public MediaFile(String path, long size) {
        mPath = path;
        mSize = size;
    }

    public String getPath() {
        return mPath;
    }

    public long getSize() {
        return mSize;
    }
}
