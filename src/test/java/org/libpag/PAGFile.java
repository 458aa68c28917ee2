package org.libpag;

import android.content.res.AssetManager;

/** Test stand-in for libpag's file (see PAGImageView): a file with no text layers. */
public class PAGFile extends PAGComposition {
    public static PAGFile Load(AssetManager manager, String path) {
        return new PAGFile();
    }

    public int numTexts() {
        return 0;
    }

    public PAGText getTextData(int index) {
        return null;
    }

    public void replaceText(int index, PAGText text) {
    }
}
