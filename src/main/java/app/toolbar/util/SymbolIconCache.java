/*
 * Turns toolbar resource ids into font-symbol drawables and keeps the icon descriptions those
 * drawables are built from. getIconDrawable first asks the ToolbarIconRegistry singleton for a
 * symbol drawable, then falls back to an ordinary resource drawable. getSymbolDrawable builds a
 * drawable through FontSymbolManager only when the ROM style, theme and symbol-font version allow
 * it, using the description the registry returns for the id. Two synchronized methods fill a map
 * held by this instance, and refreshSlideSymbol re-weights an existing symbol drawable in place.
 */
package app.toolbar.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

import java.util.HashMap;
import java.util.Map;

import fontsymbol.FontSymbolManager;

public class SymbolIconCache {
    // Code points of the toolbar icons in the symbol font
    public int VTOOLBAR_ICON_ADD = 1060873;
    public int VTOOLBAR_ICON_ADD_CIRCLE_LINE = 1060881;
    public int VTOOLBAR_ICON_ALLTABS_LINE = 1061117;
    public int VTOOLBAR_ICON_ARROW_LEFT_RIGHT_LINE = 1061236;
    public int VTOOLBAR_ICON_ARROW_RIGHT_LINE = 1061430;
    public int VTOOLBAR_ICON_BACK_LINE = 1060927;
    public int VTOOLBAR_ICON_BOOKMARK_FIND = 1060933;
    public int VTOOLBAR_ICON_CANCEL_LINE = 1060928;
    public int VTOOLBAR_ICON_CLOSE_LINE = 1060930;
    public int VTOOLBAR_ICON_COPY_TO_FILTER_LINE = 1060967;
    public int VTOOLBAR_ICON_COPY_TO_LINE = 1060968;
    public int VTOOLBAR_ICON_COPY_TO_REGULAR_LINE = 1060969;
    public int VTOOLBAR_ICON_CROSS_COLUMN_LINE = 1060970;
    public int VTOOLBAR_ICON_DELETE_LINE = 1060931;
    public int VTOOLBAR_ICON_DOWNLOAD_LINE = 1060932;
    public int VTOOLBAR_ICON_EDIT_LINE = 1060934;
    public int VTOOLBAR_ICON_EXTENDED_LINE = 1061510;
    public int VTOOLBAR_ICON_FIND_LINE = 1060935;
    public int VTOOLBAR_ICON_FONT_BOLD = 1060939;
    public int VTOOLBAR_ICON_FONT_BOLD_LINE = 1060940;
    public int VTOOLBAR_ICON_FONT_COLOR_LINE = 1060941;
    public int VTOOLBAR_ICON_FONT_CROSS_LINE = 1060942;
    public int VTOOLBAR_ICON_FONT_DECREASE_LINE = 1060943;
    public int VTOOLBAR_ICON_FONT_INCREASE_LINE = 1060944;
    public int VTOOLBAR_ICON_FONT_M = 1060946;
    public int VTOOLBAR_ICON_FONT_M_LINE = 1060947;
    public int VTOOLBAR_ICON_FONT_SIZE = 1060948;
    public int VTOOLBAR_ICON_FONT_SIZE_LINE = 1060930;
    public int VTOOLBAR_ICON_FONT_SIZE_STD_LINE = 1060945;
    public int VTOOLBAR_ICON_FONT_STYLE_LINE = 1060949;
    public int VTOOLBAR_ICON_FONT_UNDERLINE = 1060952;
    public int VTOOLBAR_ICON_FONT_UNDERLINE_LINE = 1060953;
    public int VTOOLBAR_ICON_FORWARD_LINE = 1060929;
    public int VTOOLBAR_ICON_FORWARD_SOLID = 1060928;
    public int VTOOLBAR_ICON_GRID_LINE = 1060954;
    public int VTOOLBAR_ICON_HIDE_KEYBOARD = 1060955;
    public int VTOOLBAR_ICON_HIDE_KEYBOARD_LINE = 1060956;
    public int VTOOLBAR_ICON_HOR_LINE = 1060957;
    public int VTOOLBAR_ICON_HYPERLINK_LINE = 1060958;
    public int VTOOLBAR_ICON_INSERT_LINE = 1060960;
    public int VTOOLBAR_ICON_LINE_SPACING = 1060961;
    public int VTOOLBAR_ICON_LIST_DISORDER = 1060962;
    public int VTOOLBAR_ICON_LIST_ORDER = 1060963;
    public int VTOOLBAR_ICON_LIST_ORDER_RIGHT_LINE = 1060964;
    public int VTOOLBAR_ICON_LIST_ORDER_RIGHT_LINE_TRANS = 1073247;
    public int VTOOLBAR_ICON_MODE = 1060972;
    public int VTOOLBAR_ICON_MODE_FIND = 1060974;
    public int VTOOLBAR_ICON_MODE_NEXT = 1060973;
    public int VTOOLBAR_ICON_MOVE_LINE = 1060975;
    public int VTOOLBAR_ICON_MOVE_TO_FILTER_LINE = 1060978;
    public int VTOOLBAR_ICON_PEN_LINE = 1060950;
    public int VTOOLBAR_ICON_REPLACE_LINE = 1060965;
    public int VTOOLBAR_ICON_RULER_LINE = 1060951;
    /**
     * Code points of the toolbar icons that ToolbarIconRegistry registers. Their values in the
     * system's symbol font are in no file, so none is known (0); no symbol drawable is built from
     * them on plain Android (FontSymbolManager has no symbol font).
     */
    public int symbolEdit, symbolBack, symbolAdd, symbolSave, symbolMenu, symbolShare, symbolMore, symbolTimer, symbolUnlock, symbolContact, symbolList, symbolSort, symbolScan, symbolDelete, symbolPrevious, symbolNext, symbolSettings, symbolVideo, symbolSearch, symbolComplete, symbolMessage, symbolOption, symbolChoose, symbolEmail, symbolVoice, symbolAdjustFont, symbolCamera, symbolConvertDoc, symbolDelivery, symbolDetails, symbolExport, symbolFilter, symbolFunDescription, symbolGameData, symbolHelp, symbolHistory, symbolHome, symbolLabel, symbolLike, symbolListenOff, symbolListenOn, symbolMusicRecognizer, symbolPalaceGrid, symbolPicture, symbolProjectionScreen, symbolScanCard, symbolSchedule, symbolShopCart, symbolTrafficSwitch, symbolRingBell, symbolCloseX;
    /**
     * Each description is stored as both key and value, so storing one equal to a description
     * already present replaces it. Writes go through the synchronized methods below because
     * HashMap does no locking itself.
     */
    public final Map<SymbolIconInfo, SymbolIconInfo> symbolInfoCache = new HashMap();

