/*
 * Maps layout resource IDs to generated data-binding classes for this module's layouts. A static
 * lookup turns each resource ID into a small local constant; getDataBinder switches on it, checks
 * that the root view's tag names that layout with its version suffix, and builds the matching
 * binding. Layouts missing from the lookup give null, so the binding library can try the mappers
 * listed by collectDependencies, which cover the base adapters and two other modules. The View[]
 * overload builds nothing for any layout here: it only returns null or throws when the first view
 * lacks a tag.
 */
package com.vivo.minigamecenter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.List;

import mygame.databinding.MyGameItemBindingImpl;
import mygame.databinding.MyGameFavListBindingImpl;
import mygame.databinding.MyGameHistoryListBindingImpl;
import mygame.databinding.MyGamePopupBindingImpl;
import mygame.databinding.MyGameTitleBindingImpl;
import mygame.databinding.MyGameItemBinding;
import mygame.databinding.MyGameTabsBindingImpl;
import mygame.databinding.MyGameListBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, and 0 must
   * mean "not this module's layout".
   */
  private static final int LAYOUT_MINIACTIVITYMONITOR = 1;

  private static final int LAYOUT_MINIMYAPKGAMEITEM = 2;

  private static final int LAYOUT_MINIMYGAMEACT = 3;

  private static final int LAYOUT_MINIMYGAMEFAVLISTFRAG = 4;

  private static final int LAYOUT_MINIMYGAMEHISTORYLISTFRAG = 5;

  private static final int LAYOUT_MINIMYGAMEPOPUPWINDOW = 6;

  private static final int LAYOUT_MINIMYGAMETITLE = 7;

  private static final int LAYOUT_MINIMYRPKGAMEITEM = 8;

  /**
   * Sized for the eight layouts put below; filled once when the class loads and only read
   * afterwards.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mini_activity_monitor, LAYOUT_MINIACTIVITYMONITOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mini_my_apk_game_item, LAYOUT_MINIMYAPKGAMEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mini_my_game_act, LAYOUT_MINIMYGAMEACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mini_my_game_fav_list_frag, LAYOUT_MINIMYGAMEFAVLISTFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mini_my_game_history_list_frag, LAYOUT_MINIMYGAMEHISTORYLISTFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mini_my_game_popup_window, LAYOUT_MINIMYGAMEPOPUPWINDOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mini_my_game_title, LAYOUT_MINIMYGAMETITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mini_my_rpk_game_item, LAYOUT_MINIMYRPKGAMEITEM);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the mappers added below; their order is the order they are listed in.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.vivo.minigamecenter.apf.loading.DataBinderMapperImpl());
    result.add(new com.vivo.minigamecenter.common.DataBinderMapperImpl());
    return result;
  }

  @Override
  public   ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // A resource ID not in the lookup gives 0, skips the switch and ends in null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is written into the layout when bindings are generated, so a missing tag means the
      // view was not inflated from a binding layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MINIACTIVITYMONITOR: {
          // The tag must match the layout name plus "_0"; a view from another layout or version
          // fails with its tag in the message.
          if ("layout/mini_activity_monitor_0".equals(tag)) {
            return new MyGameTabsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mini_activity_monitor is invalid. Received: " + tag);
        }
        case  LAYOUT_MINIMYAPKGAMEITEM: {
          if ("layout/mini_my_apk_game_item_0".equals(tag)) {
            return new MyGameItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mini_my_apk_game_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MINIMYGAMEACT: {
          if ("layout/mini_my_game_act_0".equals(tag)) {
            return new MyGameListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mini_my_game_act is invalid. Received: " + tag);
        }
        case  LAYOUT_MINIMYGAMEFAVLISTFRAG: {
          if ("layout/mini_my_game_fav_list_frag_0".equals(tag)) {
            return new MyGameFavListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mini_my_game_fav_list_frag is invalid. Received: " + tag);
        }
        case  LAYOUT_MINIMYGAMEHISTORYLISTFRAG: {
          if ("layout/mini_my_game_history_list_frag_0".equals(tag)) {
            return new MyGameHistoryListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mini_my_game_history_list_frag is invalid. Received: " + tag);
        }
        case  LAYOUT_MINIMYGAMEPOPUPWINDOW: {
          if ("layout/mini_my_game_popup_window_0".equals(tag)) {
            return new MyGamePopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mini_my_game_popup_window is invalid. Received: " + tag);
        }
        case  LAYOUT_MINIMYGAMETITLE: {
          if ("layout/mini_my_game_title_0".equals(tag)) {
            return new MyGameTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mini_my_game_title is invalid. Received: " + tag);
        }
        case  LAYOUT_MINIMYRPKGAMEITEM: {
          if ("layout/mini_my_rpk_game_item_0".equals(tag)) {
            return new MyGameItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for mini_my_rpk_game_item is invalid. Received: " + tag);
        }
      }
    }
    // null tells the caller this mapper has no binding for the layout, not that binding failed.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array cannot be bound and gives null.
    if(views == null || views.length == 0) {
      return null;
    }
    // Returns null for an unknown layout, and also for a known layout whose first view has a tag,
    // since none of these layouts has a multi-view binding.
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
      return null;
    }
    // Reached only for a known layout whose first view has no tag.
    throw new RuntimeException("view must have a tag");
  }
}
