package app.toolbar.util;

import java.util.Objects;

/** One icon of a table: the symbol point id, the largest text size it suits and its drawable. */
public class IconEntry {
    private final int pointId;
    private final float textSize;
    private final int resId;

    public IconEntry(int pointId, float textSize, int resId) {
        this.pointId = pointId;
        this.textSize = textSize;
        this.resId = resId;
    }

    public int getPointId() { return pointId; }

    public float getTextSize() { return textSize; }

    public int getResId() { return resId; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IconEntry)) return false;
        IconEntry e = (IconEntry) o;
        return pointId == e.pointId && Float.compare(textSize, e.textSize) == 0 && resId == e.resId;
    }

    @Override
    public int hashCode() { return Objects.hash(pointId, textSize, resId); }
}
