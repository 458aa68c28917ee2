/*
 * Holds a Throwable in a final field; wrap() maps a null GlideException to null rather than to an
 * empty wrapper.
 */
package app.error;

import com.bumptech.glide.load.engine.GlideException;

@Deprecated
public class ExceptionWrapper {
    public final Throwable cause;

    public ExceptionWrapper(Throwable t) {
        this.cause = t;
    }

    public static ExceptionWrapper wrap(GlideException error) {
        return error != null ? new ExceptionWrapper(error) : null;
    }
}