    /**
     * Asks the registry singleton rather than symbolInfoCache, so the result is whatever the
     * registry holds for this id.
     */
    public final SymbolIconInfo getSymbolInfo(int iResId) {
        return ToolbarIconRegistry.getInstance().findIconByType(iResId);
    }

    // Symbol drawables are recognised by their class name only
    public static boolean isFontSymbolDrawable(Object drawable) {
        // A substring match on the runtime class's full name, so a subclass with another name
        // fails it, and null yields false instead of throwing.
        return drawable != null && drawable.getClass().getName().contains("FontSymbolDrawable");
    }

    public static void refreshSlideSymbol(Drawable drawable) {
        if (!isFontSymbolDrawable(drawable)) {
            return;
        }
        // Sets the weight defined for the slide symbol type; invalidateSelf then asks the
        // drawable's callback to redraw with the new weight.
        FontSymbolManager.getInstance().applyWeight(drawable, SymbolType.VTOOLBAR_ICON_SLIDE.getWght());
        drawable.invalidateSelf();
    }

    public Drawable getIconDrawable(Context context, int resId, boolean applyGlobalTheme) {
        // An id the resource utilities reject gets null at once, before the registry or the
        // resources are consulted.
        if (!VResUtils.isAvailableResId(resId)) {
            return null;
        }
        Drawable drawable = ToolbarIconRegistry.getInstance().getSymbolDrawable(context, resId);
        // A registry result is used only if it passes the class-name test. Otherwise, including
        // when it is null, the plain resource drawable is loaded with the caller's
        // applyGlobalTheme flag.
        if (isFontSymbolDrawable(drawable)) {
            return drawable;
        }
        return VResUtils.getDrawable(context, resId, applyGlobalTheme);
    }

    public Drawable getSymbolDrawable(Context context, int resId) {
        // All five conditions must hold or no lookup happens. A negative id, a ROM not in the
        // domestic 16 style, an active global theme, or a symbol-font version of 1 or lower each
        // return null straight away.
        if (context != null && resId >= 0 && VRomVersionUtils.isDomesticStyle16(context) && !VGlobalThemeUtils.isApplyGlobalTheme(context) && FontSymbolManager.getSymbolVersion() > 1) {
            SymbolIconInfo symbolInfo = getSymbolInfo(resId);
            if (symbolInfo == null) {
                return null;
            }
            // The params take mirroring, code point, symbol type and colour type from the
            // description. They always enable tinting, pick the style by whether the ROM is
            // overseas, and carry the resource id.
            Object symbolDrawable = FontSymbolManager.getInstance().createDrawable(context, new FontSymbolManager.SymbolParams().setAutoMirror(symbolInfo.isAutoMirror()).setUnicode(symbolInfo.getUnicode()).setSymbolType(symbolInfo.getSymbolType()).setColorType(symbolInfo.getColorType()).setTintEnabled(true).setStyleType(VRomVersionUtils.isOverSeas() ? 3 : 4).setResId(resId));
            // createDrawable is typed as Object here, so any result that is not a Drawable, null
            // included, ends as null.
            if (symbolDrawable instanceof Drawable) {
                return (Drawable) symbolDrawable;
            }
            return null;
        }
        return null;
    }

    public synchronized SymbolIconInfo cacheSymbolInfo(int unicode, ColorType color, SymbolType type, int resId) {
        SymbolIconInfo symbolIconInfo;
        symbolIconInfo = new SymbolIconInfo(unicode, color, type, resId);
        // Returns the description this one replaced, not the new one; null means no equal
        // description was cached before.
        return this.symbolInfoCache.put(symbolIconInfo, symbolIconInfo);
    }

    public synchronized SymbolIconInfo cacheSymbolInfoAutoMirror(int unicode, ColorType color, SymbolType type, int resId, boolean isAutoMirror) {
        SymbolIconInfo symbolIconInfo;
        // Like cacheSymbolInfo, but passes isAutoMirror to the five-argument constructor; the
        // return value follows the same rule.
        symbolIconInfo = new SymbolIconInfo(unicode, color, type, resId, isAutoMirror);
        return this.symbolInfoCache.put(symbolIconInfo, symbolIconInfo);
    }
}
