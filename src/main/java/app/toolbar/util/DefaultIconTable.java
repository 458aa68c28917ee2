/*
 * Maps toolbar icon point ids to drawable ids and chooses among the candidate entries by text
 * size. A lazily created singleton is filled by its constructor with bundled icons. The first
 * findIcon call also runs loadGlobalThemeIcons once. When that call's size is at most 13.5, it
 * adds theme-supplied drawables at that size for point ids 3907, 3909 and 3908. findIcon then
 * scans every matching entry and returns the exact-size drawable, else the largest-size one, else
 * 0.
 */
package app.toolbar.util;

import android.content.Context;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;

import java.util.Collection;

public class DefaultIconTable extends IconTable {

  /**
   * getInstance reads this without a lock, so it is volatile to make sure the double-checked
   * creation publishes a fully built table to other threads.
   */
  public static volatile DefaultIconTable instance;

  /**
   * Set to true by the first loadGlobalThemeIcons call whatever that call's outcome, so theme
   * icons are tried at most once for the singleton. The size passed in that first call decides
   * whether they are ever added.
   */
  public boolean initialized = false;

  /**
   * Point ids 3907, 3909 and 3908, and also 3857, 3859 and 3874, get the edit, back and add icons
   * at 14.0. All other ids get 13.5. The entries whose resId is 0 make findIcon return 0 for those
   * ids, the same as for an unknown id.
   */
  public DefaultIconTable() {
    putIcon(3907, 14.0f, ToolbarIconIds.torviria_vtoolbar_icon_edit_rom13_5);
    putIcon(3909, 14.0f, ToolbarIconIds.torviria_toolbar_icon_back_rom13_5);
    putIcon(3908, 14.0f, ToolbarIconIds.torviria_vtoolbar_icon_add_rom13_5);
    putIcon(3857, 14.0f, ToolbarIconIds.torviria_vtoolbar_icon_edit_rom13_5);
    putIcon(3859, 14.0f, ToolbarIconIds.torviria_toolbar_icon_back_rom13_5);
    putIcon(3874, 14.0f, ToolbarIconIds.torviria_vtoolbar_icon_add_rom13_5);
    putIcon(3856, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_save_rom13_5);
    putIcon(3858, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_menu_rom13_5);
    putIcon(3860, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_share_rom13_5);
    putIcon(3861, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_more_rom13_5);
    putIcon(3862, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_timer_rom13_5);
    putIcon(3863, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_unlock_rom13_5);
    putIcon(3864, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_contact_rom13_5);
    putIcon(3865, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_list_rom13_5);
    putIcon(3866, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_sort_rom13_5);
    putIcon(3867, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_scan_rom13_5);
    putIcon(3868, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_delete_rom13_5);
    putIcon(3869, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_previous_rom13_5);
    putIcon(3870, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_next_rom13_5);
    putIcon(3871, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_settings_rom13_5);
    putIcon(3872, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_video_rom13_5);
    putIcon(3873, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_search_rom13_5);
    putIcon(3875, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_complete_rom13_5);
    putIcon(3876, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_message_rom13_5);
    putIcon(3877, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_option_rom13_5);
    putIcon(3878, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_choose_rom13_5);
    putIcon(3879, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_email_rom13_5);
    putIcon(3880, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_voice_rom13_5);
    putIcon(3881, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_adjust_font_rom13_5);
    putIcon(3884, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_camera_rom13_5);
    putIcon(3885, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_convert_doc_rom13_5);
    putIcon(3886, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_delivery_rom13_5);
    putIcon(3887, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_details_rom13_5);
    putIcon(3888, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_export_rom13_5);
    putIcon(3889, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_filter_rom13_5);
    putIcon(3890, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_fun_description_rom13_5);
    putIcon(3891, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_game_data_rom13_5);
    putIcon(3892, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_help_rom13_5);
    putIcon(3893, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_history_rom13_5);
    putIcon(3894, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_home_rom13_5);
    putIcon(3895, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_label_rom13_5);
    putIcon(3896, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_like_rom13_5);
    putIcon(3897, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_listen_off_rom13_5);
    putIcon(3898, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_listen_on_rom13_5);
    putIcon(3899, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_music_recognizer_rom13_5);
    putIcon(3900, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_palace_grid_rom13_5);
    putIcon(3901, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_picture_rom13_5);
    putIcon(3902, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_projection_screen_rom13_5);
    putIcon(3903, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_scan_card_rom13_5);
    putIcon(3904, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_schedule_rom13_5);
    putIcon(3905, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_shop_cart_rom13_5);
    putIcon(3906, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_traffic_switch_rom13_5);
    putIcon(3910, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_ring_bell_rom13_5);
    putIcon(3913, 13.5f, ToolbarIconIds.torviria_vtoolbar_icon_close_x_rom13_5);
    putIcon(3882, 13.5f, 0);
    putIcon(3883, 13.5f, 0);
    putIcon(3920, 13.5f, 0);
    putIcon(3921, 13.5f, 0);
    putIcon(3922, 13.5f, 0);
    putIcon(3911, 13.5f, 0);
    putIcon(3912, 13.5f, 0);
  }

