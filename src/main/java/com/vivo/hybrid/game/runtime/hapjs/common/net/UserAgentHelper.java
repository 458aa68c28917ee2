package com.vivo.hybrid.game.runtime.hapjs.common.net;

/** The user agent that game requests carry: the system's HTTP agent. */
public final class UserAgentHelper {
    private UserAgentHelper() {
    }

    public static String getFullHttpUserAgent() {
        return System.getProperty("http.agent", "");
    }
}
