/*
 * R layout ids of the common game views, kept as constants. Each value is a resource id to hand to
 * a LayoutInflater, not an inflated view, and the field names match the resource names.
 */
package app.gamestart;

import com.vivo.minigamecenter.R;

/** Layout ids of the common game views (icons, card headers, game buttons, permission views). */
public final class PrivoLixLayout {
    /**
     * The private constructor keeps the class from being instantiated outside itself; it only
     * carries constants.
     */
    private PrivoLixLayout() {}

    public static final int mini_common_big_icon_view = R.layout.mini_common_big_icon_view;
    public static final int mini_common_card_header = R.layout.mini_common_card_header;
    public static final int mini_common_card_header_more = R.layout.mini_common_card_header_more;
    public static final int mini_common_mini_apk_game_button = R.layout.mini_common_mini_apk_game_button;
    public static final int mini_common_permission_sub_view = R.layout.mini_common_permission_sub_view;
    public static final int mini_common_permission_view = R.layout.mini_common_permission_view;
    public static final int mini_common_play_count_with_icon = R.layout.mini_common_play_count_with_icon;
    public static final int mini_common_rank_des = R.layout.mini_common_rank_des;
    public static final int mini_common_recommend_icon_view = R.layout.mini_common_recommend_icon_view;
    public static final int mini_common_small_icon_view = R.layout.mini_common_small_icon_view;
}
