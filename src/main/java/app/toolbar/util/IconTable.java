/*
 * Stores icon entries in a map and offers a static lookup that always delegates to the
 * DefaultIconTable singleton.
 */
package app.toolbar.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class IconTable {

  /**
   * Each entry is both key and value. Putting an entry that IconEntry.equals treats as equal
   * replaces the stored one, and putIcon returns the old entry or null.
   */
  public final Map<IconEntry, IconEntry> icons = new HashMap<>();

  public static int getIconResId(int pointId, Context context, float curTextSize) {
    return DefaultIconTable.getInstance().findIcon(pointId, context, curTextSize);
  }

  public synchronized IconEntry putIcon(int rounded_point_id, float max_text_size,
      int icon_resId) {
    IconEntry key = new IconEntry(rounded_point_id, max_text_size, icon_resId);
    return icons.put(key, key);
  }
}
