/*
 * Holds a flat table of named int constants, each a hex literal whose upper 16 bits are 0x7f08, so
 * only the lower half tells them apart. Nothing here runs: there are no methods, no mutable state
 * and no required call order, so code that reads these names just gets fixed numbers. Every field
 * is a static final int set from a constant expression, so the compiler copies each value into
 * whichever class uses it. Editing a number here therefore changes nothing in already compiled
 * users until they are rebuilt as well.
 */
package app.gamestart;

/**
 * Declared final with no constructor, so Java supplies a public no-argument one. new PrivoLixIds()
 * compiles but yields an object with no instance members, and no subclass can add or shadow names
 * under this type.
 */
public final class PrivoLixIds {
    /**
     * Worked value: 0x7f080002 is 0x7f000000 (2130706432) plus 0x080000 (524288) plus 2, which
     * gives 2131230722. The top byte 0x7f is below 0x80, so this value and every other 0x7f08
     * value here is a positive int, and signed comparison orders them the same way as their hex
     * digits.
     */
    public static final int BLACK = 0x7f080002;

    /**
     * Jumps from 0x...02 to 0x...04 with no field holding 0x7f080003, so a neighbouring constant
     * can't be reached by adding one to a value.
     */
    public static final int BOTTOM_END = 0x7f080004;

    /**
     * Reading any of these fields is a use of a constant variable, so it neither loads nor
     * initializes this class at run time. The number is already inlined at the use site.
     */
    public static final int BOTTOM_START = 0x7f080005;

    public static final int CENTER_VERTIACAL_END = 0x7f080006;

    public static final int CENTER_VERTIACAL_START = 0x7f080007;

    /**
     * Java identifiers are case-sensitive, so mixed-case names such as this one are distinct from
     * any all-caps or all-lowercase spelling.
     */
    public static final int FixedBehind = 0x7f08000c;

    public static final int FixedFront = 0x7f08000d;

    public static final int MatchLayout = 0x7f080012;

    public static final int NO_DEBUG = 0x7f080015;

    public static final int SHOW_ALL = 0x7f08001a;

    public static final int SHOW_PATH = 0x7f08001b;

    public static final int SHOW_PROGRESS = 0x7f08001c;

    /**
     * Scale (0x7f08001e) and the later lowercase scale (0x7f0804ae) differ only in the case of one
     * letter but hold different numbers. Using the wrong one still compiles and silently yields
     * the other value.
     */
    public static final int Scale = 0x7f08001e;

    public static final int TOP_END = 0x7f080021;

    public static final int TOP_START = 0x7f080022;

    /**
     * Translate is the last capitalised name before WHITE. Here, names starting with an upper-case
     * letter come before lower-case ones, and values rise from 0x...02 to 0x...24 before the
     * lower-case run starts at 0x...28.
     */
    public static final int Translate = 0x7f080023;

    public static final int WHITE = 0x7f080024;

    public static final int accelerate = 0x7f080028;

    /**
     * accessibility_action_clickable_span takes 0x...29 and the numbered run starts at 0x...2b,
     * leaving 0x...2a unassigned between them.
     */
    public static final int accessibility_action_clickable_span = 0x7f080029;

    /**
     * The numbered run is ordered by comparing the names character by character, not by the
     * numeric suffix: _0 is 0x2b, _1 is 0x2c, _10 is 0x2d and _2 is 0x37. Computing a field as _0
     * plus n therefore lands on the wrong name for n of 2 or more. For example, 0x2b + 2 = 0x2d,
     * which is _10.
     */
    public static final int accessibility_custom_action_0 = 0x7f08002b;

    public static final int accessibility_custom_action_1 = 0x7f08002c;

    /**
     * _10 directly follows _1 because "10" sorts before "2" as text, so _10 through _19 fill
     * 0x2d..0x36 before _2 appears.
     */
    public static final int accessibility_custom_action_10 = 0x7f08002d;

    public static final int accessibility_custom_action_11 = 0x7f08002e;

    public static final int accessibility_custom_action_12 = 0x7f08002f;

    public static final int accessibility_custom_action_13 = 0x7f080030;

    public static final int accessibility_custom_action_14 = 0x7f080031;

    public static final int accessibility_custom_action_15 = 0x7f080032;

    public static final int accessibility_custom_action_16 = 0x7f080033;

    public static final int accessibility_custom_action_17 = 0x7f080034;

    public static final int accessibility_custom_action_18 = 0x7f080035;

    public static final int accessibility_custom_action_19 = 0x7f080036;

    /**
     * _2 takes 0x37, right after _19 at 0x36. The pattern repeats for each tens group: _20.._29
     * follow at 0x38..0x41.
     */
    public static final int accessibility_custom_action_2 = 0x7f080037;

    public static final int accessibility_custom_action_20 = 0x7f080038;

    public static final int accessibility_custom_action_21 = 0x7f080039;

    public static final int accessibility_custom_action_22 = 0x7f08003a;

    public static final int accessibility_custom_action_23 = 0x7f08003b;

    public static final int accessibility_custom_action_24 = 0x7f08003c;

    public static final int accessibility_custom_action_25 = 0x7f08003d;

    public static final int accessibility_custom_action_26 = 0x7f08003e;

    public static final int accessibility_custom_action_27 = 0x7f08003f;

    public static final int accessibility_custom_action_28 = 0x7f080040;

    public static final int accessibility_custom_action_29 = 0x7f080041;

    public static final int accessibility_custom_action_3 = 0x7f080042;

    public static final int accessibility_custom_action_30 = 0x7f080043;

    public static final int accessibility_custom_action_31 = 0x7f080044;

    public static final int accessibility_custom_action_4 = 0x7f080045;

    public static final int accessibility_custom_action_5 = 0x7f080046;

    public static final int accessibility_custom_action_6 = 0x7f080047;

    public static final int accessibility_custom_action_7 = 0x7f080048;

    public static final int accessibility_custom_action_8 = 0x7f080049;

    /**
     * _9 closes the run at 0x4a. From _0 at 0x2b to here is 0x4a - 0x2b = 0x1f = 31 steps, so the
     * 32 names _0.._31 fill 32 consecutive values with no gap.
     */
    public static final int accessibility_custom_action_9 = 0x7f08004a;

    /**
     * actionDown is 0x4c, so 0x4b is skipped between the end of the numbered run and this field.
     */
    public static final int actionDown = 0x7f08004c;

    public static final int actionDownUp = 0x7f08004d;

    public static final int actionUp = 0x7f08004e;

    /**
     * action_bar at 0x4f directly follows actionUp at 0x4e. Underscore (0x5f) sorts after
     * upper-case 'U' in these names, and the values keep that order.
     */
    public static final int action_bar = 0x7f08004f;

    public static final int action_bar_activity_content = 0x7f080050;

    public static final int action_bar_container = 0x7f080051;

    public static final int action_bar_root = 0x7f080052;

    public static final int action_bar_spinner = 0x7f080053;

    public static final int action_bar_subtitle = 0x7f080054;

    public static final int action_bar_title = 0x7f080055;

    public static final int action_container = 0x7f080056;

    public static final int action_context_bar = 0x7f080057;

    public static final int action_divider = 0x7f080058;

    public static final int action_image = 0x7f080059;

    public static final int action_menu_divider = 0x7f08005a;

    public static final int action_menu_presenter = 0x7f08005b;

    public static final int action_mode_bar = 0x7f08005c;

    public static final int action_mode_bar_stub = 0x7f08005d;

    public static final int action_mode_close_button = 0x7f08005e;

    public static final int action_text = 0x7f08005f;

    /**
     * actions is 0x61 after action_text at 0x5f, so 0x60 has no field here.
     */
    public static final int actions = 0x7f080061;

    public static final int activity_chooser_view_content = 0x7f080062;

    public static final int add = 0x7f080066;

    public static final int adornmentLogoIcon = 0x7f08006b;

    public static final int alertTitle = 0x7f08006d;

    public static final int aligned = 0x7f08006e;

    public static final int all = 0x7f08006f;

    public static final int allStates = 0x7f080070;

    public static final int always = 0x7f080072;

    public static final int anim_content = 0x7f080075;

    public static final int animateToEnd = 0x7f080076;

    public static final int animateToStart = 0x7f080077;

