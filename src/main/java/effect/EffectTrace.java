package effect;

import android.os.Trace;

/** The light-effect code's trace sections (systrace). */
public final class EffectTrace {
    private EffectTrace() {}

    public static void begin(String name) {
        Trace.beginSection(name);
    }

    public static void end() {
        Trace.endSection();
    }
}