  /**
   * The unlocked test skips the monitor once the table exists. The second test, inside the class
   * lock, stops two threads that race past the first test from each building a table.
   */
  public static DefaultIconTable getInstance() {
    if (instance == null) {
      synchronized (DefaultIconTable.class) {
        if (instance == null) {
          instance = new DefaultIconTable();
        }
      }
    }
    return instance;
  }


  /**
   * Works on getInstance() rather than this, so the flag and the added entries always belong to
   * the singleton. Example: a first call with maxSize 14.0 sets the flag and returns, and later
   * calls at 13.5 find the flag already set. Ids 3907, 3909 and 3908 then only ever resolve to the
   * bundled 14.0 icons.
   */
  public final synchronized void loadGlobalThemeIcons(Context context, float maxSize) {
    if (getInstance().initialized) {
      return;
    }
    getInstance().initialized = true;
    if (maxSize > 13.5f) {
      return;
    }
    int create_center = VGlobalThemeUtils.getGlobalIdentifier(context,
        "vigour_btn_title_create_center_internet_light", "drawable", "vivo");
    int back_center = VGlobalThemeUtils.getGlobalIdentifier(context,
        "vigour_btn_title_back_center_internet_light", "drawable", "vivo");
    int new_center = VGlobalThemeUtils.getGlobalIdentifier(context,
        "vigour_btn_title_new_center_internet_light", "drawable", "vivo");
    // Any looked-up id that VResUtils.isAvailableResId rejects is replaced by the bundled icon the
    // constructor gave that point id, so the entries added below use that icon instead.
    if (!VResUtils.isAvailableResId(create_center)) {
      create_center = ToolbarIconIds.torviria_vtoolbar_icon_edit_rom13_5;
    }
    if (!VResUtils.isAvailableResId(back_center)) {
      back_center = ToolbarIconIds.torviria_toolbar_icon_back_rom13_5;
    }
    if (!VResUtils.isAvailableResId(new_center)) {
      new_center = ToolbarIconIds.torviria_vtoolbar_icon_add_rom13_5;
    }
    // These entries carry the caller's size, so a later findIcon with that same size gets them as
    // exact matches.
    getInstance().putIcon(3907, maxSize, create_center);
    getInstance().putIcon(3909, maxSize, back_center);
    getInstance().putIcon(3908, maxSize, new_center);
  }


  // Prefers an entry with exactly this text size, otherwise the one with the largest text size.
  public int findIcon(int point_id, Context context, float maxSize) {
    // Runs before the scan so that the first lookup can add theme icons. After that first call it
    // only checks the flag while holding the lock.
    loadGlobalThemeIcons(context, maxSize);
    Collection<IconEntry> values = icons.values();
    int result = 0;
    IconEntry equal_value = null;
    IconEntry bigger_value = null;
    for (IconEntry value : values) {
      // An entry matches on its point id or on its drawable id, so passing a drawable id that is
      // already in the table also finds that entry.
      if (point_id == value.getPointId() || point_id == value.getResId()) {
        // Float equality here is exact. A size of 13.5 matches the 13.5f entries, but a computed
        // 13.49 falls through to the largest-size rule.
        if (value.getTextSize() == maxSize) {
          equal_value = value;
          break;
        }
        // Because the test is >=, the entry met last wins among entries of equal size, and HashMap
        // iteration order is unspecified.
        if (bigger_value == null || value.getTextSize() >= bigger_value.getTextSize()) {
          bigger_value = value;
        }
      }
    }

    // When nothing matches, result stays 0, which is also what the entries with a 0 resId return.
    if (equal_value != null) {
      result = equal_value.getResId();
    } else if (bigger_value != null) {
      result = bigger_value.getResId();
    }
    return result;
  }
}