    public static final int animation_view = 0x7f080078;

    public static final int antiClockwise = 0x7f080079;

    public static final int anticipate = 0x7f08007a;

    public static final int appName = 0x7f080085;

    public static final int arc = 0x7f080090;

    public static final int asConfigured = 0x7f080096;

    public static final int async = 0x7f080097;

    public static final int auto = 0x7f080098;

    public static final int autoComplete = 0x7f080099;

    public static final int autoCompleteToEnd = 0x7f08009a;

    public static final int autoCompleteToStart = 0x7f08009b;

    public static final int automatic = 0x7f08009c;

    public static final int barrier = 0x7f0800a1;

    public static final int baseline = 0x7f0800a6;

    public static final int beginning = 0x7f0800a8;

    public static final int bestChoice = 0x7f0800a9;

    /**
     * bg is 0x...aa and bg_view is 0x...ac, so one value lies unused between them, as happens
     * throughout the table.
     */
    public static final int bg = 0x7f0800aa;

    public static final int bg_view = 0x7f0800ac;

    public static final int bg_view2 = 0x7f0800ad;

    public static final int blank_assist_text = 0x7f0800b2;

    public static final int blank_bottom_operate = 0x7f0800b3;

    public static final int blank_center = 0x7f0800b4;

    public static final int blank_icon = 0x7f0800b5;

    public static final int blank_icon_text_layout = 0x7f0800b6;

    public static final int blank_operate = 0x7f0800b7;

    public static final int blank_root_view = 0x7f0800b8;

    public static final int blank_text = 0x7f0800b9;

    public static final int blank_view = 0x7f0800ba;

    public static final int blocking = 0x7f0800bc;

    public static final int bottom = 0x7f0800be;

    public static final int bounce = 0x7f0800c2;

    public static final int btn_back = 0x7f0800c6;

    public static final int btn_commit = 0x7f0800c8;

    public static final int btn_exit = 0x7f0800c9;

    /**
     * Because each field is a constant expression, it can be used as a case label in a switch. If
     * two fields ever held the same number, a switch listing both would fail to compile with a
     * duplicate label.
     */
    public static final int btn_pause = 0x7f0800ca;

    public static final int btn_play = 0x7f0800cb;

    public static final int btn_popwin_cross = 0x7f0800cc;

    public static final int btn_popwin_cross_container = 0x7f0800cd;

    public static final int buttonPanel = 0x7f0800d5;

    public static final int button_layout = 0x7f0800d6;

    public static final int buttonbarPanel = 0x7f0800d7;

    public static final int buttons = 0x7f0800d8;

    /**
     * byRomVersion (0xd9) is followed by callMeasure (0xdb), another skipped value. Values rise by
     * uneven steps rather than by one.
     */
    public static final int byRomVersion = 0x7f0800d9;

    public static final int callMeasure = 0x7f0800db;

    public static final int cancel = 0x7f0800dc;

    public static final int cancel_button = 0x7f0800dd;

    public static final int carryVelocity = 0x7f0800e4;

    public static final int cb_check_box = 0x7f0800e9;

    public static final int cb_never_show_again = 0x7f0800ea;

    public static final int center = 0x7f0800eb;

    public static final int chain = 0x7f0800ee;

    /**
     * chain2 is 0xef, immediately after chain at 0xee. A numeric suffix in a name carries no
     * meaning for the value beyond its position in the order.
     */
    public static final int chain2 = 0x7f0800ef;

    public static final int check = 0x7f0800f1;

    public static final int checkbox = 0x7f0800f3;

    public static final int checked = 0x7f0800f5;

    public static final int chip = 0x7f0800f6;

    /**
     * chip1..chip3 are 0xf7..0xf9, consecutive after chip at 0xf6, so chip plus n equals chipn
     * only while all four stay adjacent.
     */
    public static final int chip1 = 0x7f0800f7;

    public static final int chip2 = 0x7f0800f8;

    public static final int chip3 = 0x7f0800f9;

    public static final int chip_group = 0x7f0800fa;

    public static final int chronometer = 0x7f0800fb;

    public static final int circle_center = 0x7f0800fc;

    public static final int circular = 0x7f0800fd;

    public static final int cl_policy_header = 0x7f080104;

    public static final int clear = 0x7f080107;

    public static final int clear_text = 0x7f080108;

    public static final int clockwise = 0x7f08010c;

    public static final int closest = 0x7f08010e;

    public static final int collapseActionView = 0x7f080114;

    public static final int component = 0x7f080118;

    public static final int compress = 0x7f080119;

    public static final int confirm_button = 0x7f08011a;

    public static final int constraint = 0x7f08011b;

    public static final int container = 0x7f08011c;

    public static final int content = 0x7f08011e;

    public static final int contentPanel = 0x7f080121;

    public static final int content_checkbox_layout = 0x7f080122;

    public static final int content_description = 0x7f080123;

    public static final int content_loading_layout_desc = 0x7f080124;

    public static final int content_loading_layout_progressbar = 0x7f080125;

    public static final int content_progress_info_layout = 0x7f080126;

    public static final int content_progress_layout = 0x7f080127;

    public static final int content_progress_layout_main_text = 0x7f080128;

    public static final int content_progress_layout_num = 0x7f080129;

    public static final int content_progress_layout_percent = 0x7f08012a;

    public static final int content_progress_layout_progressbar = 0x7f08012b;

    public static final int content_progress_layout_text = 0x7f08012c;

    public static final int content_root_layout = 0x7f08012d;

    public static final int content_tip = 0x7f08012e;

    public static final int contiguous = 0x7f08012f;

    public static final int continuousVelocity = 0x7f080130;

    public static final int coordinator = 0x7f080131;

    public static final int cos = 0x7f080134;

    public static final int counterclockwise = 0x7f080136;

    public static final int currentState = 0x7f080138;

    public static final int current_play_position = 0x7f080139;

    public static final int custom = 0x7f08013a;

    public static final int customPanel = 0x7f08013b;

    public static final int cut = 0x7f08013d;

    public static final int dataBinding = 0x7f08013e;

    public static final int date_picker_actions = 0x7f080141;

    public static final int decelerate = 0x7f080144;

    public static final int decelerateAndComplete = 0x7f080145;

    public static final int decor_content_parent = 0x7f080146;

    public static final int defaultHeight = 0x7f080148;

    public static final int defaultType = 0x7f080149;

    public static final int default_activity_button = 0x7f08014a;

    /**
     * deltaRelative (0x14b) and demestic (0x14c) are adjacent values. Each name's spelling is used
     * exactly as written, so a reference must match it character for character.
     */
    public static final int deltaRelative = 0x7f08014b;

    public static final int demestic = 0x7f08014c;

    public static final int description_title = 0x7f08014f;

    public static final int design_bottom_sheet = 0x7f080150;

    public static final int design_menu_item_action_area = 0x7f080151;

    public static final int design_menu_item_action_area_stub = 0x7f080152;

    public static final int design_menu_item_text = 0x7f080153;

    public static final int design_navigation_view = 0x7f080154;

    public static final int dialog_button = 0x7f080157;

    public static final int disableHome = 0x7f08015a;

    public static final int disjoint = 0x7f08015e;

    public static final int divider = 0x7f08015f;

    public static final int dot = 0x7f080161;

    public static final int download = 0x7f080162;

    public static final int dragAnticlockwise = 0x7f080165;

    public static final int dragClockwise = 0x7f080166;

    public static final int dragDown = 0x7f080167;

    public static final int dragEnd = 0x7f080168;

    public static final int dragLeft = 0x7f080169;

    public static final int dragRight = 0x7f08016a;

    public static final int dragStart = 0x7f08016b;

    public static final int dragUp = 0x7f08016c;

    public static final int dropdown_menu = 0x7f08016d;

    public static final int easeIn = 0x7f08016e;

    public static final int easeInOut = 0x7f08016f;

    public static final int easeOut = 0x7f080170;

    public static final int east = 0x7f080171;

    public static final int edit_query = 0x7f080173;

    public static final int edit_text_id = 0x7f080175;

    public static final int elastic = 0x7f080176;

    public static final int end = 0x7f080178;

    public static final int endToStart = 0x7f080179;

    public static final int error_view = 0x7f08017f;

