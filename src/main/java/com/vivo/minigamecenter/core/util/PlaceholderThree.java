package com.vivo.minigamecenter.core.util;

/**
 * 占位类。
 */
public final class PlaceholderThree {
}
