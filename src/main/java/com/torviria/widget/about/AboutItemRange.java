/*
 * Pairs an item with its inclusive start and exclusive end offsets in the built text, recorded
 * before any separators, tags or newlines are inserted.
 */
package com.torviria.widget.about;

/**
 * 精品应用政策项目范围类 用于存储精品应用政策项目的范围信息
 */
public class AboutItemRange {
    /** 精品应用政策项 */
    public AboutItem item;
    /** 项目起始位置 */
    public int start;
    /** 项目结束位置 */
    public int end;

    public AboutItemRange(AboutItem item, int start, int end) {
        this.item = item;
        this.start = start;
        this.end = end;
    }
}
