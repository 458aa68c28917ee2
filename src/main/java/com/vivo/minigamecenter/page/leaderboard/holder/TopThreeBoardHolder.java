/*
 * Renders the top three games of a leaderboard as one list item, giving each slot an icon, title,
 * play count and two clickable views. initView must run before binding: it finds the fifteen slot
 * views and, for an ExposureRelativeLayout root, sets an exposure provider that wraps this holder.
 * bindData keeps the item in the data field and, when at least three games exist, fills the slots
 * and attaches click listeners. getData and getItemView give access to the stored item and the
 * root view.
 */
package com.vivo.minigamecenter.page.leaderboard.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.app.core.util.resource.ResourceUtils;
import common.app.core.page.leaderboard.model.TopThreeBoardData;
import common.app.core.page.leaderboard.listener.TopThreeClickListener;
import common.app.core.page.leaderboard.listener.TopThreeExposureProvider;
import common.app.core.image.loader.ImageLoader;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.bean.GameBean;
import com.vivo.minigamecenter.exposure.widget.ExposureRelativeLayout;
import com.vivo.minigamecenter.widgets.recycler.BaseViewHolder;

import java.util.HashMap;

public class TopThreeBoardHolder extends BaseViewHolder<TopThreeBoardData> {
    public ImageView firstGameIcon;
    public TextView firstFastOpen;
    public TextView firstGameTitle;
    public TextView firstPlayCount;
    public ImageView secondGameIcon;
    public TextView secondFastOpen;
    public TextView secondGameTitle;
    public TextView secondPlayCount;
    public ImageView thirdGameIcon;
    public TextView thirdFastOpen;
    public TextView thirdGameTitle;
    public TextView thirdPlayCount;
    /**
     * Holds the last non-null item given to bindData, even one with too few games to display.
     */
    public TopThreeBoardData data;

    public RelativeLayout firstGameLayout;
    public RelativeLayout secondGameLayout;
    public RelativeLayout thirdGameLayout;

    public TopThreeBoardHolder(@NonNull ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    public static TopThreeBoardData getData(TopThreeBoardHolder holder) {
        return holder.data;
    }

    public static View getItemView(TopThreeBoardHolder holder) {
        return holder.rootView;
    }

    @Override
    public void initView(@NonNull View view) {
        firstGameLayout = view.findViewById(R.id.rl_board_first_game);
        firstGameIcon = view.findViewById(R.id.iv_leader_board_game_icon_first);
        firstFastOpen = view.findViewById(R.id.tv_fast_open_first);
        firstGameTitle = view.findViewById(R.id.tv_leader_board_game_title_first);
        firstPlayCount = view.findViewById(R.id.tv_leader_board_game_play_count_first);

        secondGameLayout = view.findViewById(R.id.rl_board_second_game);
        secondGameIcon = view.findViewById(R.id.iv_leader_board_game_icon_second);
        secondFastOpen = view.findViewById(R.id.tv_fast_open_second);
        secondGameTitle = view.findViewById(R.id.tv_leader_board_game_title_second);
        secondPlayCount = view.findViewById(R.id.tv_leader_board_game_play_count_second);

        thirdGameLayout = view.findViewById(R.id.rl_board_third_game);
        thirdGameIcon = view.findViewById(R.id.iv_leader_board_game_icon_third);
        thirdFastOpen = view.findViewById(R.id.tv_fast_open_third);
        thirdGameTitle = view.findViewById(R.id.tv_leader_board_game_title_third);
        thirdPlayCount = view.findViewById(R.id.tv_leader_board_game_play_count_third);

        // Without an exposure root layout, no exposure provider is set.
        if (view instanceof ExposureRelativeLayout) {
            ((ExposureRelativeLayout) view).setDataProvider(new TopThreeExposureProvider(this));
        }
    }

    @Override
    public void bindData(TopThreeBoardData data, int position) {
        // Null data returns at once, so neither the stored item nor the views change.
        if (data == null) {
            return;
        }
        this.data = data;
        // The check size() > 2 guarantees indexes 0, 1 and 2 exist; a list of exactly two games
        // binds nothing and leaves the views showing their prior content.
        if (data.getGames().size() > 2) {
            bindGameItem(data, 0, firstGameTitle, firstPlayCount, firstGameIcon);
            bindGameItem(data, 1, secondGameTitle, secondPlayCount, secondGameIcon);
            bindGameItem(data, 2, thirdGameTitle, thirdPlayCount, thirdGameIcon);
            bindClickListener(firstFastOpen, data, 0);
            bindClickListener(secondFastOpen, data, 1);
            bindClickListener(thirdFastOpen, data, 2);
            bindClickListener(firstGameLayout, data, 0);
            bindClickListener(secondGameLayout, data, 1);
            bindClickListener(thirdGameLayout, data, 2);
        }
    }

    /**
     * Fetches the game at index and casts it to GameBean, so each entry of getGames() must be a
     * GameBean. It loads the icon with extra drawable and dimension resources, sets the name, and
     * formats the play-count description with a string resource.
     */
    public final void bindGameItem(TopThreeBoardData data, int index, TextView gameName, TextView playCount, ImageView gameIcon) {
        GameBean bean = (GameBean) data.getGames().get(index);
        ImageLoader.load(rootView.getContext(), gameIcon, bean.getIcon(), R.drawable.ex, ResourceUtils.getDimen(R.dimen.mini_widgets_base_size_14));
        gameName.setText(bean.getGameName());
        playCount.setText(String.format(ResourceUtils.getString(R.string.mini_play_num), bean.getPlayCountDesc()));
    }

    /**
     * Each call builds a new map with a single "package" entry set to the game's package name. It
     * gives that map, the game and this holder to a new TopThreeClickListener, and the fast-open
     * text and the slot layout of the same index get separate but equal listeners.
     */
    public final void bindClickListener(View view, TopThreeBoardData data, int index) {
        HashMap<String, String> dataReportMap = new HashMap<>();
        GameBean bean = (GameBean) data.getGames().get(index);
        dataReportMap.put("package", bean.getPkgName());
        view.setOnClickListener(new TopThreeClickListener(this, dataReportMap, bean));
    }

}
