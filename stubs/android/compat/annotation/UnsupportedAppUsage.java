// Stand-in for the platform's android.compat.annotation.UnsupportedAppUsage (not in the served
// android-all jar): marks members that apps reach outside the public API. It has no effect.
package android.compat.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface UnsupportedAppUsage {
}
