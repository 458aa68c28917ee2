package app.toolbar.util;

import android.widget.CompoundButton;

import com.torviria.widget.toolbar.VToolbarCheckBox;

/**
 * 工具条 CheckBox 监听器的默认回调实现。
 */
public final class CheckBoxHelper {

    /**
     * 默认空实现。
     */
    public static void handleCheckChanged(VToolbarCheckBox.OnCheckTypeChangedListener listener,
                                          CompoundButton buttonView,
                                          int checkedId) {
    }
}
