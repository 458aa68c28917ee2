/*
 * R string ids of the common game views, kept as constants under the resources' own names.
 */
package app.gamestart;

import com.vivo.minigamecenter.R;

/** String ids of the common game views (play count, game and cache buttons). */
public final class StringIds {
    private StringIds() {}

    /**
     * Each field is an id; the text comes from Context.getString or Resources.getString, which
     * throw Resources.NotFoundException for an id the running build lacks.
     */
    public static final int mini_common_apk_open = R.string.mini_common_apk_open;
    public static final int mini_common_apk_preparing = R.string.mini_common_apk_preparing;
    public static final int mini_common_apk_resume = R.string.mini_common_apk_resume;
    public static final int mini_common_apk_retry = R.string.mini_common_apk_retry;
    public static final int mini_common_apk_update = R.string.mini_common_apk_update;
    public static final int mini_common_cache_game = R.string.mini_common_cache_game;
    public static final int mini_common_cache_game_done = R.string.mini_common_cache_game_done;
    public static final int mini_common_new_game_play_count_desc = R.string.mini_common_new_game_play_count_desc;
    public static final int mini_common_play_num = R.string.mini_common_play_num;
    public static final int mini_common_already_pause = R.string.mini_common_already_pause;
    /**
     * Any format arguments this string takes are defined in the resource, so callers must match
     * its placeholders when they call getString with arguments.
     */
    public static final int mini_common_apk_game_download_speed = R.string.mini_common_apk_game_download_speed;
}
