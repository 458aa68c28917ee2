/*
 * Names 33 int ids, from add at 2131230822 up to vtablayout_background_drawable at 2131232580.
 * Values rise with each name in character order but skip many numbers between entries, so a
 * neighbour's value does not give a new entry's value.
 */
package torviria.vtablayout.res;

public final class IdRes {
    public static final int add = 2131230822;
    public static final int auto = 2131230872;
    public static final int bottom = 2131230910;
    public static final int center = 2131230955;
    public static final int demestic = 2131231052;
    public static final int elastic = 2131231094;
    public static final int fill = 2131231121;
    public static final int fixed = 2131231129;
    public static final int linear = 2131231460;
    public static final int move_continue = 2131231586;
    public static final int multiply = 2131231612;
    public static final int overseas = 2131231748;
    public static final int right_linear_layout = 2131231867;
    public static final int screen = 2131231919;
    public static final int scrollable = 2131231931;
    public static final int segment = 2131231988;
    /**
     * src_atop, src_in and src_over hold three consecutive values, 2131232055 to 2131232057.
     */
    public static final int src_atop = 2131232055;
    public static final int src_in = 2131232056;
    public static final int src_over = 2131232057;
    public static final int start = 2131232064;
    public static final int start_over = 2131232068;
    public static final int stretch = 2131232079;
    public static final int subtitle = 2131232084;
    public static final int tab_text = 2131232101;
    public static final int title = 2131232169;
    public static final int top = 2131232186;
    public static final int vigour_barrier = 2131232512;
    public static final int vigour_first_icon = 2131232514;
    /**
     * vigour_second_icon through vigour_third_icon hold four consecutive values, 2131232526 to
     * 2131232529. vigour_tabLayout sorts before vigour_tab_text because uppercase L has a lower
     * character code than the underscore.
     */
    public static final int vigour_second_icon = 2131232526;
    public static final int vigour_tabLayout = 2131232527;
    public static final int vigour_tab_text = 2131232528;
    public static final int vigour_third_icon = 2131232529;
    public static final int vtablayout_background_drawable = 2131232580;
}