    public static final int et_other_feedback = 0x7f080180;

    public static final int expand_activities_button = 0x7f080183;

    public static final int expanded_menu = 0x7f080185;

    public static final int fade = 0x7f08018b;

    public static final int feed_back_text = 0x7f080190;

    /**
     * Declared before fill, but its value 0x19d is higher than fill's 0x191. Declaration order
     * here does not follow numeric order. Numerically, this field sits between fl_never_show_again
     * (0x19c) and flip (0x19e).
     */
    public static final int fl_web_contain = 0x7f08019d;

    /**
     * fill is 0x191, and fixed at 0x199 follows after filled at 0x194, so value order and
     * declaration order agree again from here.
     */
    public static final int fill = 0x7f080191;

    public static final int filled = 0x7f080194;

    public static final int fixed = 0x7f080199;

    /**
     * fl_never_show_again (0x19c) precedes fl_web_contain (0x19d) numerically because '_' then 'n'
     * sorts before '_' then 'w'.
     */
    public static final int fl_never_show_again = 0x7f08019c;

    public static final int flip = 0x7f08019e;

    public static final int floating = 0x7f08019f;

    public static final int forever = 0x7f0801a1;

    public static final int fragment_container_view_tag = 0x7f0801a2;

    public static final int fromDefault = 0x7f0801a4;

    /**
     * fromTorviRia sits between fromDefault (0x1a4) and frost (0x1a6) at 0x1a5, spelled with the
     * mixed case exactly as declared.
     */
    public static final int fromTorviRia = 0x7f0801a5;

    public static final int frost = 0x7f0801a6;

    public static final int game_count = 0x7f0801b2;

    public static final int game_group = 0x7f0801b3;

    public static final int game_icon = 0x7f0801b5;

    /**
     * game_icon1..game_icon3 are 0x1b6..0x1b8, consecutive after game_icon at 0x1b5. The matching
     * game_item1..3 start at 0x1bb, not right after.
     */
    public static final int game_icon1 = 0x7f0801b6;

    public static final int game_icon2 = 0x7f0801b7;

    public static final int game_icon3 = 0x7f0801b8;

    /**
     * game_item1..3 occupy 0x1bb..0x1bd. 0x1b9 and 0x1ba are skipped between the icon and item
     * groups.
     */
    public static final int game_item1 = 0x7f0801bb;

    public static final int game_item2 = 0x7f0801bc;

    public static final int game_item3 = 0x7f0801bd;

    public static final int game_search_header = 0x7f0801c4;

    public static final int ghost_view = 0x7f0801d5;

    public static final int ghost_view_holder = 0x7f0801d6;

    public static final int gift_icon = 0x7f0801d7;

    public static final int glide_custom_view_target_tag = 0x7f0801db;

    public static final int glide_tag = 0x7f0801dc;

    public static final int gone = 0x7f0801dd;

    public static final int group_divider = 0x7f0801e3;

    public static final int guideline = 0x7f0801e7;

    public static final int hardware = 0x7f0801e8;

    public static final int header = 0x7f0801e9;

    public static final int header_title = 0x7f0801ea;

    public static final int header_view = 0x7f0801eb;

    public static final int hide_ime_id = 0x7f0801ec;

    public static final int home = 0x7f0801f0;

    public static final int homeAsUp = 0x7f0801f1;

    public static final int honorRequest = 0x7f0801f2;

    public static final int horizontal = 0x7f0801f3;

    public static final int horizontal_only = 0x7f0801f4;

    public static final int hot_game_layout = 0x7f0801f8;

    public static final int hour = 0x7f0801ff;

    public static final int icon = 0x7f080202;

    public static final int icon_bg = 0x7f080203;

    public static final int icon_group = 0x7f080205;

    public static final int icon_img = 0x7f080206;

    public static final int icon_layout = 0x7f080207;

    public static final int icon_message = 0x7f080208;

    public static final int icon_view = 0x7f08020e;

    public static final int ifRoom = 0x7f080210;

    public static final int ignore = 0x7f080211;

    public static final int ignoreRequest = 0x7f080212;

    public static final int image = 0x7f080213;

    public static final int image_app_icon = 0x7f080214;

    public static final int immediateStop = 0x7f080215;

    public static final int included = 0x7f080216;

    public static final int indent = 0x7f080217;

    public static final int info = 0x7f080219;

    public static final int invisible = 0x7f08021b;

    public static final int inward = 0x7f08021c;

    public static final int italic = 0x7f08021e;

    public static final int item_content = 0x7f080220;

    public static final int item_content_with_dot = 0x7f080221;

    public static final int item_divider = 0x7f080222;

    public static final int item_normal_divider = 0x7f080223;

    public static final int item_root = 0x7f080224;

    public static final int item_title = 0x7f080226;

    public static final int item_touch_helper_previous_elevation = 0x7f080227;

    public static final int iv_apk_loaded_label = 0x7f080229;

    public static final int iv_app_icon = 0x7f08022a;

    public static final int iv_back = 0x7f08022d;

    public static final int iv_bg = 0x7f080230;

    public static final int iv_box = 0x7f080234;

    public static final int iv_close = 0x7f080236;

    public static final int iv_close_button = 0x7f080237;

    public static final int iv_close_insert_screen = 0x7f080238;

    public static final int iv_continue = 0x7f08023b;

    public static final int iv_game_icon = 0x7f080240;

    public static final int iv_game_load_label = 0x7f080241;

    public static final int iv_game_picture = 0x7f080242;

    public static final int iv_game_tip = 0x7f080244;

    public static final int iv_icon = 0x7f08024a;

    /**
     * iv_icon_bg1 and iv_icon_bg2 are 0x24c and 0x24d, one step apart. iv_icon at 0x24a leaves
     * 0x24b unused before them.
     */
    public static final int iv_icon_bg1 = 0x7f08024c;

    public static final int iv_icon_bg2 = 0x7f08024d;

    public static final int iv_insert_screen = 0x7f080252;

    public static final int iv_insert_screen_game_icon = 0x7f080253;

    public static final int iv_more = 0x7f08025b;

    public static final int iv_play = 0x7f080260;

    public static final int iv_plugin_mask = 0x7f080261;

    /**
     * iv_policy_icon_1.._3 take 0x264..0x266, consecutive. The matching tv_policy_message and
     * tv_policy_title groups are also each consecutive, but far from this group.
     */
    public static final int iv_policy_icon_1 = 0x7f080264;

    public static final int iv_policy_icon_2 = 0x7f080265;

    public static final int iv_policy_icon_3 = 0x7f080266;

    public static final int iv_popwin_action_btn_anim = 0x7f080267;

    public static final int iv_popwin_icon = 0x7f080268;

    public static final int iv_quick_play = 0x7f08026e;

    public static final int iv_right_menu = 0x7f080278;

    public static final int iv_start_dialog_game_icon = 0x7f080280;

    public static final int iv_sub_bg = 0x7f080281;

    public static final int iv_toast_icon = 0x7f08028c;

    public static final int iv_toast_light_effect = 0x7f08028d;

    public static final int iv_vimg = 0x7f080293;

    public static final int jumpToEnd = 0x7f0802a4;

    public static final int jumpToStart = 0x7f0802a5;

    public static final int keep_background = 0x7f0802a6;

    public static final int l1_exit_app = 0x7f0802a7;

    public static final int l1_exit_game = 0x7f0802a8;

    public static final int labeled = 0x7f0802b5;

    public static final int layout = 0x7f0802c7;

    public static final int layout_apk_game_status = 0x7f0802c8;

    public static final int layout_game_info = 0x7f0802ca;

    public static final int layout_load_end = 0x7f0802cc;

    public static final int layout_load_error = 0x7f0802cd;

    public static final int layout_loading = 0x7f0802ce;

    public static final int left = 0x7f0802cf;

    public static final int leftToRight = 0x7f0802d0;

    public static final int leftTop = 0x7f0802d1;

    public static final int left_icon = 0x7f0802d4;

    /**
     * level1..level7 are 0x2d6..0x2dc, with no gap. level n equals level1 + (n - 1); for example,
     * level5 = 0x2d6 + 4 = 0x2da. That arithmetic holds only while all seven stay consecutive.
     */
    public static final int level1 = 0x7f0802d6;

