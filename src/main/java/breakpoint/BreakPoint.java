/*
 * Holds one responsive-layout breakpoint: a level plus a column count, gutter, margin, width and a
 * threshold value. The constructor fills these from BreakPointPresets by level. The chained
 * setters each return this, so callers such as GridOp.GridOpBuilder can override single fields
 * afterwards. clone gives a separate copy, so a preset can be adjusted without changing the
 * original.
 */
package breakpoint;

/**
 * description $关键配置$
 */

public class BreakPoint implements Cloneable {
    public int level;
    public String adapter;
    public String reference;
    /**
     * referenceComponentId and columnValue have no setter; they are written only through direct
     * field access and stay 0 otherwise.
     */
    public int referenceComponentId;
    public int value;
    public int column;
    public int gutter;
    public int margin;
    public int width;
    public int columnValue;


    public BreakPoint(int level) {
        this.level = level;
        // Runs after level is stored because the preset switch reads getLevel; a level with no
        // preset leaves every other field at its default 0 or null.
        BreakPointPresets.applyPreset(this);
    }

    @Override
    public BreakPoint clone() {
        try {
            // super.clone already copies each field, and all of them are primitives or strings, so
            // the assignments that follow give the same result.
            BreakPoint copy = (BreakPoint) super.clone();
            copy.level = this.level;
            copy.adapter = this.adapter;
            copy.reference = this.reference;
            copy.referenceComponentId = this.referenceComponentId;
            copy.value = this.value;
            copy.column = this.column;
            copy.gutter = this.gutter;
            copy.margin = this.margin;
            copy.width = this.width;
            copy.columnValue = this.columnValue;
            return copy;
        } catch (CloneNotSupportedException e) {
            // Not reached while the class implements Cloneable; if it were, the caller would get
            // this same instance rather than a copy.
            return this;
        }
    }

    public int getWidth() {
        return width;
    }

    public int getColumn() {
        return column;
    }

    public int getGutter() {
        return gutter;
    }

    public int getLevel() {
        return level;
    }

    public int getMargin() {
        return margin;
    }

    public int getValue() {
        return value;
    }
    public BreakPoint setAdapter(final String adapter) {
        this.adapter = adapter;
        return this;
    }

    public BreakPoint setWidth(int width) {
        this.width = width;
        return this;
    }

    public BreakPoint setColumn(final int column) {
        this.column = column;
        return this;
    }

    public BreakPoint setGutter(final int gutter) {
        this.gutter = gutter;
        return this;
    }

    public BreakPoint setMargin(final int margin) {
        this.margin = margin;
        return this;
    }

    public BreakPoint setReference(final String reference) {
        this.reference = reference;
        return this;
    }

    public BreakPoint setValue(final int value) {
        this.value = value;
        return this;
    }

    @Override
    public String toString() {
        return "BreakPoint{level=" + level + ", adapter=" + adapter + ", reference=" + reference + ", referenceComponentId=" + referenceComponentId + ", value=" + value + ", column=" + column + ", gutter=" + gutter + ", margin=" + margin + ", columnValue=" + columnValue + '}';
    }

}
