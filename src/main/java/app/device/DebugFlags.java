/*
 * Holds a compile-time debug switch that is fixed to true.
 */
package app.device;

public class DebugFlags {
    public static final boolean DEBUG = true;
}
