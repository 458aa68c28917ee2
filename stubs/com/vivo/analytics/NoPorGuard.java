// Stand-in for the analytics SDK's keep marker: classes it marks are kept as they are; it does nothing at run time.
package com.vivo.analytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface NoPorGuard {
}
