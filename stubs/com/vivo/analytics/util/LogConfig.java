// Stand-in for the analytics SDK's log switch: logging stays off unless a caller turns it on.
package com.vivo.analytics.util;

public final class LogConfig {
    public static volatile boolean enabled = false;
}
