/*
 * Names int constants in alphabetical order whose values also increase down the list, though not
 * by one, since gaps separate many neighbours. As static final literals, they are inlined into
 * readers at compile time.
 */
package ui.style;

/**
 * Final and holding only static fields.
 */
public final class VListItemViewIds {
    public static final int arrow = 2131230865;
    public static final int arrow_blue_type = 2131230866;
    public static final int arrow_down_type = 2131230867;
    public static final int arrow_right_type = 2131230868;
    public static final int arrow_up_type = 2131230869;
    public static final int badge = 2131230877;
    public static final int card_bottom = 2131230943;
    public static final int card_divider = 2131230944;
    public static final int card_exclusive = 2131230945;
    public static final int card_middle = 2131230946;
    public static final int card_top = 2131230947;
    public static final int custom_type = 2131231036;
    public static final int guideline = 2131231207;
    public static final int icon = 2131231234;
    /**
     * The five icon_size entries take five consecutive values, as do the five card entries and the
     * five arrow entries above.
     */
    public static final int icon_size_24 = 2131231241;
    public static final int icon_size_30 = 2131231242;
    public static final int icon_size_36 = 2131231243;
    public static final int icon_size_48 = 2131231244;
    public static final int icon_size_64 = 2131231245;
    public static final int left_barrier = 2131231442;
    public static final int loading = 2131231491;
    public static final int none_type = 2131231632;
    public static final int right_barrier = 2131231863;
    public static final int subtitle = 2131232084;
    public static final int summary = 2131232086;
    public static final int switch_btn = 2131232090;
    public static final int switch_type = 2131232091;
    public static final int text_type = 2131232143;
    public static final int title = 2131232169;
    public static final int widget = 2131232588;
}