    public static final int level2 = 0x7f0802d7;

    public static final int level3 = 0x7f0802d8;

    public static final int level4 = 0x7f0802d9;

    public static final int level5 = 0x7f0802da;

    public static final int level6 = 0x7f0802db;

    public static final int level7 = 0x7f0802dc;

    public static final int line = 0x7f0802de;

    /**
     * line1 is 0x2df and line3 is 0x2e0. There is no line2, and the two values are adjacent, so
     * the suffix does not predict the value.
     */
    public static final int line1 = 0x7f0802df;

    public static final int line3 = 0x7f0802e0;

    /**
     * line_1..line_3 follow at 0x2e1..0x2e3. These underscore-spelled names are separate fields
     * from line1 and line3 and hold different numbers.
     */
    public static final int line_1 = 0x7f0802e1;

    public static final int line_2 = 0x7f0802e2;

    public static final int line_3 = 0x7f0802e3;

    public static final int linear = 0x7f0802e4;

    public static final int listMode = 0x7f0802e5;

    public static final int list_icon = 0x7f0802e6;

    public static final int list_item = 0x7f0802e7;

    public static final int list_main_content = 0x7f0802e8;

    public static final int list_main_item = 0x7f0802e9;

    public static final int list_select_item_container = 0x7f0802ea;

    public static final int list_select_item_container_checkbox = 0x7f0802eb;

    public static final int list_select_item_container_radiobtn = 0x7f0802ec;

    public static final int list_sub_item = 0x7f0802ed;

    public static final int ll_close = 0x7f0802ee;

    public static final int ll_dualButton = 0x7f0802f1;

    public static final int ll_more = 0x7f0802f3;

    public static final int ll_singleButton = 0x7f0802f7;

    public static final int lly_completed_dialog = 0x7f0802fb;

    public static final int lly_dialog = 0x7f0802fc;

    public static final int lly_webView_contain = 0x7f080302;

    public static final int loading_mask = 0x7f080306;

    public static final int loading_text = 0x7f080307;

    public static final int loading_view = 0x7f080308;

    public static final int login_view = 0x7f080309;

    public static final int lottie_layer_name = 0x7f08030c;

    public static final int lottie_mask = 0x7f08030d;

    public static final int lottie_view = 0x7f08030f;

    public static final int ly_btn = 0x7f080310;

    public static final int main_button = 0x7f080311;

    /**
     * margin_20 and margin_24 are 0x312 and 0x313. The digits in the names have no arithmetic link
     * to the values, which differ by one.
     */
    public static final int margin_20 = 0x7f080312;

    public static final int margin_24 = 0x7f080313;

    public static final int margin_intent = 0x7f080314;

    public static final int masked = 0x7f080317;

    public static final int match_constraint = 0x7f080318;

    public static final int match_parent = 0x7f080319;

    public static final int material_clock_display = 0x7f08031a;

    public static final int material_clock_face = 0x7f08031b;

    public static final int material_clock_hand = 0x7f08031c;

    public static final int material_clock_period_am_button = 0x7f08031d;

    public static final int material_clock_period_pm_button = 0x7f08031e;

    public static final int material_clock_period_toggle = 0x7f08031f;

    public static final int material_hour_text_input = 0x7f080320;

    public static final int material_hour_tv = 0x7f080321;

    public static final int material_label = 0x7f080322;

    public static final int material_minute_text_input = 0x7f080323;

    public static final int material_minute_tv = 0x7f080324;

    public static final int material_textinput_timepicker = 0x7f080325;

    public static final int material_timepicker_cancel_button = 0x7f080326;

    public static final int material_timepicker_container = 0x7f080327;

    public static final int material_timepicker_edit_text = 0x7f080328;

    public static final int material_timepicker_mode_button = 0x7f080329;

    public static final int material_timepicker_ok_button = 0x7f08032a;

    public static final int material_timepicker_view = 0x7f08032b;

    public static final int material_value_index = 0x7f08032c;

    public static final int mediacontroller_playing_loading_progress_view = 0x7f08032d;

    public static final int message = 0x7f08032e;

    /**
     * message1 and message2 are 0x32f and 0x330, right after message at 0x32e.
     */
    public static final int message1 = 0x7f08032f;

    public static final int message2 = 0x7f080330;

    public static final int message_custom = 0x7f080331;

    public static final int middle = 0x7f080334;

    public static final int mini = 0x7f080336;

    public static final int mini_core_autodispose_view_tag = 0x7f08033e;

    public static final int mini_widgets_vigour_search_btn = 0x7f08034e;

    public static final int mini_widgets_vigour_search_clear_image = 0x7f08034f;

    public static final int mini_widgets_vigour_search_content = 0x7f080350;

    public static final int mini_widgets_vigour_search_edit = 0x7f080351;

    public static final int mini_widgets_vigour_search_first_image = 0x7f080352;

    public static final int mini_widgets_vigour_search_indicator_image = 0x7f080353;

    public static final int minute = 0x7f080354;

    public static final int month_grid = 0x7f080356;

    public static final int month_navigation_bar = 0x7f080357;

    public static final int month_navigation_fragment_toggle = 0x7f080358;

    public static final int month_navigation_next = 0x7f080359;

    public static final int month_navigation_previous = 0x7f08035a;

    public static final int month_title = 0x7f08035b;

    public static final int motion_base = 0x7f080361;

    public static final int move_continue = 0x7f080362;

    public static final int msg = 0x7f080363;

    public static final int mtrl_anchor_parent = 0x7f080364;

    public static final int mtrl_calendar_day_selector_frame = 0x7f080365;

    public static final int mtrl_calendar_days_of_week = 0x7f080366;

    public static final int mtrl_calendar_frame = 0x7f080367;

    public static final int mtrl_calendar_main_pane = 0x7f080368;

    public static final int mtrl_calendar_months = 0x7f080369;

    public static final int mtrl_calendar_selection_frame = 0x7f08036a;

    public static final int mtrl_calendar_text_input_frame = 0x7f08036b;

    public static final int mtrl_calendar_year_selector_frame = 0x7f08036c;

    public static final int mtrl_card_checked_layer_id = 0x7f08036d;

    public static final int mtrl_child_content_container = 0x7f08036e;

    public static final int mtrl_internal_children_alpha_tag = 0x7f08036f;

    public static final int mtrl_motion_snapshot_view = 0x7f080370;

    public static final int mtrl_picker_fullscreen = 0x7f080371;

    public static final int mtrl_picker_header = 0x7f080372;

    public static final int mtrl_picker_header_selection_text = 0x7f080373;

    public static final int mtrl_picker_header_title_and_selection = 0x7f080374;

    public static final int mtrl_picker_header_toggle = 0x7f080375;

    public static final int mtrl_picker_text_input_date = 0x7f080376;

    public static final int mtrl_picker_text_input_range_end = 0x7f080377;

    public static final int mtrl_picker_text_input_range_start = 0x7f080378;

    public static final int mtrl_picker_title_text = 0x7f080379;

    public static final int mtrl_view_tag_bottom_padding = 0x7f08037a;

    public static final int multiply = 0x7f08037c;

    public static final int navigation_bar_item_icon_view = 0x7f080380;

    public static final int navigation_bar_item_labels_group = 0x7f080381;

    public static final int navigation_bar_item_large_label_view = 0x7f080382;

    public static final int navigation_bar_item_small_label_view = 0x7f080383;

    public static final int navigation_header_container = 0x7f080384;

    public static final int negativeButton = 0x7f080385;

    public static final int never = 0x7f080389;

    public static final int neverCompleteToEnd = 0x7f08038a;

    public static final int neverCompleteToStart = 0x7f08038b;

    public static final int noState = 0x7f08038e;

    public static final int none = 0x7f08038f;

    public static final int normal = 0x7f080391;

    public static final int north = 0x7f080392;

    public static final int notification_background = 0x7f080394;

    public static final int notification_main_column = 0x7f080395;

    public static final int notification_main_column_container = 0x7f080396;

    public static final int number_picker = 0x7f080399;

    public static final int off = 0x7f08039a;

    public static final int on = 0x7f08039c;

    public static final int onAttachStateChangeListener = 0x7f08039d;

    public static final int onDateChanged = 0x7f08039e;

