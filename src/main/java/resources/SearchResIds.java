/*
 * Holds a single integer resource identifier as a compile-time constant.
 */
package resources;

public final class SearchResIds {
  public static final int resmap_isolate_search = 2131820558;
}
