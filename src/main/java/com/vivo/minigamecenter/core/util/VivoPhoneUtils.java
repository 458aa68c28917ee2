package com.vivo.minigamecenter.core.util;

import com.vivo.ic.SystemUtils;

public class VivoPhoneUtils {

    /**
     * Return whether device manufacturer is vivo
     *
     * @return {@code true}: 是<br>{@code false}: 否
     */
    public static boolean isVivoPhone() {
        // Delegates to SystemUtils on every call; nothing is cached here.
        return SystemUtils.isVivoPhone();
    }
}