    /**
     * The orginui_ names fill 0x3a3..0x3b1 without a gap. The torviria_dialog_ names then continue
     * at 0x3b2 even though their names start with 't', so the numbers do not follow name order
     * across this boundary.
     */
    public static final int orginui_vcommonalyout_vtoolbar_container = 0x7f0803a3;

    public static final int orginui_vcommonlayout_bottomtargetview_blur_byrecyclerview = 0x7f0803a4;

    public static final int orginui_vcommonlayout_targetbottomview_materialgroupid = 0x7f0803a5;

    public static final int orginui_vcommonlayout_targetscrollview_vsamrtrefreshmultilistener = 0x7f0803a6;

    public static final int orginui_vcommonlayout_targettopview_materialgroupid = 0x7f0803a7;

    public static final int orginui_vcommonlayout_toptargetview = 0x7f0803a8;

    public static final int orginui_vcommonlayout_toptargetview_addmoreview_viewstub = 0x7f0803a9;

    public static final int orginui_vcommonlayout_toptargetview_addmoreview_vsearchview = 0x7f0803aa;

    public static final int orginui_vcommonlayout_toptargetview_addmoreview_vtablayout = 0x7f0803ab;

    public static final int orginui_vcommonlayout_toptargetview_blur_byrecyclerview = 0x7f0803ac;

    public static final int orginui_vcommonlayout_toptargetview_customvtoolbar_viewsub = 0x7f0803ad;

    public static final int orginui_vcommonlayout_toptargetview_vtablayout_viewsub = 0x7f0803ae;

    public static final int orginui_vcommonlayout_toptargetview_vtoobar = 0x7f0803af;

    public static final int orginui_vcommonlayout_toptargetview_vtoobar_divider = 0x7f0803b0;

    public static final int orginui_vcommonlayout_toptargetview_vtoobar_vsearchview_viewsub = 0x7f0803b1;

    /**
     * torviria_dialog_bottom_scroll_view takes 0x3b2, directly after the last orginui_ field at
     * 0x3b1. The seven torviria_dialog_ fields run 0x3b2..0x3b8.
     */
    public static final int torviria_dialog_bottom_scroll_view = 0x7f0803b2;

    public static final int torviria_dialog_divider = 0x7f0803b3;

    public static final int torviria_dialog_lifecycle_listener = 0x7f0803b4;

    public static final int torviria_dialog_top_cover_view = 0x7f0803b5;

    public static final int torviria_dialog_top_divider = 0x7f0803b6;

    public static final int torviria_dialog_top_scroll_layout = 0x7f0803b7;

    public static final int torviria_dialog_top_scroll_view = 0x7f0803b8;

    /**
     * Jumps from 0x3b8 to 0x3c4, leaving 0x3b9..0x3c3 unassigned. The torviria_vbadgedrawable_
     * group then runs 0x3c4..0x3cc.
     */
    public static final int torviria_vbadgedrawable_anchor_parent_rom14_0 = 0x7f0803c4;

    public static final int torviria_vbadgedrawable_anchorview_layoutchanged_key_rom14 = 0x7f0803c5;

    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_bottom_end_key_rom14 = 0x7f0803c6;

    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_bottom_start_key_rom14 = 0x7f0803c7;

    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_end_key_rom14 = 0x7f0803c8;

    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_start__key_rom14 = 0x7f0803c9;

    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_noavaliable_key_rom14 = 0x7f0803ca;

    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_top_end_key_rom14 = 0x7f0803cb;

    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_top_start_key_rom14 = 0x7f0803cc;

    public static final int torviria_vcommonlayout_topaddmoreview_container = 0x7f0803cd;

    public static final int torviria_vcoordinatorlayout_blurbottom_rom14_0 = 0x7f0803ce;

    public static final int torviria_vcoordinatorlayout_blurtop_rom14_0 = 0x7f0803cf;

    public static final int torviria_vcoordinatorlayout_dummyview_rom14_0 = 0x7f0803d0;

    public static final int torviria_vcoordinatorlayout_increase_height_compat_id = 0x7f0803d1;

    public static final int torviria_vcoordinatorlayout_translate_height_compat_id = 0x7f0803d2;

    public static final int torviria_vcoordinatorlayout_view_offset_helper_rom14_0 = 0x7f0803d3;

    public static final int torviria_vcoordinatorlayout_vsearchview_active_rom14_0 = 0x7f0803d4;

    public static final int torviria_vcore_animatedvectordrawable_listener_rom14 = 0x7f0803d5;

    public static final int torviria_vcore_badge_drawable_attach_animator_rom14 = 0x7f0803d6;

    public static final int torviria_vcore_badge_drawable_detach_animator_rom14 = 0x7f0803d7;

    public static final int torviria_vcore_isblankview_rom16_0 = 0x7f0803d8;

    public static final int torviria_vcore_targetscrollview_childview_first_rom16_0 = 0x7f0803d9;

    public static final int torviria_vcore_targetscrollview_childview_last_rom16_0 = 0x7f0803da;

    public static final int torviria_vcore_targetscrollview_itemdecoration_drawacontent_rom16_0 = 0x7f0803db;

    public static final int torviria_vcore_viewtouchlistener_alpha_rom14 = 0x7f0803dc;

    public static final int torviria_vcore_viewtouchlistener_animType_rom14 = 0x7f0803dd;

    public static final int torviria_vcore_viewtouchlistener_checkviewenable_animator_rom14 = 0x7f0803de;

    public static final int torviria_vcore_viewtouchlistener_customtouchlistener_rom14 = 0x7f0803df;

    public static final int torviria_vcore_viewtouchlistener_down_animator_animatorlistener_rom14 = 0x7f0803e0;

    public static final int torviria_vcore_viewtouchlistener_down_animator_rom14 = 0x7f0803e1;

    public static final int torviria_vcore_viewtouchlistener_scale_rom14 = 0x7f0803e2;

    public static final int torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14 = 0x7f0803e3;

    public static final int torviria_vcore_viewtouchlistener_up_animator_rom14 = 0x7f0803e4;

    public static final int torviria_vdialog_multi_choice_view_tag = 0x7f0803e5;

    public static final int torviria_vdialog_multiline_view_tag = 0x7f0803e6;

    public static final int torviria_vdialog_single_choice_view_tag = 0x7f0803e7;

    public static final int torviria_vdialog_single_view_tag = 0x7f0803e8;

    /**
     * The two torviria_vmoveboolbutton_ fields are 0x3e9 and 0x3ea. The next field,
     * torviria_vtoolbar_edit_center_title_rom14_0, is 0x3f0, so 0x3eb..0x3ef are skipped.
     */
    public static final int torviria_vmoveboolbutton_rotateloading_loadingColor_rom15_0 = 0x7f0803e9;

    public static final int torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0 = 0x7f0803ea;

    public static final int torviria_vtoolbar_edit_center_title_rom14_0 = 0x7f0803f0;

    public static final int torviria_vtoolbar_edit_left_button_rom14_0 = 0x7f0803f1;

    public static final int torviria_vtoolbar_edit_right_button_rom14_0 = 0x7f0803f2;

    public static final int torviria_vtoolbar_expandedcollasp_container_rom14_0 = 0x7f0803f3;

    public static final int torviria_vtoolbar_expandedcollasp_title_rom14_0 = 0x7f0803f4;

    public static final int torviria_vtoolbar_menu_vcheckbox_rom14_0 = 0x7f0803f5;

    public static final int torviria_vtoolbar_navigation_view_btn_rom14_0 = 0x7f0803f6;

    public static final int torviria_vtoolbar_navigation_view_rom14_0 = 0x7f0803f7;

    public static final int torviria_vtoolbar_normal_sub_title_rom14_0 = 0x7f0803f8;

    public static final int torviria_vtoolbar_normal_title_rom14_0 = 0x7f0803f9;

    public static final int torviria_vtoolbar_tagkey_menuview_mark_top_end_rom14_0 = 0x7f0803fa;

    public static final int torviria_vtoolbar_tagkey_optimize_viewcomsume_isinit_rom14_0 = 0x7f0803fb;

    public static final int torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0 = 0x7f0803fc;

    public static final int torviria_vtoolbar_veditlayout_container_rom14_0 = 0x7f0803fd;

