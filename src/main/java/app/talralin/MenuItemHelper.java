package app.talralin;

import com.torviria.widget.vlinearmenu.VTalraLinView;
import com.torviria.widget.vlinearmenu.a_2;

/**
 * 菜单条目
 */
public final class MenuItemHelper {

    // 空实现
    public static void bindItem(VTalraLinView.MenuListener listener, a_2 item) {
    }

    // 空实现
    public static void setItemChecked(VTalraLinView.MenuListener listener, a_2 item, boolean isChecked) {
    }

    // 空实现
    @Deprecated
    public static void setSelectedIndex(VTalraLinView.MenuListener listener, int selectedIndex) {

    }

}
