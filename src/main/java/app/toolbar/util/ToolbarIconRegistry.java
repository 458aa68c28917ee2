/*
 * Builds one cache of toolbar symbol entries: the constructor registers 51 icons from
 * ToolbarIconIds under inherited symbol keys, all with the same color type and symbol type.
 * getInstance creates that object lazily with double-checked locking on the class and returns the
 * same object on later calls. findIconByType then searches the entries in the inherited
 * symbolInfoCache for a given resource id. Registration happens only during construction, so the
 * lookup sees these icons as soon as an instance exists.
 */
package app.toolbar.util;

import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

/**
 * 工具栏的图标注册管理
 */
public class ToolbarIconRegistry extends SymbolIconCache {

    /**
     * Declared volatile so that a thread reading a non-null reference in getInstance's unlocked
     * first check also sees the constructor's registrations complete. Without volatile,
     * double-checked locking could hand out an object that is only partly built.
     */
    public static volatile ToolbarIconRegistry instance; // 单例实例
    /**
     * Each call stores one icon under a distinct symbol key with a distinct icon id, which lets
     * findIconByType map one of these ids back to exactly one entry.
     */
    public ToolbarIconRegistry() {
        // Every registration below reads both of these locals, so changing either one changes the
        // color type or symbol type of all 51 icons. To give a single icon different values, pass
        // them in that icon's own call instead.
        ColorType colorType = ColorType.ICON_G2;
        SymbolType symbolType = SymbolType.VTOOLBAR_ICON_SLIDE;
        //注册工具栏的各个图标
        cacheSymbolInfo(symbolEdit, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_edit_rom13_5);
        // 36 registrations go through cacheSymbolInfoAutoMirror, each with true as the last
        // argument. The other 15 (edit, menu, share, timer, list, search, complete, message,
        // choose, email, help, history, listen off, listen on and close) use cacheSymbolInfo.
        cacheSymbolInfoAutoMirror(symbolBack, colorType, symbolType, ToolbarIconIds.torviria_toolbar_icon_back_rom13_5, true);
        cacheSymbolInfoAutoMirror(symbolAdd, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_add_rom13_5, true);
        cacheSymbolInfoAutoMirror(symbolSave, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_save_rom13_5, true);
        cacheSymbolInfo(symbolMenu, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_menu_rom13_5);
        cacheSymbolInfo(symbolShare, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_share_rom13_5);
        cacheSymbolInfoAutoMirror(symbolMore, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_more_rom13_5, true);
        cacheSymbolInfo(symbolTimer, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_timer_rom13_5);
        cacheSymbolInfoAutoMirror(symbolUnlock, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_unlock_rom13_5, true);
        cacheSymbolInfoAutoMirror(symbolContact, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_contact_rom13_5, true);
        cacheSymbolInfo(symbolList, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_list_rom13_5);
        cacheSymbolInfoAutoMirror(symbolSort, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_sort_rom13_5, true);
        cacheSymbolInfoAutoMirror(symbolScan, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_scan_rom13_5, true);
        cacheSymbolInfoAutoMirror(symbolDelete, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_delete_rom13_5, true);
        cacheSymbolInfoAutoMirror(symbolPrevious, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_previous_rom13_5, true);
        cacheSymbolInfoAutoMirror(symbolNext, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_next_rom13_5, true);
        cacheSymbolInfoAutoMirror(symbolSettings, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_settings_rom13_5, true);
        cacheSymbolInfoAutoMirror(symbolVideo, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_video_rom13_5, true);
        cacheSymbolInfo(symbolSearch, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_search_rom13_5);
        cacheSymbolInfo(symbolComplete, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_complete_rom13_5);
        cacheSymbolInfo(symbolMessage, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_message_rom13_5);
        cacheSymbolInfoAutoMirror(symbolOption, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_option_rom13_5, true);
        cacheSymbolInfo(symbolChoose, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_choose_rom13_5);
        cacheSymbolInfo(symbolEmail, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_email_rom13_5);
        cacheSymbolInfoAutoMirror(symbolVoice, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_voice_rom13_5, true);
        cacheSymbolInfoAutoMirror(symbolAdjustFont, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_adjust_font_rom13_5, true);
        cacheSymbolInfoAutoMirror(symbolCamera, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_camera_rom13_5, true);
        cacheSymbolInfoAutoMirror(symbolConvertDoc, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_convert_doc_rom13_5, true);
        cacheSymbolInfoAutoMirror(symbolDelivery, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_delivery_rom13_5, true);
        cacheSymbolInfoAutoMirror(symbolDetails, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_details_rom13_5, true);
        cacheSymbolInfoAutoMirror(symbolExport, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_export_rom13_5, true);
        cacheSymbolInfoAutoMirror(symbolFilter, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_filter_rom13_5, true);
        cacheSymbolInfoAutoMirror(symbolFunDescription, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_fun_description_rom13_5, true);
        cacheSymbolInfoAutoMirror(symbolGameData, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_game_data_rom13_5, true);
        cacheSymbolInfo(symbolHelp, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_help_rom13_5);
        cacheSymbolInfo(symbolHistory, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_history_rom13_5);
        cacheSymbolInfoAutoMirror(symbolHome, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_home_rom13_5, true);
        cacheSymbolInfoAutoMirror(symbolLabel, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_label_rom13_5, true);
        cacheSymbolInfoAutoMirror(symbolLike, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_like_rom13_5, true);
        cacheSymbolInfo(symbolListenOff, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_listen_off_rom13_5);
        cacheSymbolInfo(symbolListenOn, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_listen_on_rom13_5);
        cacheSymbolInfoAutoMirror(symbolMusicRecognizer, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_music_recognizer_rom13_5, true);
        cacheSymbolInfoAutoMirror(symbolPalaceGrid, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_palace_grid_rom13_5, true);
        cacheSymbolInfoAutoMirror(symbolPicture, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_picture_rom13_5, true);
        cacheSymbolInfoAutoMirror(symbolProjectionScreen, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_projection_screen_rom13_5, true);
        cacheSymbolInfoAutoMirror(symbolScanCard, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_scan_card_rom13_5, true);
        cacheSymbolInfoAutoMirror(symbolSchedule, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_schedule_rom13_5, true);
        cacheSymbolInfoAutoMirror(symbolShopCart, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_shop_cart_rom13_5, true);
        cacheSymbolInfoAutoMirror(symbolTrafficSwitch, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_traffic_switch_rom13_5, true);
        cacheSymbolInfoAutoMirror(symbolRingBell, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_ring_bell_rom13_5, true);
        cacheSymbolInfo(symbolCloseX, colorType, symbolType, ToolbarIconIds.torviria_vtoolbar_icon_close_x_rom13_5);
    }


    /**
     * 获取缓存单例实例
     * @return 单例实例
     */
    public static ToolbarIconRegistry getInstance() {
        // This first check takes no lock, so once the instance exists, calls return without
        // synchronising.
        if (instance == null) {
            synchronized (ToolbarIconRegistry.class) {
                // The check is repeated inside the class lock because two threads can both pass
                // the first check. Only the first thread to enter builds the registry; the second
                // then finds the field set.
                if (instance == null) {
                    instance = new ToolbarIconRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Scans every cached entry in turn, comparing each entry's icon id with iconResId, and returns
     * the first match in the cache's iteration order. For the constructor's 51 icons there is only
     * one possible match. An id that is not registered, such as
     * ToolbarIconIds.torviria_toolbar_icon_left_arrow, falls through to null, so callers must
     * check the result.
     */
    public SymbolIconInfo findIconByType(int iconResId) {
        for (SymbolIconInfo symbolIconInfo : symbolInfoCache.values()) {
            if (iconResId == symbolIconInfo.getIconResId()) {
                return symbolIconInfo;
            }
        }
        // Reached when no entry matches, including when the cache is empty. The caller gets null
        // rather than an exception.
        return null;
    }
}