    public static final int torviria_vtoolbar_viewgroup_vcheckbox_rom14_0 = 0x7f0803fe;

    public static final int torviria_vtoolbar_viewgroup_vprogressbar_rom14_0 = 0x7f0803ff;

    public static final int torviria_vtoolbar_vtoolbarinternal_container_rom14_0 = 0x7f080400;

    /**
     * This is the last torviria_ field, at 0x401. The table then resumes with outline at 0x402, so
     * the whole orginui_/torviria_ block occupies 0x3a3..0x401 within the otherwise alphabetical
     * sequence.
     */
    public static final int torviria_vtoolbar_vtoolbarinternal_menulayout_container_rom14_0 = 0x7f080401;

    /**
     * outline is 0x402, one above the preceding field, so numbering continues across the jump back
     * to names starting with 'o'.
     */
    public static final int outline = 0x7f080402;

    public static final int outward = 0x7f080403;

    public static final int overseas = 0x7f080404;

    public static final int overshoot = 0x7f080405;

    public static final int packed = 0x7f080409;

    public static final int padding_intent = 0x7f08040a;

    public static final int parallax = 0x7f080413;

    public static final int parent = 0x7f080414;

    public static final int parentPanel = 0x7f080415;

    public static final int parentRelative = 0x7f080416;

    public static final int parent_matrix = 0x7f080417;

    public static final int password_toggle = 0x7f080418;

    public static final int path = 0x7f080419;

    public static final int pathRelative = 0x7f08041a;

    public static final int percent = 0x7f08041c;

    public static final int permission_sub = 0x7f08041d;

    public static final int permut = 0x7f08041e;

    public static final int pin = 0x7f08041f;

    public static final int play = 0x7f080421;

    public static final int play_progress = 0x7f080425;

    public static final int player_content_frame = 0x7f080427;

    public static final int player_controller_placeholder = 0x7f080428;

    public static final int player_cover = 0x7f080429;

    public static final int player_cover_bg = 0x7f08042a;

    public static final int player_overlay = 0x7f08042b;

    public static final int player_title = 0x7f08042c;

    public static final int player_view = 0x7f08042d;

    public static final int plugin_status_button = 0x7f08042e;

    public static final int popMenuIcon = 0x7f08043a;

    public static final int popMenuTitle = 0x7f08043b;

    public static final int popup_window_arrow = 0x7f08043c;

    public static final int popup_window_container = 0x7f08043d;

    public static final int popup_window_content = 0x7f08043e;

    public static final int popwin_area = 0x7f08043f;

    public static final int position = 0x7f080440;

    public static final int positiveButton = 0x7f080441;

    public static final int postLayout = 0x7f080442;

    public static final int progress = 0x7f080450;

    public static final int progress_bar_layout = 0x7f080452;

    public static final int progress_circular = 0x7f080453;

    public static final int progress_horizontal = 0x7f080454;

    public static final int quitApp = 0x7f08045a;

    public static final int radio = 0x7f08045b;

    public static final int reInstallLayout = 0x7f08045d;

    public static final int rectangles = 0x7f080460;

    public static final int recycler_view = 0x7f080465;

    public static final int restart = 0x7f08046e;

    public static final int reverse = 0x7f080470;

    public static final int reverseSawtooth = 0x7f080471;

    public static final int right = 0x7f080473;

    public static final int rightBottom = 0x7f080474;

    public static final int rightToLeft = 0x7f080475;

    public static final int rightTop = 0x7f080476;

    public static final int right_button = 0x7f080479;

    public static final int right_icon = 0x7f08047a;

    public static final int right_linear_layout = 0x7f08047b;

    public static final int right_selected_icon = 0x7f08047c;

    public static final int right_side = 0x7f08047d;

    public static final int rl_check_box = 0x7f08047e;

    public static final int rl_game_icon = 0x7f080481;

    public static final int rl_insert_screen_game_info = 0x7f080484;

    public static final int rl_insert_screen_image = 0x7f080485;

    public static final int rl_popwin_view = 0x7f080487;

    public static final int rl_toast_view = 0x7f08048c;

    public static final int rounded = 0x7f080495;

    public static final int row_index_key = 0x7f080496;

    public static final int rv_game_list = 0x7f08049d;

    public static final int rv_problem = 0x7f0804a2;

    public static final int save_non_transition_alpha = 0x7f0804a9;

    public static final int save_overlay_view = 0x7f0804aa;

    public static final int sawtooth = 0x7f0804ad;

    /**
     * Lower-case scale is 0x4ae. It is unrelated to Scale (0x1e) apart from the spelling, and the
     * two cannot be used interchangeably.
     */
    public static final int scale = 0x7f0804ae;

    public static final int screen = 0x7f0804af;

    public static final int scrollIndicatorDown = 0x7f0804b1;

    public static final int scrollIndicatorUp = 0x7f0804b2;

    public static final int scrollView = 0x7f0804b3;

    public static final int scroll_content = 0x7f0804b5;

    public static final int scroll_content_stub = 0x7f0804b6;

    public static final int scroll_ll = 0x7f0804b9;

    public static final int scroll_view = 0x7f0804ba;

    public static final int scrollable = 0x7f0804bb;

    public static final int search_badge = 0x7f0804bd;

    public static final int search_bar = 0x7f0804be;

    public static final int search_button = 0x7f0804bf;

    public static final int search_close_btn = 0x7f0804c0;

    public static final int search_edit_frame = 0x7f0804c4;

    public static final int search_go_btn = 0x7f0804c6;

    public static final int search_mag_icon = 0x7f0804d8;

    public static final int search_plate = 0x7f0804da;

    public static final int search_src_text = 0x7f0804e8;

    public static final int search_view = 0x7f0804e9;

    public static final int search_voice_btn = 0x7f0804ea;

    public static final int secondary_button = 0x7f0804f1;

    public static final int segment = 0x7f0804f4;

    public static final int select_dialog_listview = 0x7f0804f5;

    public static final int selected = 0x7f0804f6;

    public static final int selection_type = 0x7f0804f8;

    public static final int sharedValueSet = 0x7f0804fb;

    /**
     * sharedValueSet (0x4fb) and sharedValueUnset (0x4fc) are adjacent values. A check against one
     * does not match the other.
     */
    public static final int sharedValueUnset = 0x7f0804fc;

    public static final int shortcut = 0x7f0804fd;

    public static final int showCustom = 0x7f0804ff;

    public static final int showHome = 0x7f080500;

    public static final int showInSearchViewResult = 0x7f080501;

    public static final int showTitle = 0x7f080502;

    public static final int sideNavigationIcon = 0x7f080503;

    public static final int sin = 0x7f080506;

    public static final int singleButton = 0x7f080507;

    public static final int size = 0x7f08050d;

    /**
     * size_l, size_m, size_s and size_xl are 0x50e..0x511 in letter order (l, m, s, xl), not in
     * any order of size.
     */
    public static final int size_l = 0x7f08050e;

    public static final int size_m = 0x7f08050f;

    public static final int size_s = 0x7f080510;

    public static final int size_xl = 0x7f080511;

    public static final int skipped = 0x7f080517;

    public static final int slide = 0x7f08051a;

    public static final int slideBottom = 0x7f08051b;

    public static final int slideTop = 0x7f08051c;

    public static final int snackbar_action = 0x7f08051e;

    public static final int snackbar_text = 0x7f080520;

    public static final int software = 0x7f080523;

    public static final int south = 0x7f080526;

    public static final int spacer = 0x7f08052c;

    public static final int special_effects_controller_view_tag = 0x7f08052d;

    public static final int spline = 0x7f080530;

    public static final int split_action_bar = 0x7f080532;

    public static final int spread = 0x7f080533;

    public static final int spread_inside = 0x7f080534;

    public static final int spring = 0x7f080535;

    public static final int square = 0x7f080536;

    public static final int src_atop = 0x7f080537;

    public static final int src_in = 0x7f080538;

    public static final int src_over = 0x7f080539;

    public static final int srl_classics_arrow = 0x7f08053a;

    public static final int srl_classics_center = 0x7f08053b;

    public static final int srl_classics_progress = 0x7f08053c;

    public static final int srl_classics_title = 0x7f08053d;

