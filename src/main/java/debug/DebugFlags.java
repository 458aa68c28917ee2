package debug;

/** The kit's debug switches: its extra logging stays off. */
public final class DebugFlags {
    public static final boolean enabled = false;
    public static final boolean isDebug = false;
}
