/*
 * Two int id constants. The one set in the static block is read at class initialization instead of
 * being inlined into callers.
 */
package app.toolbar.util;

public final class ExtraIds {

  public static final int torviria_vtoolbar_drawInEdit_rom13_5;
  public static final int torviria_vtoolbar_isuselandstylewhenorientationland_rom13_5 = 2130968589;

  static {
    torviria_vtoolbar_drawInEdit_rom13_5 = 2130968588;
  }
}