    public static final int srl_classics_update = 0x7f08053e;

    public static final int standard = 0x7f08053f;

    public static final int start = 0x7f080540;

    public static final int startHorizontal = 0x7f080541;

    public static final int startToEnd = 0x7f080542;

    public static final int startVertical = 0x7f080543;

    public static final int start_over = 0x7f080544;

    public static final int start_space = 0x7f080545;

    public static final int staticLayout = 0x7f08054a;

    public static final int staticPostLayout = 0x7f08054b;

    public static final int status_bar = 0x7f08054c;

    public static final int stop = 0x7f08054e;

    public static final int stretch = 0x7f08054f;

    public static final int stroke = 0x7f080550;

    public static final int sub_title = 0x7f080551;

    public static final int submenuarrow = 0x7f080552;

    public static final int submit_area = 0x7f080553;

    public static final int subtitle = 0x7f080554;

    public static final int subtitle_fade = 0x7f080555;

    public static final int sv_other_feedback = 0x7f080558;

    public static final int tabMode = 0x7f08055d;

    public static final int tab_bg = 0x7f08055e;

    public static final int tab_img = 0x7f080562;

    public static final int tab_text = 0x7f080565;

    /**
     * The tag_ fields run from 0x566 with small gaps (for example, 0x570, 0x574 and 0x575 are
     * unused) up to tag_window_insets_animation_callback at 0x57b.
     */
    public static final int tag_accessibility_actions = 0x7f080566;

    public static final int tag_accessibility_clickable_spans = 0x7f080567;

    public static final int tag_accessibility_heading = 0x7f080568;

    public static final int tag_accessibility_pane_title = 0x7f080569;

    public static final int tag_child_view_clear_material = 0x7f08056a;

    public static final int tag_child_view_material_blur_alpha = 0x7f08056b;

    public static final int tag_child_view_show_divider = 0x7f08056c;

    public static final int tag_last_set_fontlevel_curfontlimit = 0x7f08056d;

    public static final int tag_last_set_fontlevel_curtextsize = 0x7f08056e;

    public static final int tag_last_set_fontlevel_curtotextsize = 0x7f08056f;

    public static final int tag_on_apply_window_listener = 0x7f080571;

    public static final int tag_on_receive_content_listener = 0x7f080572;

    public static final int tag_on_receive_content_mime_types = 0x7f080573;

    public static final int tag_screen_reader_focusable = 0x7f080576;

    public static final int tag_state_description = 0x7f080577;

    public static final int tag_transition_group = 0x7f080578;

    public static final int tag_unhandled_key_event_manager = 0x7f080579;

    public static final int tag_unhandled_key_listeners = 0x7f08057a;

    public static final int tag_window_insets_animation_callback = 0x7f08057b;

    public static final int tagkey_scrollview_calculator = 0x7f08057c;

    public static final int test_checkbox_android_button_tint = 0x7f08057d;

    public static final int test_checkbox_app_button_tint = 0x7f08057e;

    public static final int test_radiobutton_android_button_tint = 0x7f08057f;

    public static final int test_radiobutton_app_button_tint = 0x7f080580;

    public static final int text = 0x7f080581;

    /**
     * text2 is 0x582 and textSpacerNoButtons is 0x584, leaving 0x583 unused between them.
     */
    public static final int text2 = 0x7f080582;

    public static final int textSpacerNoButtons = 0x7f080584;

    public static final int textSpacerNoTitle = 0x7f080585;

    public static final int textWatcher = 0x7f080588;

    public static final int text_app_name = 0x7f080589;

    public static final int text_input_end_icon = 0x7f08058a;

    public static final int text_input_error_icon = 0x7f08058b;

    public static final int text_input_start_icon = 0x7f08058c;

    public static final int text_progress_bar = 0x7f08058d;

    public static final int textinput_counter = 0x7f080590;

    public static final int textinput_error = 0x7f080591;

    public static final int textinput_helper_text = 0x7f080592;

    public static final int textinput_placeholder = 0x7f080593;

    public static final int textinput_prefix_text = 0x7f080594;

    public static final int textinput_suffix_text = 0x7f080595;

    public static final int time = 0x7f080599;

    public static final int tips = 0x7f0805a2;

    public static final int tips_content = 0x7f0805a3;

    public static final int tips_img = 0x7f0805a4;

    public static final int tips_inner_layout = 0x7f0805a5;

    public static final int tips_layout = 0x7f0805a6;

    public static final int tips_root = 0x7f0805a7;

    public static final int tips_text = 0x7f0805a8;

    public static final int title = 0x7f0805a9;

    public static final int titleDividerNoCustom = 0x7f0805aa;

    public static final int title_content = 0x7f0805ab;

    public static final int title_template = 0x7f0805ad;

    public static final int toInner = 0x7f0805ae;

    public static final int toOuter = 0x7f0805af;

    public static final int toggle_mode = 0x7f0805b1;

    public static final int toolbar = 0x7f0805b5;

    public static final int toolbar_appbarlayout = 0x7f0805b6;

    public static final int toolbar_bg_iv = 0x7f0805b7;

    public static final int toolbar_collapsing_toolbarlayout = 0x7f0805b8;

    public static final int top = 0x7f0805ba;

    public static final int topPanel = 0x7f0805bb;

    public static final int total_play_duration = 0x7f0805c1;

    public static final int touch_outside = 0x7f0805c2;

    public static final int track_select = 0x7f0805c3;

    public static final int transition_current_scene = 0x7f0805c6;

    public static final int transition_layout_save = 0x7f0805c7;

    public static final int transition_position = 0x7f0805c8;

    public static final int transition_scene_layoutid_cache = 0x7f0805c9;

    public static final int transition_transform = 0x7f0805ca;

    public static final int transport_message = 0x7f0805cb;

    public static final int triangle = 0x7f0805cc;

    public static final int tv_apk_game_status = 0x7f0805d4;

    public static final int tv_back = 0x7f0805d6;

    public static final int tv_center = 0x7f0805da;

    public static final int tv_check_box_tips = 0x7f0805db;

    public static final int tv_clear = 0x7f0805de;

    /**
     * tv_content_1 and tv_content_2 are 0x5e0 and 0x5e1, one step apart like the other numbered
     * pairs in the table.
     */
    public static final int tv_content_1 = 0x7f0805e0;

    public static final int tv_content_2 = 0x7f0805e1;

    public static final int tv_default = 0x7f0805e6;

    public static final int tv_desc = 0x7f0805e7;

    public static final int tv_download_speed = 0x7f0805eb;

    public static final int tv_fast_open = 0x7f0805ee;

    public static final int tv_foot_tips = 0x7f0805f0;

    public static final int tv_game_count = 0x7f0805f2;

    public static final int tv_game_size = 0x7f0805f8;

    public static final int tv_game_tip = 0x7f0805f9;

    public static final int tv_group = 0x7f080602;

    public static final int tv_half_permission_dialog_content = 0x7f080604;

    public static final int tv_i_know_permission = 0x7f080608;

    public static final int tv_input_count = 0x7f080609;

    public static final int tv_insert_game_label = 0x7f08060a;

    public static final int tv_insert_game_play_count = 0x7f08060b;

    public static final int tv_insert_game_title = 0x7f08060c;

    public static final int tv_label = 0x7f080613;

    public static final int tv_left = 0x7f080614;

    public static final int tv_load_error = 0x7f080617;

    public static final int tv_loading = 0x7f080619;

    public static final int tv_negative_button = 0x7f080623;

    public static final int tv_operation = 0x7f080627;

    public static final int tv_play = 0x7f08062c;

    public static final int tv_play_count = 0x7f08062d;

    public static final int tv_plus_points = 0x7f08062e;

    /**
     * tv_policy_message_1.._3 take 0x630..0x632 and tv_policy_title_1.._3 take 0x633..0x635. That
     * is six consecutive values with all messages before all titles.
     */
    public static final int tv_policy_message_1 = 0x7f080630;

    public static final int tv_policy_message_2 = 0x7f080631;

    public static final int tv_policy_message_3 = 0x7f080632;

    public static final int tv_policy_title_1 = 0x7f080633;

    public static final int tv_policy_title_2 = 0x7f080634;

    public static final int tv_policy_title_3 = 0x7f080635;

