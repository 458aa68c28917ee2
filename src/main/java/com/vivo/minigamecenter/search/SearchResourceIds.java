/*
 * Defines a fixed table of integer ids as public static final int fields, with no methods and no
 * state beyond these numbers. Values rise strictly from the first field to the last, 2131230722 to
 * 2131232600, so no two names share a number. The steps between neighbours vary, and many numbers
 * in that span have no name here. Names follow character-code order, with capitals before the
 * underscore and the underscore before lowercase letters. The torviria_ block is the one
 * exception: it sits among the names that start with 'o'.
 */
package com.vivo.minigamecenter.search;

/** View id constants of the search module's resources. */
public final class SearchResourceIds {
    /**
     * This is the lowest value in the class. Each field is static, final and set from an int
     * literal, so it is a constant variable. The compiler copies its number into every class that
     * reads it, and a caller that is not recompiled after a change here keeps the old number.
     * Because they are constants, these fields can also serve as switch case labels.
     */
    public static final int BLACK = 2131230722;
    /**
     * Capitalized names come first because uppercase letters (65 to 90) sort below the underscore
     * (95) and lowercase letters (97 to 122). BOTTOM_END precedes BOTTOM_START because 'E' is
     * below 'S'. The step from BLACK is 2, so no name here holds 2131230723.
     */
    public static final int BOTTOM_END = 2131230724;
    public static final int BOTTOM_START = 2131230725;
    public static final int CENTER_VERTIACAL_END = 2131230726;
    public static final int CENTER_VERTIACAL_START = 2131230727;
    /**
     * The step from CENTER_VERTIACAL_START (2131230727) to FixedBehind is 5. That leaves
     * 2131230728 to 2131230731 with no name, so code must not assume that neighbouring ids differ
     * by one.
     */
    public static final int FixedBehind = 2131230732;
    public static final int FixedFront = 2131230733;
    public static final int MatchLayout = 2131230738;
    public static final int NO_DEBUG = 2131230741;
    /**
     * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS are consecutive, 2131230746 to 2131230748. They come
     * before Scale because 'H' (72) is below 'c' (99) in the second position.
     */
    public static final int SHOW_ALL = 2131230746;
    public static final int SHOW_PATH = 2131230747;
    public static final int SHOW_PROGRESS = 2131230748;
    /**
     * Scale (2131230750) and scale (2131231918) are separate fields because Java names are
     * case-sensitive. They are 1168 apart, so using the wrong case still compiles but yields a
     * different id.
     */
    public static final int Scale = 2131230750;
    public static final int TOP_END = 2131230753;
    public static final int TOP_START = 2131230754;
    public static final int Translate = 2131230755;
    /**
     * WHITE, at 2131230756, is the last capitalized name. The lowercase names start at accelerate,
     * four higher at 2131230760.
     */
    public static final int WHITE = 2131230756;
    public static final int accelerate = 2131230760;
    /**
     * This name sorts before the custom-action block because, after the shared accessibility_
     * prefix, 'a' precedes 'c'. No name here holds 2131230762, the number between it and the first
     * custom action.
     */
    public static final int accessibility_action_clickable_span = 2131230761;
    /**
     * The 32 custom-action constants, suffixes 0 to 31, fill the contiguous run 2131230763 to
     * 2131230794 in string order: 0, 1, 10 to 19, 2, 20 to 29, 3, 30, 31, then 4 to 9. The id for
     * suffix n therefore cannot be computed as 2131230763 + n. For n = 2 that sum gives
     * 2131230765, which belongs to action_10.
     */
    public static final int accessibility_custom_action_0 = 2131230763;
    public static final int accessibility_custom_action_1 = 2131230764;
    public static final int accessibility_custom_action_10 = 2131230765;
    public static final int accessibility_custom_action_11 = 2131230766;
    public static final int accessibility_custom_action_12 = 2131230767;
    public static final int accessibility_custom_action_13 = 2131230768;
    public static final int accessibility_custom_action_14 = 2131230769;
    public static final int accessibility_custom_action_15 = 2131230770;
    public static final int accessibility_custom_action_16 = 2131230771;
    public static final int accessibility_custom_action_17 = 2131230772;
    public static final int accessibility_custom_action_18 = 2131230773;
    public static final int accessibility_custom_action_19 = 2131230774;
    /**
     * action_2 lands at 2131230775, eleven above action_1 (2131230764), because the ten constants
     * action_10 to action_19 sort between them.
     */
    public static final int accessibility_custom_action_2 = 2131230775;
    public static final int accessibility_custom_action_20 = 2131230776;
    public static final int accessibility_custom_action_21 = 2131230777;
    public static final int accessibility_custom_action_22 = 2131230778;
    public static final int accessibility_custom_action_23 = 2131230779;
    public static final int accessibility_custom_action_24 = 2131230780;
    public static final int accessibility_custom_action_25 = 2131230781;
    public static final int accessibility_custom_action_26 = 2131230782;
    public static final int accessibility_custom_action_27 = 2131230783;
    public static final int accessibility_custom_action_28 = 2131230784;
    public static final int accessibility_custom_action_29 = 2131230785;
    public static final int accessibility_custom_action_3 = 2131230786;
    public static final int accessibility_custom_action_30 = 2131230787;
    public static final int accessibility_custom_action_31 = 2131230788;
    /**
     * From suffix 4 on, string order matches numeric order again, so action_4 to action_9 run
     * 2131230789 to 2131230794 one step apart.
     */
    public static final int accessibility_custom_action_4 = 2131230789;
    public static final int accessibility_custom_action_5 = 2131230790;
    public static final int accessibility_custom_action_6 = 2131230791;
    public static final int accessibility_custom_action_7 = 2131230792;
    public static final int accessibility_custom_action_8 = 2131230793;
    public static final int accessibility_custom_action_9 = 2131230794;
    /**
     * actionDown, actionDownUp and actionUp come before action_bar because capital 'D' (68) and
     * 'U' (85) sort below the underscore (95). The three take 2131230796 to 2131230798.
     */
    public static final int actionDown = 2131230796;
    public static final int actionDownUp = 2131230797;
    public static final int actionUp = 2131230798;
    /**
     * action_bar through action_text form one consecutive run, 2131230799 to 2131230815, seventeen
     * ids. action_text precedes actions because '_' (95) is below 's' (115).
     */
    public static final int action_bar = 2131230799;
    public static final int action_bar_activity_content = 2131230800;
    public static final int action_bar_container = 2131230801;
    public static final int action_bar_root = 2131230802;
    public static final int action_bar_spinner = 2131230803;
    public static final int action_bar_subtitle = 2131230804;
    public static final int action_bar_title = 2131230805;
    public static final int action_container = 2131230806;
    public static final int action_context_bar = 2131230807;
    public static final int action_divider = 2131230808;
    public static final int action_image = 2131230809;
    public static final int action_menu_divider = 2131230810;
    public static final int action_menu_presenter = 2131230811;
    public static final int action_mode_bar = 2131230812;
    public static final int action_mode_bar_stub = 2131230813;
    public static final int action_mode_close_button = 2131230814;
    public static final int action_text = 2131230815;
    public static final int actions = 2131230817;
    public static final int activity_chooser_view_content = 2131230818;
    public static final int add = 2131230822;
    public static final int adornmentLogoIcon = 2131230827;
    public static final int alertTitle = 2131230829;
    public static final int aligned = 2131230830;
    /**
     * all and allStates are adjacent, at 2131230831 and 2131230832, and differ from SHOW_ALL
     * (2131230746). Since every value in the class is different, an uppercase and a lowercase
     * spelling of the same word never share an id.
     */
    public static final int all = 2131230831;
    public static final int allStates = 2131230832;
    public static final int always = 2131230834;
    public static final int anim_content = 2131230837;
    public static final int animateToEnd = 2131230838;
    public static final int animateToStart = 2131230839;
    public static final int animation_view = 2131230840;
    public static final int antiClockwise = 2131230841;
    public static final int anticipate = 2131230842;
    public static final int appName = 2131230853;
    public static final int arc = 2131230864;
    public static final int asConfigured = 2131230870;
    public static final int async = 2131230871;
    /**
     * auto, autoComplete, autoCompleteToEnd, autoCompleteToStart and automatic run 2131230872 to
     * 2131230876. autoComplete precedes automatic because 'C' (67) is below 'm' (109).
     */
    public static final int auto = 2131230872;
    public static final int autoComplete = 2131230873;
    public static final int autoCompleteToEnd = 2131230874;
    public static final int autoCompleteToStart = 2131230875;
    public static final int automatic = 2131230876;
    public static final int banner_container = 2131230879;
    public static final int barrier = 2131230881;
    public static final int baseline = 2131230886;
    public static final int beginning = 2131230888;
    public static final int bestChoice = 2131230889;
    public static final int bg = 2131230890;
    /**
     * bg_view and bg_view2 are consecutive, 2131230892 and 2131230893. A bare name sorts before
     * the same name with a suffix added, so in this class the unsuffixed id is the lower of such a
     * pair.
     */
    public static final int bg_view = 2131230892;
    public static final int bg_view2 = 2131230893;
    /**
     * The blank_ constants form the unbroken run 2131230898 to 2131230906, nine ids. Their order
     * follows the names alone: assist_text, bottom_operate, center, icon, icon_text_layout,
     * operate, root_view, text, view.
     */
    public static final int blank_assist_text = 2131230898;
    public static final int blank_bottom_operate = 2131230899;
    public static final int blank_center = 2131230900;
    public static final int blank_icon = 2131230901;
    public static final int blank_icon_text_layout = 2131230902;
    public static final int blank_operate = 2131230903;
    public static final int blank_root_view = 2131230904;
    public static final int blank_text = 2131230905;
    public static final int blank_view = 2131230906;
    public static final int blocking = 2131230908;
    public static final int bottom = 2131230910;
    public static final int bounce = 2131230914;
    /**
     * btn_back (2131230918) and btn_commit (2131230920) leave 2131230919 unnamed. btn_exit through
     * btn_popwin_cross_container then follow with no gaps up to 2131230925.
     */
    public static final int btn_back = 2131230918;
    public static final int btn_commit = 2131230920;
    public static final int btn_exit = 2131230921;
    public static final int btn_pause = 2131230922;
    public static final int btn_play = 2131230923;
    public static final int btn_popwin_cross = 2131230924;
    public static final int btn_popwin_cross_container = 2131230925;
    public static final int buttonPanel = 2131230933;
    public static final int button_layout = 2131230934;
    public static final int buttonbarPanel = 2131230935;
    public static final int buttons = 2131230936;
    public static final int byRomVersion = 2131230937;
    public static final int callMeasure = 2131230939;
    public static final int cancel = 2131230940;
    public static final int cancel_button = 2131230941;
    public static final int carryVelocity = 2131230948;
    public static final int cb_check_box = 2131230953;
    public static final int cb_never_show_again = 2131230954;
    public static final int center = 2131230955;
    public static final int chain = 2131230958;
    public static final int chain2 = 2131230959;
    /**
     * check (2131230961), checkbox (2131230963) and checked (2131230965) are two apart each. They
     * are three separate ids, so matching one never matches the others.
     */
    public static final int check = 2131230961;
    public static final int checkbox = 2131230963;
    public static final int checked = 2131230965;
    /**
     * chip, chip1, chip2, chip3 and chip_group are consecutive, 2131230966 to 2131230970. So chipN
     * equals 2131230966 + N for N from 1 to 3, and this holds only because no two-digit suffix
     * exists.
     */
    public static final int chip = 2131230966;
    public static final int chip1 = 2131230967;
    public static final int chip2 = 2131230968;
    public static final int chip3 = 2131230969;
    public static final int chip_group = 2131230970;
    public static final int chronometer = 2131230971;
    public static final int circle_center = 2131230972;
    public static final int circular = 2131230973;
    /**
     * cl_bg and cl_policy_header come before clear because '_' (95) is below 'e' (101) in the
     * third position.
     */
    public static final int cl_bg = 2131230976;
    public static final int cl_policy_header = 2131230980;
    public static final int clear = 2131230983;
    public static final int clear_text = 2131230984;
    public static final int clockwise = 2131230988;
    public static final int close_up_button_img = 2131230989;
    public static final int closest = 2131230990;
    public static final int collapseActionView = 2131230996;
    public static final int component = 2131231000;
    public static final int compress = 2131231001;
    public static final int confirm_button = 2131231002;
    public static final int constraint = 2131231003;
    public static final int container = 2131231004;
    /**
     * content is 2131231006 and contentPanel is 2131231009, while content_root_layout is
     * 2131231021. Capital 'P' sorts below '_', so contentPanel precedes every content_ name.
     */
    public static final int content = 2131231006;
    public static final int contentPanel = 2131231009;
    public static final int content_checkbox_layout = 2131231010;
    public static final int content_description = 2131231011;
    public static final int content_loading_layout_desc = 2131231012;
    public static final int content_loading_layout_progressbar = 2131231013;
    /**
     * The content_progress_layout family takes 2131231015 to 2131231020 with no gap.
     * content_progress_info_layout sits just below it at 2131231014 because 'i' precedes 'l'.
     */
    public static final int content_progress_info_layout = 2131231014;
    public static final int content_progress_layout = 2131231015;
    public static final int content_progress_layout_main_text = 2131231016;
    public static final int content_progress_layout_num = 2131231017;
    public static final int content_progress_layout_percent = 2131231018;
    public static final int content_progress_layout_progressbar = 2131231019;
    public static final int content_progress_layout_text = 2131231020;
    public static final int content_root_layout = 2131231021;
    public static final int content_tip = 2131231022;
    public static final int contiguous = 2131231023;
    public static final int continuousVelocity = 2131231024;
    public static final int coordinator = 2131231025;
    public static final int cos = 2131231028;
    public static final int counterclockwise = 2131231030;
    public static final int currentState = 2131231032;
    public static final int current_play_position = 2131231033;
    public static final int custom = 2131231034;
    public static final int customPanel = 2131231035;
    public static final int cut = 2131231037;
    /**
     * dataBinding (2131231038) precedes date_picker_actions (2131231041) because 'a' is below 'e'
     * in the fourth letter.
     */
    public static final int dataBinding = 2131231038;
    public static final int date_picker_actions = 2131231041;
    public static final int decelerate = 2131231044;
    public static final int decelerateAndComplete = 2131231045;
    public static final int decor_content_parent = 2131231046;
    public static final int defaultHeight = 2131231048;
    public static final int defaultType = 2131231049;
    public static final int default_activity_button = 2131231050;
    public static final int deltaRelative = 2131231051;
    public static final int demestic = 2131231052;
    public static final int description_title = 2131231055;
    public static final int design_bottom_sheet = 2131231056;
    public static final int design_menu_item_action_area = 2131231057;
    public static final int design_menu_item_action_area_stub = 2131231058;
    public static final int design_menu_item_text = 2131231059;
    public static final int design_navigation_view = 2131231060;
    public static final int dialog_button = 2131231063;
    public static final int disableHome = 2131231066;
    public static final int disjoint = 2131231070;
    public static final int divider = 2131231071;
    public static final int dot = 2131231073;
    public static final int download = 2131231074;
    /**
     * The eight drag constants run 2131231077 to 2131231084. dragAnticlockwise comes first because
     * capital 'A' is the lowest letter after the drag prefix.
     */
    public static final int dragAnticlockwise = 2131231077;
    public static final int dragClockwise = 2131231078;
    public static final int dragDown = 2131231079;
    public static final int dragEnd = 2131231080;
    public static final int dragLeft = 2131231081;
    public static final int dragRight = 2131231082;
    public static final int dragStart = 2131231083;
    public static final int dragUp = 2131231084;
    public static final int dropdown_menu = 2131231085;
    /**
     * easeIn, easeInOut and easeOut are consecutive. easeIn comes first because a name sorts
     * before any longer name that extends it.
     */
    public static final int easeIn = 2131231086;
    public static final int easeInOut = 2131231087;
    public static final int easeOut = 2131231088;
    public static final int east = 2131231089;
    public static final int edit_query = 2131231091;
    public static final int edit_text_id = 2131231093;
    public static final int elastic = 2131231094;
    public static final int end = 2131231096;
    public static final int endToStart = 2131231097;
    public static final int error_view = 2131231103;
    public static final int et_other_feedback = 2131231104;
    public static final int expand_activities_button = 2131231107;
    public static final int expand_button_img = 2131231108;
    public static final int expanded_menu = 2131231109;
    public static final int fade = 2131231115;
    public static final int feed_back_text = 2131231120;
    public static final int fill = 2131231121;
    public static final int filled = 2131231124;
    public static final int fixed = 2131231129;
    public static final int fl_never_show_again = 2131231132;
    public static final int fl_web_contain = 2131231133;
    public static final int flip = 2131231134;
    public static final int floating = 2131231135;
    public static final int forever = 2131231137;
    public static final int fragment_container_view_tag = 2131231138;
    public static final int fromDefault = 2131231140;
    public static final int fromTorviRia = 2131231141;
    public static final int frost = 2131231142;
    public static final int game_count = 2131231154;
    public static final int game_group = 2131231155;
    /**
     * This sorts apart from the game_search_ block because 'h' follows the shared game_ prefix.
     * Its value, 2131231156, is fifteen below game_search_default_page.
     */
    public static final int game_header_search_btn = 2131231156;
    public static final int game_icon = 2131231157;
    /**
     * game_icon (2131231157) through game_icon3 (2131231160) are consecutive, so game_iconN is
     * 2131231157 + N. game_item1 starts at 2131231163, which leaves 2131231161 and 2131231162
     * unnamed.
     */
    public static final int game_icon1 = 2131231158;
    public static final int game_icon2 = 2131231159;
    public static final int game_icon3 = 2131231160;
    public static final int game_item1 = 2131231163;
    public static final int game_item2 = 2131231164;
    public static final int game_item3 = 2131231165;
    public static final int game_name = 2131231167;
    /**
     * The twelve game_search_ constants fill 2131231171 to 2131231182 with no gaps. After them the
     * next name, ghost_view, is seven higher at 2131231189.
     */
    public static final int game_search_default_page = 2131231171;
    public static final int game_search_header = 2131231172;
    public static final int game_search_header_back = 2131231173;
    public static final int game_search_header_delete_btn = 2131231174;
    public static final int game_search_header_input_box = 2131231175;
    public static final int game_search_history_layout = 2131231176;
    public static final int game_search_history_txt = 2131231177;
    public static final int game_search_hot_search_area = 2131231178;
    public static final int game_search_hot_text_line_layout = 2131231179;
    public static final int game_search_input_erea = 2131231180;
    public static final int game_search_layer = 2131231181;
    public static final int game_search_result_area = 2131231182;
    public static final int ghost_view = 2131231189;
    public static final int ghost_view_holder = 2131231190;
    public static final int gift_icon = 2131231191;
    public static final int glide_custom_view_target_tag = 2131231195;
    public static final int glide_tag = 2131231196;
    public static final int gone = 2131231197;
    public static final int group_divider = 2131231203;
    public static final int guideline = 2131231207;
    public static final int hardware = 2131231208;
    public static final int header = 2131231209;
    public static final int header_title = 2131231210;
    public static final int header_view = 2131231211;
    public static final int hide_ime_id = 2131231212;
    public static final int home = 2131231216;
    public static final int homeAsUp = 2131231217;
    public static final int honorRequest = 2131231218;
    public static final int horizontal = 2131231219;
    public static final int horizontal_only = 2131231220;
    /**
     * hot_game_layout through hot_word_list form the unbroken run 2131231224 to 2131231230.
     * hot_game_list_grid and hot_game_list_title follow hot_game_list because a prefix sorts
     * first.
     */
    public static final int hot_game_layout = 2131231224;
    public static final int hot_game_list = 2131231225;
    public static final int hot_game_list_grid = 2131231226;
    public static final int hot_game_list_title = 2131231227;
    public static final int hot_search_area = 2131231228;
    public static final int hot_search_swap = 2131231229;
    public static final int hot_word_list = 2131231230;
    public static final int hour = 2131231231;
    public static final int icon = 2131231234;
    public static final int icon_bg = 2131231235;
    public static final int icon_group = 2131231237;
    public static final int icon_img = 2131231238;
    public static final int icon_layout = 2131231239;
    public static final int icon_message = 2131231240;
    public static final int icon_view = 2131231246;
    public static final int ifRoom = 2131231248;
    public static final int ignore = 2131231249;
    public static final int ignoreRequest = 2131231250;
    public static final int image = 2131231251;
    public static final int image_app_icon = 2131231252;
    public static final int immediateStop = 2131231253;
    public static final int included = 2131231254;
    public static final int indent = 2131231255;
    public static final int index_icon = 2131231256;
    public static final int info = 2131231257;
    public static final int invisible = 2131231259;
    public static final int inward = 2131231260;
    public static final int italic = 2131231262;
    public static final int item_content = 2131231264;
    public static final int item_content_with_dot = 2131231265;
    public static final int item_divider = 2131231266;
    public static final int item_normal_divider = 2131231267;
    public static final int item_root = 2131231268;
    public static final int item_title = 2131231270;
    public static final int item_touch_helper_previous_elevation = 2131231271;
    public static final int iv_apk_loaded_label = 2131231273;
    public static final int iv_app_icon = 2131231274;
    public static final int iv_back = 2131231277;
    public static final int iv_bg = 2131231280;
    public static final int iv_box = 2131231284;
    public static final int iv_close = 2131231286;
    public static final int iv_close_button = 2131231287;
    public static final int iv_close_insert_screen = 2131231288;
    public static final int iv_continue = 2131231291;
    public static final int iv_game_icon = 2131231296;
    public static final int iv_game_load_label = 2131231297;
    public static final int iv_game_picture = 2131231298;
    public static final int iv_game_tip = 2131231300;
    public static final int iv_icon = 2131231306;
    /**
     * iv_icon_bg1 and iv_icon_bg2 are consecutive, 2131231308 and 2131231309. iv_icon itself is
     * 2131231306, two below, so the bgN ids are not iv_icon + N; iv_icon + 1, 2131231307, has no
     * name.
     */
    public static final int iv_icon_bg1 = 2131231308;
    public static final int iv_icon_bg2 = 2131231309;
    public static final int iv_insert_screen = 2131231314;
    public static final int iv_insert_screen_game_icon = 2131231315;
    public static final int iv_more = 2131231323;
    public static final int iv_play = 2131231328;
    public static final int iv_plugin_mask = 2131231329;
    /**
     * iv_policy_icon_1 to iv_policy_icon_3 run 2131231332 to 2131231334, so index n maps to
     * 2131231331 + n for n from 1 to 3.
     */
    public static final int iv_policy_icon_1 = 2131231332;
    public static final int iv_policy_icon_2 = 2131231333;
    public static final int iv_policy_icon_3 = 2131231334;
    public static final int iv_popwin_action_btn_anim = 2131231335;
    public static final int iv_popwin_icon = 2131231336;
    public static final int iv_quick_play = 2131231342;
    public static final int iv_right_menu = 2131231352;
    public static final int iv_start_dialog_game_icon = 2131231360;
    public static final int iv_sub_bg = 2131231361;
    public static final int iv_toast_icon = 2131231372;
    public static final int iv_toast_light_effect = 2131231373;
    public static final int iv_vimg = 2131231379;
    public static final int jumpToEnd = 2131231396;
    public static final int jumpToStart = 2131231397;
    public static final int keep_background = 2131231398;
    /**
     * l1_exit_app and l1_exit_game sit between keep_background and labeled because the digit '1'
     * (49) sorts below 'a' (97).
     */
    public static final int l1_exit_app = 2131231399;
    public static final int l1_exit_game = 2131231400;
    public static final int labeled = 2131231413;
    public static final int layout = 2131231431;
    public static final int layout_apk_game_status = 2131231432;
    public static final int layout_game_info = 2131231434;
    public static final int layout_load_end = 2131231436;
    public static final int layout_load_error = 2131231437;
    public static final int layout_loading = 2131231438;
    public static final int left = 2131231439;
    public static final int leftToRight = 2131231440;
    public static final int leftTop = 2131231441;
    public static final int left_icon = 2131231444;
    /**
     * level1 to level7 are consecutive, 2131231446 to 2131231452, so levelN equals 2131231445 + N.
     * For level4 that gives 2131231449. The formula covers only 1 to 7, the suffixes present.
     */
    public static final int level1 = 2131231446;
    public static final int level2 = 2131231447;
    public static final int level3 = 2131231448;
    public static final int level4 = 2131231449;
    public static final int level5 = 2131231450;
    public static final int level6 = 2131231451;
    public static final int level7 = 2131231452;
    /**
     * line (2131231454) is followed by line1, line3, then line_1 to line_3. line3 directly follows
     * line1 at 2131231456 because there is no line2 here. The digit suffixes come before the
     * underscore ones because '1' (49) and '3' (51) sort below '_' (95). line1 and line_1 are
     * different ids, two apart.
     */
    public static final int line = 2131231454;
    public static final int line1 = 2131231455;
    public static final int line3 = 2131231456;
    public static final int line_1 = 2131231457;
    public static final int line_2 = 2131231458;
    public static final int line_3 = 2131231459;
    public static final int linear = 2131231460;
    public static final int listMode = 2131231461;
    public static final int list_icon = 2131231462;
    public static final int list_item = 2131231463;
    public static final int list_main_content = 2131231464;
    public static final int list_main_item = 2131231465;
    /**
     * list_select_item_container and its _checkbox and _radiobtn variants are consecutive,
     * 2131231466 to 2131231468.
     */
    public static final int list_select_item_container = 2131231466;
    public static final int list_select_item_container_checkbox = 2131231467;
    public static final int list_select_item_container_radiobtn = 2131231468;
    public static final int list_sub_item = 2131231469;
    /**
     * The ll_ names precede the lly_ names because '_' (95) sorts below 'y' (121).
     */
    public static final int ll_close = 2131231470;
    public static final int ll_dualButton = 2131231473;
    public static final int ll_more = 2131231475;
    public static final int ll_singleButton = 2131231479;
    public static final int lly_completed_dialog = 2131231483;
    public static final int lly_dialog = 2131231484;
    public static final int lly_webView_contain = 2131231490;
    public static final int loading_mask = 2131231494;
    public static final int loading_text = 2131231495;
    public static final int loading_view = 2131231496;
    public static final int login_view = 2131231497;
    public static final int lottie_layer_name = 2131231500;
    public static final int lottie_mask = 2131231501;
    public static final int lottie_view = 2131231503;
    public static final int ly_btn = 2131231504;
    public static final int main_button = 2131231505;
    /**
     * margin_20 and margin_24 are plain ids, 2131231506 and 2131231507. The digits in a name have
     * no counterpart in its value, so nothing should be worked out from them.
     */
    public static final int margin_20 = 2131231506;
    public static final int margin_24 = 2131231507;
    public static final int margin_intent = 2131231508;
    public static final int masked = 2131231511;
    public static final int match_constraint = 2131231512;
    public static final int match_parent = 2131231513;
    /**
     * The material_ constants form the contiguous run 2131231514 to 2131231532, nineteen ids, with
     * material_value_index closing it.
     */
    public static final int material_clock_display = 2131231514;
    public static final int material_clock_face = 2131231515;
    public static final int material_clock_hand = 2131231516;
    public static final int material_clock_period_am_button = 2131231517;
    public static final int material_clock_period_pm_button = 2131231518;
    public static final int material_clock_period_toggle = 2131231519;
    public static final int material_hour_text_input = 2131231520;
    public static final int material_hour_tv = 2131231521;
    public static final int material_label = 2131231522;
    public static final int material_minute_text_input = 2131231523;
    public static final int material_minute_tv = 2131231524;
    public static final int material_textinput_timepicker = 2131231525;
    public static final int material_timepicker_cancel_button = 2131231526;
    public static final int material_timepicker_container = 2131231527;
    public static final int material_timepicker_edit_text = 2131231528;
    public static final int material_timepicker_mode_button = 2131231529;
    public static final int material_timepicker_ok_button = 2131231530;
    public static final int material_timepicker_view = 2131231531;
    public static final int material_value_index = 2131231532;
    public static final int mediacontroller_playing_loading_progress_view = 2131231533;
    /**
     * message, message1, message2 and message_custom run 2131231534 to 2131231537 with no gaps.
     * messageN is 2131231534 + N for N of 1 or 2.
     */
    public static final int message = 2131231534;
    public static final int message1 = 2131231535;
    public static final int message2 = 2131231536;
    public static final int message_custom = 2131231537;
    public static final int middle = 2131231540;
    /**
     * mini (2131231542) and mini_core_autodispose_view_tag (2131231550) are eight apart. The mini_
     * names reach 2131231571, and minute follows at 2131231572 because '_' (95) sorts below 'u'
     * (117).
     */
    public static final int mini = 2131231542;
    public static final int mini_core_autodispose_view_tag = 2131231550;
    public static final int mini_game_search_icon = 2131231555;
    /**
     * The four mini_search_hot_game_list_ ids run 2131231559 to 2131231562. tips precedes title
     * because 'p' is below 't' in the third letter.
     */
    public static final int mini_search_hot_game_list_tips = 2131231559;
    public static final int mini_search_hot_game_list_title = 2131231560;
    public static final int mini_search_hot_game_list_title_layout = 2131231561;
    public static final int mini_search_hot_game_list_title_split_line = 2131231562;
    /**
     * The six mini_widgets_vigour_search_ ids are consecutive, 2131231566 to 2131231571.
     */
    public static final int mini_widgets_vigour_search_btn = 2131231566;
    public static final int mini_widgets_vigour_search_clear_image = 2131231567;
    public static final int mini_widgets_vigour_search_content = 2131231568;
    public static final int mini_widgets_vigour_search_edit = 2131231569;
    public static final int mini_widgets_vigour_search_first_image = 2131231570;
    public static final int mini_widgets_vigour_search_indicator_image = 2131231571;
    public static final int minute = 2131231572;
    /**
     * The six month_ ids form one run, 2131231574 to 2131231579. month_navigation_next precedes
     * month_navigation_previous because 'n' sorts below 'p'.
     */
    public static final int month_grid = 2131231574;
    public static final int month_navigation_bar = 2131231575;
    public static final int month_navigation_fragment_toggle = 2131231576;
    public static final int month_navigation_next = 2131231577;
    public static final int month_navigation_previous = 2131231578;
    public static final int month_title = 2131231579;
    public static final int motion_base = 2131231585;
    public static final int move_continue = 2131231586;
    public static final int msg = 2131231587;
    /**
     * The mtrl_ constants form an unbroken run of twenty-three ids, 2131231588 to 2131231610. The
     * mtrl_calendar_ names precede mtrl_card_ because 'l' sorts below 'r'.
     */
    public static final int mtrl_anchor_parent = 2131231588;
    public static final int mtrl_calendar_day_selector_frame = 2131231589;
    public static final int mtrl_calendar_days_of_week = 2131231590;
    public static final int mtrl_calendar_frame = 2131231591;
    public static final int mtrl_calendar_main_pane = 2131231592;
    public static final int mtrl_calendar_months = 2131231593;
    public static final int mtrl_calendar_selection_frame = 2131231594;
    public static final int mtrl_calendar_text_input_frame = 2131231595;
    public static final int mtrl_calendar_year_selector_frame = 2131231596;
    public static final int mtrl_card_checked_layer_id = 2131231597;
    public static final int mtrl_child_content_container = 2131231598;
    public static final int mtrl_internal_children_alpha_tag = 2131231599;
    public static final int mtrl_motion_snapshot_view = 2131231600;
    public static final int mtrl_picker_fullscreen = 2131231601;
    public static final int mtrl_picker_header = 2131231602;
    public static final int mtrl_picker_header_selection_text = 2131231603;
    public static final int mtrl_picker_header_title_and_selection = 2131231604;
    public static final int mtrl_picker_header_toggle = 2131231605;
    public static final int mtrl_picker_text_input_date = 2131231606;
    public static final int mtrl_picker_text_input_range_end = 2131231607;
    public static final int mtrl_picker_text_input_range_start = 2131231608;
    public static final int mtrl_picker_title_text = 2131231609;
    public static final int mtrl_view_tag_bottom_padding = 2131231610;
    public static final int multiply = 2131231612;
    public static final int navigation_bar_item_icon_view = 2131231616;
    public static final int navigation_bar_item_labels_group = 2131231617;
    public static final int navigation_bar_item_large_label_view = 2131231618;
    public static final int navigation_bar_item_small_label_view = 2131231619;
    public static final int navigation_header_container = 2131231620;
    public static final int negativeButton = 2131231621;
    public static final int never = 2131231625;
    public static final int neverCompleteToEnd = 2131231626;
    public static final int neverCompleteToStart = 2131231627;
    /**
     * noState precedes none because capital 'S' (83) sorts below lowercase 'n' (110).
     */
    public static final int noState = 2131231630;
    public static final int none = 2131231631;
    public static final int normal = 2131231633;
    public static final int north = 2131231634;
    public static final int notification_background = 2131231636;
    public static final int notification_main_column = 2131231637;
    public static final int notification_main_column_container = 2131231638;
    public static final int nsl_root = 2131231640;
    public static final int number_picker = 2131231641;
    public static final int off = 2131231642;
    public static final int on = 2131231644;
    public static final int onAttachStateChangeListener = 2131231645;
    /**
     * onDateChanged is 2131231646, and the next field is 2131231651. That leaves four numbers
     * unnamed before the orginui_ block begins.
     */
    public static final int onDateChanged = 2131231646;
    /**
     * Names starting `orginui_` come before those starting `torviria_` because 'g' sorts before
     * 'i'. The two prefixes form separate blocks, 2131231651–2131231665 and 2131231666 onward, so
     * searching for one prefix misses the other.
     */
    public static final int orginui_vcommonalyout_vtoolbar_container = 2131231651;
    /**
     * The orginui_ block has fifteen consecutive ids. orginui_vcommonalyout_vtoolbar_container
     * leads it because, at the first letter where its spelling departs from vcommonlayout, 'a'
     * sorts below 'l'.
     */
    public static final int orginui_vcommonlayout_bottomtargetview_blur_byrecyclerview = 2131231652;
    public static final int orginui_vcommonlayout_targetbottomview_materialgroupid = 2131231653;
    public static final int orginui_vcommonlayout_targetscrollview_vsamrtrefreshmultilistener = 2131231654;
    public static final int orginui_vcommonlayout_targettopview_materialgroupid = 2131231655;
    public static final int orginui_vcommonlayout_toptargetview = 2131231656;
    public static final int orginui_vcommonlayout_toptargetview_addmoreview_viewstub = 2131231657;
    public static final int orginui_vcommonlayout_toptargetview_addmoreview_vsearchview = 2131231658;
    public static final int orginui_vcommonlayout_toptargetview_addmoreview_vtablayout = 2131231659;
    public static final int orginui_vcommonlayout_toptargetview_blur_byrecyclerview = 2131231660;
    public static final int orginui_vcommonlayout_toptargetview_customvtoolbar_viewsub = 2131231661;
    public static final int orginui_vcommonlayout_toptargetview_vtablayout_viewsub = 2131231662;
    public static final int orginui_vcommonlayout_toptargetview_vtoobar = 2131231663;
    public static final int orginui_vcommonlayout_toptargetview_vtoobar_divider = 2131231664;
    public static final int orginui_vcommonlayout_toptargetview_vtoobar_vsearchview_viewsub = 2131231665;
    /**
     * These names begin with 't', yet the torviria_ block sits between orginui_ and outline both
     * in the list and in value, 2131231666 to 2131231745. A search among the names that start with
     * 't' will not find it. Inside the block the names keep character-code order.
     */
    public static final int torviria_dialog_bottom_scroll_view = 2131231666;
    public static final int torviria_dialog_divider = 2131231667;
    public static final int torviria_dialog_lifecycle_listener = 2131231668;
    public static final int torviria_dialog_top_cover_view = 2131231669;
    public static final int torviria_dialog_top_divider = 2131231670;
    public static final int torviria_dialog_top_scroll_layout = 2131231671;
    /**
     * The dialog group ends at 2131231672 and the vbadgedrawable group starts at 2131231684. That
     * leaves the eleven numbers 2131231673 to 2131231683 unnamed.
     */
    public static final int torviria_dialog_top_scroll_view = 2131231672;
    /**
     * The nine vbadgedrawable ids run 2131231684 to 2131231692. The seven gravity keys among them
     * are ordered by their words alone: bottom_end, bottom_start, center_vertical_end,
     * center_vertical_start, noavaliable, top_end, top_start.
     */
    public static final int torviria_vbadgedrawable_anchor_parent_rom14_0 = 2131231684;
    public static final int torviria_vbadgedrawable_anchorview_layoutchanged_key_rom14 = 2131231685;
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_bottom_end_key_rom14 = 2131231686;
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_bottom_start_key_rom14 = 2131231687;
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_end_key_rom14 = 2131231688;
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_start__key_rom14 = 2131231689;
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_noavaliable_key_rom14 = 2131231690;
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_top_end_key_rom14 = 2131231691;
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_top_start_key_rom14 = 2131231692;
    /**
     * This lone vcommonlayout entry, at 2131231693, sits between the badge group and the
     * vcoordinatorlayout group because, after vco, 'm' sorts below 'o'.
     */
    public static final int torviria_vcommonlayout_topaddmoreview_container = 2131231693;
    /**
     * The seven vcoordinatorlayout ids run 2131231694 to 2131231700, ending with the
     * vsearchview_active key.
     */
    public static final int torviria_vcoordinatorlayout_blurbottom_rom14_0 = 2131231694;
    public static final int torviria_vcoordinatorlayout_blurtop_rom14_0 = 2131231695;
    public static final int torviria_vcoordinatorlayout_dummyview_rom14_0 = 2131231696;
    public static final int torviria_vcoordinatorlayout_increase_height_compat_id = 2131231697;
    public static final int torviria_vcoordinatorlayout_translate_height_compat_id = 2131231698;
    public static final int torviria_vcoordinatorlayout_view_offset_helper_rom14_0 = 2131231699;
    public static final int torviria_vcoordinatorlayout_vsearchview_active_rom14_0 = 2131231700;
    /**
     * The vcore group follows vcoordinatorlayout because, after vco, 'r' sorts above 'o'. It spans
     * sixteen ids, 2131231701 to 2131231716.
     */
    public static final int torviria_vcore_animatedvectordrawable_listener_rom14 = 2131231701;
    public static final int torviria_vcore_badge_drawable_attach_animator_rom14 = 2131231702;
    public static final int torviria_vcore_badge_drawable_detach_animator_rom14 = 2131231703;
    public static final int torviria_vcore_isblankview_rom16_0 = 2131231704;
    public static final int torviria_vcore_targetscrollview_childview_first_rom16_0 = 2131231705;
    public static final int torviria_vcore_targetscrollview_childview_last_rom16_0 = 2131231706;
    public static final int torviria_vcore_targetscrollview_itemdecoration_drawacontent_rom16_0 = 2131231707;
    /**
     * The nine viewtouchlistener ids, 2131231708 to 2131231716, are ordered by their trailing
     * words. down_animator_animatorlistener precedes down_animator_rom14 because, after
     * down_animator_, 'a' is below 'r'.
     */
    public static final int torviria_vcore_viewtouchlistener_alpha_rom14 = 2131231708;
    public static final int torviria_vcore_viewtouchlistener_animType_rom14 = 2131231709;
    public static final int torviria_vcore_viewtouchlistener_checkviewenable_animator_rom14 = 2131231710;
    public static final int torviria_vcore_viewtouchlistener_customtouchlistener_rom14 = 2131231711;
    public static final int torviria_vcore_viewtouchlistener_down_animator_animatorlistener_rom14 = 2131231712;
    public static final int torviria_vcore_viewtouchlistener_down_animator_rom14 = 2131231713;
    public static final int torviria_vcore_viewtouchlistener_scale_rom14 = 2131231714;
    public static final int torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14 = 2131231715;
    public static final int torviria_vcore_viewtouchlistener_up_animator_rom14 = 2131231716;
    /**
     * The four vdialog view-tag ids run 2131231717 to 2131231720. multi_choice precedes multiline
     * because '_' (95) sorts below 'l' (108).
     */
    public static final int torviria_vdialog_multi_choice_view_tag = 2131231717;
    public static final int torviria_vdialog_multiline_view_tag = 2131231718;
    public static final int torviria_vdialog_single_choice_view_tag = 2131231719;
    public static final int torviria_vdialog_single_view_tag = 2131231720;
    /**
     * The two vmoveboolbutton ids are 2131231721 and 2131231722. The next id, the vsearchhistory
     * key, is four higher at 2131231726.
     */
    public static final int torviria_vmoveboolbutton_rotateloading_loadingColor_rom15_0 = 2131231721;
    public static final int torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0 = 2131231722;
    public static final int torviria_vsearchhistory_tag_long_click_key = 2131231726;
    /**
     * The vtoolbar group starts at 2131231728, two above the search-history key, and runs unbroken
     * for eighteen ids to 2131231745. outline follows directly at 2131231746.
     */
    public static final int torviria_vtoolbar_edit_center_title_rom14_0 = 2131231728;
    public static final int torviria_vtoolbar_edit_left_button_rom14_0 = 2131231729;
    public static final int torviria_vtoolbar_edit_right_button_rom14_0 = 2131231730;
    public static final int torviria_vtoolbar_expandedcollasp_container_rom14_0 = 2131231731;
    public static final int torviria_vtoolbar_expandedcollasp_title_rom14_0 = 2131231732;
    public static final int torviria_vtoolbar_menu_vcheckbox_rom14_0 = 2131231733;
    public static final int torviria_vtoolbar_navigation_view_btn_rom14_0 = 2131231734;
    public static final int torviria_vtoolbar_navigation_view_rom14_0 = 2131231735;
    public static final int torviria_vtoolbar_normal_sub_title_rom14_0 = 2131231736;
    public static final int torviria_vtoolbar_normal_title_rom14_0 = 2131231737;
    public static final int torviria_vtoolbar_tagkey_menuview_mark_top_end_rom14_0 = 2131231738;
    public static final int torviria_vtoolbar_tagkey_optimize_viewcomsume_isinit_rom14_0 = 2131231739;
    public static final int torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0 = 2131231740;
    public static final int torviria_vtoolbar_veditlayout_container_rom14_0 = 2131231741;
    public static final int torviria_vtoolbar_viewgroup_vcheckbox_rom14_0 = 2131231742;
    public static final int torviria_vtoolbar_viewgroup_vprogressbar_rom14_0 = 2131231743;
    public static final int torviria_vtoolbar_vtoolbarinternal_container_rom14_0 = 2131231744;
    public static final int torviria_vtoolbar_vtoolbarinternal_menulayout_container_rom14_0 = 2131231745;
    /**
     * outline, outward, overseas and overshoot are consecutive from 2131231746. overseas precedes
     * overshoot because 'e' sorts below 'h'.
     */
    public static final int outline = 2131231746;
    public static final int outward = 2131231747;
    public static final int overseas = 2131231748;
    public static final int overshoot = 2131231749;
    public static final int packed = 2131231753;
    public static final int padding_intent = 2131231754;
    public static final int parallax = 2131231763;
    /**
     * parent, parentPanel, parentRelative and parent_matrix run 2131231764 to 2131231767. Capitals
     * sort before '_', so parent_matrix comes last.
     */
    public static final int parent = 2131231764;
    public static final int parentPanel = 2131231765;
    public static final int parentRelative = 2131231766;
    public static final int parent_matrix = 2131231767;
    public static final int password_toggle = 2131231768;
    public static final int path = 2131231769;
    public static final int pathRelative = 2131231770;
    public static final int percent = 2131231772;
    public static final int permission_sub = 2131231773;
    public static final int permut = 2131231774;
    public static final int pin = 2131231775;
    public static final int play = 2131231777;
    public static final int play_progress = 2131231781;
    /**
     * The seven player_ ids are consecutive, 2131231783 to 2131231789, with player_view the
     * highest.
     */
    public static final int player_content_frame = 2131231783;
    public static final int player_controller_placeholder = 2131231784;
    public static final int player_cover = 2131231785;
    public static final int player_cover_bg = 2131231786;
    public static final int player_overlay = 2131231787;
    public static final int player_title = 2131231788;
    public static final int player_view = 2131231789;
    public static final int plugin_status_button = 2131231790;
    /**
     * popMenuIcon and popMenuTitle precede the popup_window_ names because capital 'M' (77) sorts
     * below 'u' (117).
     */
    public static final int popMenuIcon = 2131231802;
    public static final int popMenuTitle = 2131231803;
    public static final int popup_window_arrow = 2131231804;
    public static final int popup_window_container = 2131231805;
    public static final int popup_window_content = 2131231806;
    public static final int popwin_area = 2131231807;
    public static final int position = 2131231808;
    public static final int positiveButton = 2131231809;
    public static final int postLayout = 2131231810;
    public static final int progress = 2131231824;
    public static final int progress_bar_layout = 2131231826;
    public static final int progress_circular = 2131231827;
    public static final int progress_horizontal = 2131231828;
    public static final int quitApp = 2131231834;
    public static final int radio = 2131231835;
    /**
     * reInstallLayout (2131231837) precedes rectangles (2131231840) because capital 'I' (73) is
     * below 'c' (99) in the third position.
     */
    public static final int reInstallLayout = 2131231837;
    public static final int rectangles = 2131231840;
    public static final int recycler_view = 2131231845;
    public static final int restart = 2131231854;
    public static final int reverse = 2131231856;
    public static final int reverseSawtooth = 2131231857;
    /**
     * right, rightBottom, rightToLeft and rightTop are consecutive. rightToLeft precedes rightTop
     * because, after rightTo, 'L' (76) is below 'p' (112).
     */
    public static final int right = 2131231859;
    public static final int rightBottom = 2131231860;
    public static final int rightToLeft = 2131231861;
    public static final int rightTop = 2131231862;
    public static final int right_button = 2131231865;
    public static final int right_icon = 2131231866;
    public static final int right_linear_layout = 2131231867;
    public static final int right_selected_icon = 2131231868;
    public static final int right_side = 2131231869;
    public static final int rl_check_box = 2131231870;
    public static final int rl_content = 2131231872;
    public static final int rl_game_icon = 2131231873;
    public static final int rl_insert_screen_game_info = 2131231876;
    public static final int rl_insert_screen_image = 2131231877;
    public static final int rl_popwin_view = 2131231879;
    public static final int rl_toast_view = 2131231884;
    public static final int rounded = 2131231893;
    public static final int row_index_key = 2131231894;
    public static final int rv_game_list = 2131231901;
    public static final int rv_problem = 2131231906;
    public static final int save_non_transition_alpha = 2131231913;
    public static final int save_overlay_view = 2131231914;
    public static final int sawtooth = 2131231917;
    public static final int scale = 2131231918;
    public static final int screen = 2131231919;
    public static final int scrollIndicatorDown = 2131231921;
    public static final int scrollIndicatorUp = 2131231922;
    /**
     * scrollView (2131231923) and scroll_view (2131231930) are separate ids seven apart, with
     * scrollable just above at 2131231931. Looking up an id under the wrong spelling gives a
     * different number.
     */
    public static final int scrollView = 2131231923;
    public static final int scroll_content = 2131231925;
    public static final int scroll_content_stub = 2131231926;
    public static final int scroll_ll = 2131231929;
    public static final int scroll_view = 2131231930;
    public static final int scrollable = 2131231931;
    public static final int search_badge = 2131231933;
    public static final int search_bar = 2131231934;
    public static final int search_button = 2131231935;
    public static final int search_close_btn = 2131231936;
    public static final int search_default_game_area = 2131231937;
    public static final int search_default_hot_games = 2131231938;
    public static final int search_default_title = 2131231939;
    public static final int search_edit_frame = 2131231940;
    public static final int search_game_history = 2131231941;
    public static final int search_go_btn = 2131231942;
    /**
     * search_history (2131231943) opens an unbroken run of sixteen search_history_ ids. The run
     * ends at search_history_title_text, 2131231959.
     */
    public static final int search_history = 2131231943;
    public static final int search_history_close_up_button = 2131231944;
    public static final int search_history_delete_all_icon = 2131231945;
    public static final int search_history_delete_all_layout = 2131231946;
    public static final int search_history_delete_all_text = 2131231947;
    public static final int search_history_delete_ic = 2131231948;
    public static final int search_history_delete_img = 2131231949;
    public static final int search_history_expand_button = 2131231950;
    public static final int search_history_item_layout = 2131231951;
    public static final int search_history_item_text = 2131231952;
    public static final int search_history_list_recyclerView = 2131231953;
    public static final int search_history_list_show_layout = 2131231954;
    public static final int search_history_tag_layout = 2131231955;
    public static final int search_history_tag_recyclerView = 2131231956;
    public static final int search_history_title_item = 2131231957;
    public static final int search_history_title_layout = 2131231958;
    public static final int search_history_title_text = 2131231959;
    public static final int search_mag_icon = 2131231960;
    public static final int search_no_content = 2131231961;
    public static final int search_plate = 2131231962;
    /**
     * The twelve search_recommend_ ids run 2131231963 to 2131231974 with no gaps.
     */
    public static final int search_recommend_grid_img = 2131231963;
    public static final int search_recommend_grid_title = 2131231964;
    public static final int search_recommend_list_button = 2131231965;
    public static final int search_recommend_list_img = 2131231966;
    public static final int search_recommend_list_subtitle = 2131231967;
    public static final int search_recommend_list_title = 2131231968;
    public static final int search_recommend_recyclerView = 2131231969;
    public static final int search_recommend_right_button_img = 2131231970;
    public static final int search_recommend_right_button_layout = 2131231971;
    public static final int search_recommend_right_button_text = 2131231972;
    public static final int search_recommend_tag_button = 2131231973;
    public static final int search_recommend_title_text = 2131231974;
    public static final int search_result_view = 2131231975;
    public static final int search_src_text = 2131231976;
    public static final int search_view = 2131231977;
    public static final int search_voice_btn = 2131231978;
    public static final int secondary_button = 2131231985;
    public static final int segment = 2131231988;
    public static final int select_dialog_listview = 2131231989;
    public static final int selected = 2131231990;
    public static final int selected_tab_icon = 2131231991;
    public static final int selection_type = 2131231992;
    public static final int sharedValueSet = 2131231995;
    public static final int sharedValueUnset = 2131231996;
    public static final int shortcut = 2131231997;
    /**
     * showCustom is 2131231999 and showHome is 2131232000. The step is one, as elsewhere, even
     * though the thousands digit changes.
     */
    public static final int showCustom = 2131231999;
    public static final int showHome = 2131232000;
    public static final int showInSearchViewResult = 2131232001;
    public static final int showTitle = 2131232002;
    public static final int sideNavigationIcon = 2131232003;
    public static final int sin = 2131232006;
    public static final int singleButton = 2131232007;
    public static final int size = 2131232013;
    /**
     * size_l, size_m, size_s and size_xl take 2131232014 to 2131232017 in letter order. Comparing
     * these ids follows that order only and does not rank anything by size.
     */
    public static final int size_l = 2131232014;
    public static final int size_m = 2131232015;
    public static final int size_s = 2131232016;
    public static final int size_xl = 2131232017;
    public static final int skipped = 2131232023;
    public static final int slide = 2131232026;
    public static final int slideBottom = 2131232027;
    public static final int slideTop = 2131232028;
    public static final int snackbar_action = 2131232030;
    public static final int snackbar_text = 2131232032;
    public static final int software = 2131232035;
    public static final int sort_up_layout = 2131232036;
    public static final int sort_up_txt = 2131232037;
    public static final int south = 2131232038;
    public static final int spacer = 2131232044;
    public static final int special_effects_controller_view_tag = 2131232045;
    public static final int spline = 2131232048;
    public static final int split_action_bar = 2131232050;
    public static final int spread = 2131232051;
    public static final int spread_inside = 2131232052;
    public static final int spring = 2131232053;
    public static final int square = 2131232054;
    public static final int src_atop = 2131232055;
    public static final int src_in = 2131232056;
    public static final int src_over = 2131232057;
    /**
     * The five srl_classics_ ids are consecutive, 2131232058 to 2131232062.
     */
    public static final int srl_classics_arrow = 2131232058;
    public static final int srl_classics_center = 2131232059;
    public static final int srl_classics_progress = 2131232060;
    public static final int srl_classics_title = 2131232061;
    public static final int srl_classics_update = 2131232062;
    public static final int standard = 2131232063;
    /**
     * start through start_space form one run, 2131232064 to 2131232069. The capitalized startX
     * names come before start_over, and start_over precedes start_space because 'o' sorts below
     * 's'.
     */
    public static final int start = 2131232064;
    public static final int startHorizontal = 2131232065;
    public static final int startToEnd = 2131232066;
    public static final int startVertical = 2131232067;
    public static final int start_over = 2131232068;
    public static final int start_space = 2131232069;
    public static final int staticLayout = 2131232074;
    public static final int staticPostLayout = 2131232075;
    public static final int status_bar = 2131232076;
    public static final int stop = 2131232078;
    public static final int stretch = 2131232079;
    public static final int stroke = 2131232080;
    public static final int sub_title = 2131232081;
    public static final int submenuarrow = 2131232082;
    public static final int submit_area = 2131232083;
    public static final int subtitle = 2131232084;
    public static final int subtitle_fade = 2131232085;
    public static final int sv_other_feedback = 2131232088;
    public static final int tabMode = 2131232093;
    public static final int tab_bg = 2131232094;
    public static final int tab_icon = 2131232097;
    public static final int tab_img = 2131232098;
    public static final int tab_text = 2131232101;
    /**
     * The tag_ constants run from 2131232102 to 2131232123, with gaps at 2131232112, 2131232116
     * and 2131232117. tagkey_scrollview_calculator follows at 2131232124 because '_' sorts below
     * 'k'.
     */
    public static final int tag_accessibility_actions = 2131232102;
    public static final int tag_accessibility_clickable_spans = 2131232103;
    public static final int tag_accessibility_heading = 2131232104;
    public static final int tag_accessibility_pane_title = 2131232105;
    public static final int tag_child_view_clear_material = 2131232106;
    public static final int tag_child_view_material_blur_alpha = 2131232107;
    public static final int tag_child_view_show_divider = 2131232108;
    public static final int tag_last_set_fontlevel_curfontlimit = 2131232109;
    public static final int tag_last_set_fontlevel_curtextsize = 2131232110;
    public static final int tag_last_set_fontlevel_curtotextsize = 2131232111;
    public static final int tag_on_apply_window_listener = 2131232113;
    public static final int tag_on_receive_content_listener = 2131232114;
    public static final int tag_on_receive_content_mime_types = 2131232115;
    public static final int tag_screen_reader_focusable = 2131232118;
    public static final int tag_state_description = 2131232119;
    public static final int tag_transition_group = 2131232120;
    public static final int tag_unhandled_key_event_manager = 2131232121;
    public static final int tag_unhandled_key_listeners = 2131232122;
    public static final int tag_window_insets_animation_callback = 2131232123;
    public static final int tagkey_scrollview_calculator = 2131232124;
    public static final int test_checkbox_android_button_tint = 2131232125;
    public static final int test_checkbox_app_button_tint = 2131232126;
    public static final int test_radiobutton_android_button_tint = 2131232127;
    public static final int test_radiobutton_app_button_tint = 2131232128;
    /**
     * text and text2 are 2131232129 and 2131232130. text2 precedes textSpacerNoButtons because '2'
     * (50) is below 'S' (83).
     */
    public static final int text = 2131232129;
    public static final int text2 = 2131232130;
    public static final int textSpacerNoButtons = 2131232132;
    public static final int textSpacerNoTitle = 2131232133;
    public static final int textWatcher = 2131232136;
    public static final int text_app_name = 2131232137;
    public static final int text_input_end_icon = 2131232138;
    public static final int text_input_error_icon = 2131232139;
    public static final int text_input_start_icon = 2131232140;
    public static final int text_progress_bar = 2131232141;
    public static final int textinput_counter = 2131232144;
    public static final int textinput_error = 2131232145;
    public static final int textinput_helper_text = 2131232146;
    public static final int textinput_placeholder = 2131232147;
    public static final int textinput_prefix_text = 2131232148;
    public static final int textinput_suffix_text = 2131232149;
    public static final int time = 2131232153;
    /**
     * tips through tips_text are consecutive, 2131232162 to 2131232168, and title continues the
     * run at 2131232169.
     */
    public static final int tips = 2131232162;
    public static final int tips_content = 2131232163;
    public static final int tips_img = 2131232164;
    public static final int tips_inner_layout = 2131232165;
    public static final int tips_layout = 2131232166;
    public static final int tips_root = 2131232167;
    public static final int tips_text = 2131232168;
    public static final int title = 2131232169;
    public static final int titleDividerNoCustom = 2131232170;
    public static final int title_content = 2131232171;
    public static final int title_template = 2131232173;
    public static final int toInner = 2131232174;
    public static final int toOuter = 2131232175;
    public static final int toggle_mode = 2131232177;
    /**
     * toolbar and its three toolbar_ variants run 2131232181 to 2131232184, ordered by the word
     * after the underscore.
     */
    public static final int toolbar = 2131232181;
    public static final int toolbar_appbarlayout = 2131232182;
    public static final int toolbar_bg_iv = 2131232183;
    public static final int toolbar_collapsing_toolbarlayout = 2131232184;
    public static final int top = 2131232186;
    public static final int topPanel = 2131232187;
    public static final int total_play_duration = 2131232193;
    public static final int touch_outside = 2131232194;
    public static final int track_select = 2131232195;
    public static final int transition_current_scene = 2131232198;
    public static final int transition_layout_save = 2131232199;
    public static final int transition_position = 2131232200;
    public static final int transition_scene_layoutid_cache = 2131232201;
    public static final int transition_transform = 2131232202;
    public static final int transport_message = 2131232203;
    public static final int triangle = 2131232204;
    public static final int tv_apk_game_status = 2131232212;
    public static final int tv_back = 2131232214;
    public static final int tv_center = 2131232218;
    public static final int tv_check_box_tips = 2131232219;
    public static final int tv_clear = 2131232222;
    /**
     * tv_content_1 and tv_content_2 are consecutive, 2131232224 and 2131232225.
     */
    public static final int tv_content_1 = 2131232224;
    public static final int tv_content_2 = 2131232225;
    public static final int tv_default = 2131232230;
    public static final int tv_desc = 2131232231;
    public static final int tv_download_speed = 2131232235;
    public static final int tv_fast_open = 2131232238;
    public static final int tv_foot_tips = 2131232240;
    public static final int tv_game_count = 2131232242;
    public static final int tv_game_size = 2131232248;
    public static final int tv_game_tip = 2131232249;
    public static final int tv_group = 2131232258;
    public static final int tv_half_permission_dialog_content = 2131232260;
    public static final int tv_i_know_permission = 2131232264;
    public static final int tv_input_count = 2131232265;
    public static final int tv_insert_game_label = 2131232266;
    public static final int tv_insert_game_play_count = 2131232267;
    public static final int tv_insert_game_title = 2131232268;
    public static final int tv_label = 2131232275;
    public static final int tv_left = 2131232276;
    public static final int tv_load_error = 2131232279;
    public static final int tv_loading = 2131232281;
    public static final int tv_negative_button = 2131232291;
    public static final int tv_operation = 2131232295;
    public static final int tv_play = 2131232300;
    public static final int tv_play_count = 2131232301;
    public static final int tv_plus_points = 2131232302;
    /**
     * The three tv_policy_message_ ids come before the three tv_policy_title_ ids because 'm'
     * sorts below 't'. So message n is 2131232303 + n and title n is 2131232306 + n; for n = 2
     * these give 2131232305 and 2131232308.
     */
    public static final int tv_policy_message_1 = 2131232304;
    public static final int tv_policy_message_2 = 2131232305;
    public static final int tv_policy_message_3 = 2131232306;
    public static final int tv_policy_title_1 = 2131232307;
    public static final int tv_policy_title_2 = 2131232308;
    public static final int tv_policy_title_3 = 2131232309;
    public static final int tv_popwin_action_btn = 2131232310;
    public static final int tv_popwin_msg = 2131232311;
    public static final int tv_positive_button = 2131232312;
    public static final int tv_red_point = 2131232320;
    public static final int tv_right = 2131232322;
    public static final int tv_scroll_message = 2131232326;
    public static final int tv_start_dialog_game_title = 2131232331;
    public static final int tv_start_dialog_start = 2131232332;
    public static final int tv_start_dialog_title = 2131232333;
    public static final int tv_subtitle_1 = 2131232339;
    public static final int tv_subtitle_2 = 2131232340;
    public static final int tv_title = 2131232349;
    public static final int tv_title_single = 2131232351;
    public static final int tv_toast = 2131232353;
    public static final int tv_toast_msg = 2131232354;
    public static final int tv_vtip = 2131232359;
    public static final int tv_vtitle = 2131232360;
    /**
     * type44 to type84 are consecutive, 2131232378 to 2131232383. All six suffixes have two
     * digits, so string order and numeric order agree here; a three-digit suffix such as 100 would
     * sort below 44.
     */
    public static final int type44 = 2131232378;
    public static final int type45 = 2131232379;
    public static final int type49 = 2131232380;
    public static final int type56 = 2131232381;
    public static final int type60 = 2131232382;
    public static final int type84 = 2131232383;
    /**
     * The named type constants follow the numbered ones because capital 'C' (67) sorts above every
     * digit. typeDefaultNo, at 2131232386, is followed by typeMergeVToolbar_HoldingLayout at
     * 2131232389, which leaves two numbers unnamed.
     */
    public static final int typeCustomTopLayout = 2131232384;
    public static final int typeCustomView = 2131232385;
    public static final int typeDefaultNo = 2131232386;
    public static final int typeMergeVToolbar_HoldingLayout = 2131232389;
    public static final int typeMergeVToolbar_HoldingLayout_VAppbarLayout = 2131232390;
    public static final int typeMergeVToolbar_VAppbarlayout = 2131232391;
    /**
     * typeVAppBarLayoutVSearchMenu and typeVAppBarLayoutVTabLayout precede typeVAppbarLayout
     * because capital 'B' (66) sorts below lowercase 'b' (98). The three are 2131232392 to
     * 2131232394.
     */
    public static final int typeVAppBarLayoutVSearchMenu = 2131232392;
    public static final int typeVAppBarLayoutVTabLayout = 2131232393;
    public static final int typeVAppbarLayout = 2131232394;
    public static final int typeVSearchView = 2131232395;
    public static final int typeVTabLayout = 2131232396;
    public static final int typeVTabLayoutIcon = 2131232397;
    public static final int typeVToolbar = 2131232398;
    /**
     * type_grid, type_list and type_tag follow typeVToolbar because '_' (95) sorts above capital
     * 'V' (86). type_grid, at 2131232404, is six above typeVToolbar.
     */
    public static final int type_grid = 2131232404;
    public static final int type_list = 2131232405;
    public static final int type_tag = 2131232408;
    /**
     * uncheck (2131232409) and unchecked (2131232410) are adjacent but distinct ids, just as check
     * and checked are.
     */
    public static final int uncheck = 2131232409;
    public static final int unchecked = 2131232410;
    public static final int uniform = 2131232411;
    public static final int unlabeled = 2131232412;
    public static final int up = 2131232413;
    public static final int update = 2131232414;
    public static final int updateLayout = 2131232415;
    public static final int update_icon = 2131232416;
    public static final int useLogo = 2131232417;
    public static final int v_anim = 2131232419;
    public static final int v_bottom_line = 2131232421;
    public static final int v_split_line = 2131232427;
    public static final int vbutton_icon = 2131232428;
    public static final int vbutton_sub_title = 2131232429;
    public static final int vbutton_title = 2131232430;
    public static final int version = 2131232431;
    public static final int vertical = 2131232432;
    public static final int vertical_only = 2131232433;
    public static final int video_progress_view = 2131232436;
    /**
     * The view_ ids are widely spaced. For example, view_bottom (2131232450) and view_mask
     * (2131232467) are seventeen apart, while view_mask and view_mask2 are adjacent.
     */
    public static final int view_bottom = 2131232450;
    public static final int view_mask = 2131232467;
    public static final int view_mask2 = 2131232468;
    public static final int view_offset_helper = 2131232470;
    public static final int view_start = 2131232483;
    public static final int view_top = 2131232493;
    public static final int view_transition = 2131232494;
    /**
     * The three view_tree_ ids are consecutive, 2131232495 to 2131232497.
     */
    public static final int view_tree_lifecycle_owner = 2131232495;
    public static final int view_tree_saved_state_registry_owner = 2131232496;
    public static final int view_tree_view_model_store_owner = 2131232497;
    public static final int vigour_barrier = 2131232512;
    public static final int vigour_first_icon = 2131232514;
    public static final int vigour_second_icon = 2131232526;
    public static final int vigour_tabLayout = 2131232527;
    public static final int vigour_tab_text = 2131232528;
    public static final int vigour_third_icon = 2131232529;
    public static final int visible = 2131232531;
    public static final int visible_removing_fragment_view_tag = 2131232532;
    public static final int vivo_crash_update_recommend = 2131232533;
    public static final int vivo_protocol_message = 2131232541;
    public static final int vivo_protocol_url = 2131232542;
    /**
     * From this field the upgrade-named constants run unbroken to 2131232568, twenty-six ids,
     * ordered by the words after the shared prefix.
     */
    public static final int vivo_upgrade_checkbox = 2131232543;
    public static final int vivo_upgrade_desc = 2131232544;
    public static final int vivo_upgrade_desc_layout = 2131232545;
    public static final int vivo_upgrade_desc_title = 2131232546;
    public static final int vivo_upgrade_download_progress = 2131232547;
    public static final int vivo_upgrade_download_progress_layout = 2131232548;
    public static final int vivo_upgrade_download_progress_text = 2131232549;
    public static final int vivo_upgrade_error_message = 2131232550;
    public static final int vivo_upgrade_install_message = 2131232551;
    public static final int vivo_upgrade_message_more = 2131232552;
    public static final int vivo_upgrade_negative_btn = 2131232553;
    public static final int vivo_upgrade_negative_btn_layout = 2131232554;
    public static final int vivo_upgrade_positive_btn = 2131232555;
    public static final int vivo_upgrade_positive_btn_layout = 2131232556;
    public static final int vivo_upgrade_protocol_warning = 2131232557;
    public static final int vivo_upgrade_single_btn = 2131232558;
    public static final int vivo_upgrade_single_btn_layout = 2131232559;
    public static final int vivo_upgrade_subtitle_patch_size = 2131232560;
    public static final int vivo_upgrade_subtitle_scrollview = 2131232561;
    public static final int vivo_upgrade_subtitle_size = 2131232562;
    public static final int vivo_upgrade_subtitle_size_layout = 2131232563;
    public static final int vivo_upgrade_subtitle_slash = 2131232564;
    public static final int vivo_upgrade_subtitle_version = 2131232565;
    public static final int vivo_upgrade_subtitle_version_layout = 2131232566;
    public static final int vivo_upgrade_title = 2131232567;
    public static final int vivo_upgrade_v_fun_guide = 2131232568;
    public static final int vlistpopupwindow_vs_item_merge_content = 2131232574;
    /**
     * The five vpoppush_ ids run 2131232575 to 2131232579, and vtablayout_background_drawable
     * follows at 2131232580.
     */
    public static final int vpoppush_action = 2131232575;
    public static final int vpoppush_close = 2131232576;
    public static final int vpoppush_icon = 2131232577;
    public static final int vpoppush_main_text = 2131232578;
    public static final int vpoppush_sub_text = 2131232579;
    public static final int vtablayout_background_drawable = 2131232580;
    public static final int west = 2131232587;
    public static final int window = 2131232589;
    /**
     * withText precedes withinBounds because capital 'T' (84) sorts below 'i' (105).
     */
    public static final int withText = 2131232590;
    public static final int withinBounds = 2131232591;
    public static final int worm = 2131232592;
    /**
     * wrap, wrap_content and wrap_content_constrained are consecutive. The wv_ names follow
     * because 'r' sorts below 'v'.
     */
    public static final int wrap = 2131232593;
    public static final int wrap_content = 2131232594;
    public static final int wrap_content_constrained = 2131232595;
    public static final int wv_popwin = 2131232596;
    public static final int wv_verify_dialog = 2131232597;
    public static final int x_left = 2131232598;
    public static final int x_right = 2131232599;
    /**
     * This is the highest value in the class, 2131232600. It is 1878 above BLACK and 16251047
     * below Integer.MAX_VALUE (2147483647), so every id here stays positive as an int.
     */
    public static final int zero_corner_chip = 2131232600;
}