    public static final int tv_popwin_action_btn = 0x7f080636;

    public static final int tv_popwin_msg = 0x7f080637;

    public static final int tv_positive_button = 0x7f080638;

    public static final int tv_red_point = 0x7f080640;

    public static final int tv_right = 0x7f080642;

    public static final int tv_scroll_message = 0x7f080646;

    public static final int tv_start_dialog_game_title = 0x7f08064b;

    public static final int tv_start_dialog_start = 0x7f08064c;

    public static final int tv_start_dialog_title = 0x7f08064d;

    public static final int tv_subtitle_1 = 0x7f080653;

    public static final int tv_subtitle_2 = 0x7f080654;

    public static final int tv_title = 0x7f08065d;

    public static final int tv_title_single = 0x7f08065f;

    public static final int tv_toast = 0x7f080661;

    public static final int tv_toast_msg = 0x7f080662;

    public static final int tv_vtip = 0x7f080667;

    public static final int tv_vtitle = 0x7f080668;

    /**
     * type44, type45 and type49 are 0x67a, 0x67b and 0x67c, consecutive values for suffixes that
     * are not. type56, type60 and type84 continue at 0x67d..0x67f.
     */
    public static final int type44 = 0x7f08067a;

    public static final int type45 = 0x7f08067b;

    public static final int type49 = 0x7f08067c;

    public static final int type56 = 0x7f08067d;

    public static final int type60 = 0x7f08067e;

    public static final int type84 = 0x7f08067f;

    public static final int typeCustomTopLayout = 0x7f080680;

    public static final int typeCustomView = 0x7f080681;

    public static final int typeDefaultNo = 0x7f080682;

    /**
     * typeMergeVToolbar_HoldingLayout is 0x685 after typeDefaultNo at 0x682, so 0x683 and 0x684
     * are unused.
     */
    public static final int typeMergeVToolbar_HoldingLayout = 0x7f080685;

    public static final int typeMergeVToolbar_HoldingLayout_VAppbarLayout = 0x7f080686;

    public static final int typeMergeVToolbar_VAppbarlayout = 0x7f080687;

    public static final int typeVAppBarLayoutVSearchMenu = 0x7f080688;

    public static final int typeVAppBarLayoutVTabLayout = 0x7f080689;

    public static final int typeVAppbarLayout = 0x7f08068a;

    public static final int typeVSearchView = 0x7f08068b;

    public static final int typeVTabLayout = 0x7f08068c;

    public static final int typeVTabLayoutIcon = 0x7f08068d;

    public static final int typeVToolbar = 0x7f08068e;

    public static final int uncheck = 0x7f080699;

    public static final int unchecked = 0x7f08069a;

    public static final int uniform = 0x7f08069b;

    public static final int unlabeled = 0x7f08069c;

    public static final int up = 0x7f08069d;

    public static final int update = 0x7f08069e;

    public static final int updateLayout = 0x7f08069f;

    public static final int update_icon = 0x7f0806a0;

    public static final int useLogo = 0x7f0806a1;

    public static final int v_anim = 0x7f0806a3;

    public static final int v_bottom_line = 0x7f0806a5;

    public static final int v_split_line = 0x7f0806ab;

    public static final int vbutton_icon = 0x7f0806ac;

    public static final int vbutton_sub_title = 0x7f0806ad;

    public static final int vbutton_title = 0x7f0806ae;

    public static final int version = 0x7f0806af;

    public static final int vertical = 0x7f0806b0;

    public static final int vertical_only = 0x7f0806b1;

    public static final int video_progress_view = 0x7f0806b4;

    public static final int view_bottom = 0x7f0806c2;

    public static final int view_offset_helper = 0x7f0806d6;

    public static final int view_start = 0x7f0806e3;

    public static final int view_top = 0x7f0806ed;

    public static final int view_transition = 0x7f0806ee;

    public static final int view_tree_lifecycle_owner = 0x7f0806ef;

    public static final int view_tree_saved_state_registry_owner = 0x7f0806f0;

    public static final int view_tree_view_model_store_owner = 0x7f0806f1;

    public static final int vigour_barrier = 0x7f080700;

    public static final int vigour_first_icon = 0x7f080702;

    public static final int vigour_second_icon = 0x7f08070e;

    public static final int vigour_tabLayout = 0x7f08070f;

    public static final int vigour_tab_text = 0x7f080710;

    public static final int vigour_third_icon = 0x7f080711;

    public static final int visible = 0x7f080713;

    public static final int visible_removing_fragment_view_tag = 0x7f080714;

    public static final int vivo_crash_update_recommend = 0x7f080715;

    /**
     * From this field, values run without a gap from 0x71d through 0x738. The next value after
     * that run is 0x73e.
     */
    public static final int vivo_protocol_message = 0x7f08071d;

    public static final int vivo_protocol_url = 0x7f08071e;

    public static final int vivo_upgrade_checkbox = 0x7f08071f;

    public static final int vivo_upgrade_desc = 0x7f080720;

    public static final int vivo_upgrade_desc_layout = 0x7f080721;

    public static final int vivo_upgrade_desc_title = 0x7f080722;

    public static final int vivo_upgrade_download_progress = 0x7f080723;

    public static final int vivo_upgrade_download_progress_layout = 0x7f080724;

    public static final int vivo_upgrade_download_progress_text = 0x7f080725;

    public static final int vivo_upgrade_error_message = 0x7f080726;

    public static final int vivo_upgrade_install_message = 0x7f080727;

    public static final int vivo_upgrade_message_more = 0x7f080728;

    public static final int vivo_upgrade_negative_btn = 0x7f080729;

    public static final int vivo_upgrade_negative_btn_layout = 0x7f08072a;

    public static final int vivo_upgrade_positive_btn = 0x7f08072b;

    public static final int vivo_upgrade_positive_btn_layout = 0x7f08072c;

    public static final int vivo_upgrade_protocol_warning = 0x7f08072d;

    public static final int vivo_upgrade_single_btn = 0x7f08072e;

    public static final int vivo_upgrade_single_btn_layout = 0x7f08072f;

    public static final int vivo_upgrade_subtitle_patch_size = 0x7f080730;

    public static final int vivo_upgrade_subtitle_scrollview = 0x7f080731;

    public static final int vivo_upgrade_subtitle_size = 0x7f080732;

    public static final int vivo_upgrade_subtitle_size_layout = 0x7f080733;

    public static final int vivo_upgrade_subtitle_slash = 0x7f080734;

    public static final int vivo_upgrade_subtitle_version = 0x7f080735;

    public static final int vivo_upgrade_subtitle_version_layout = 0x7f080736;

    public static final int vivo_upgrade_title = 0x7f080737;

    public static final int vivo_upgrade_v_fun_guide = 0x7f080738;

    /**
     * vlistpopupwindow_vs_item_merge_content takes 0x73e, after the skipped range 0x739..0x73d.
     */
    public static final int vlistpopupwindow_vs_item_merge_content = 0x7f08073e;

    public static final int vpoppush_action = 0x7f08073f;

    public static final int vpoppush_close = 0x7f080740;

    public static final int vpoppush_icon = 0x7f080741;

    public static final int vpoppush_main_text = 0x7f080742;

    public static final int vpoppush_sub_text = 0x7f080743;

    public static final int vtablayout_background_drawable = 0x7f080744;

    /**
     * west is 0x74b, and window at 0x74d leaves 0x74c unused.
     */
    public static final int west = 0x7f08074b;

    public static final int window = 0x7f08074d;

    public static final int withText = 0x7f08074e;

    public static final int withinBounds = 0x7f08074f;

    public static final int worm = 0x7f080750;

    public static final int wrap = 0x7f080751;

    public static final int wrap_content = 0x7f080752;

    public static final int wrap_content_constrained = 0x7f080753;

    public static final int wv_popwin = 0x7f080754;

    public static final int wv_verify_dialog = 0x7f080755;

    public static final int x_left = 0x7f080756;

    public static final int x_right = 0x7f080757;

    /**
     * The last declared field, at 0x758. From BLACK at 0x002, the span is 0x756 = 1878 steps, and
     * the table declares far fewer fields than that, so most numbers in the span have no name
     * here.
     */
    public static final int zero_corner_chip = 0x7f080758;
}
