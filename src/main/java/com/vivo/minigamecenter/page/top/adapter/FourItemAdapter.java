/*
 * Shows a capped number of games from a list of GameBeanWrapper entries in a RecyclerView, each
 * row with a rounded icon, a name and a play-count line. The background and text colour for a row
 * cycle through two parallel eight-entry tables by position. onBindViewHolder reads the GameBean
 * from each wrapper. Clicks go to an ItemClickListener built from this adapter, the position and
 * the wrapper. Subclasses override only onCreateViewHolder to swap the layout and keep all binding
 * and counting logic.
 */
package com.vivo.minigamecenter.page.top.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.app.common.util.display.ResourceUtils;
import lib.app.common.page.top.adapter.ItemClickListener;
import lib.app.common.image.loader.ImageLoader;
import lib.app.common.widget.recycler.util.CollectionUtils;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.bean.GameBean;
import com.vivo.minigamecenter.page.top.bean.GameBeanWrapper;

import java.util.List;

public class FourItemAdapter extends RecyclerView.Adapter<FourItemAdapter.GameItemViewHolder> {
    public Context context;
    public List<GameBeanWrapper> items;
    public LayoutInflater inflater;
    /**
     * Upper bound on rows shown: getItemCount returns the smaller of the list size and this value.
     * For example, a limit of 4 with 6 items shows 4 rows, and a limit of 4 with 3 items shows 3.
     */
    public int itemLimit;
    /**
     * Picked by position modulo the array length, so position 9 uses index 1. Both tables have
     * eight entries, which keeps each background paired with the colour at the same index.
     */
    public int[] itemBackgrounds = {
            R.drawable.ad,
            R.drawable.af,
            R.drawable.ai,
            R.drawable.ae,
            R.drawable.ac,
            R.drawable.ah,
            R.drawable.ag,
            R.drawable.ab
    };
    public int[] itemColors = {
            R.color.mini_item_four_first,
            R.color.mini_item_four_second,
            R.color.mini_item_four_third,
            R.color.mini_item_four_fourth,
            R.color.mini_item_four_fifth,
            R.color.mini_item_four_sixth,
            R.color.mini_item_four_seventh,
            R.color.mini_item_four_eighth
    };
    public OnItemClickListener listener;

    public FourItemAdapter(Context context, List<GameBeanWrapper> items, int itemLimit) {
        this.context = context;
        this.items = items;
        this.itemLimit = itemLimit;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public GameItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout root's own layout_* attributes are not
        // applied against the RecyclerView.
        View view = inflater.inflate(R.layout.bk, null);
        GameItemViewHolder viewHolder = new GameItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull GameItemViewHolder holder, int position) {
        GameBeanWrapper wrapper = items.get(position);
        GameBean gameBean = wrapper.getQuickgame();
        // Positions past 7 wrap around, so rows 0 and 8 share a background and text colour.
        int backgroundId = itemBackgrounds[position % itemBackgrounds.length];
        int colorId = itemColors[position % itemColors.length];
        holder.background.setBackgroundResource(backgroundId);
        // The corner radius is 14dp, converted to pixels for the device density before it is
        // passed to the loader.
        ImageLoader.loadRounded(context, holder.icon, gameBean.getIcon(), R.drawable.ex, ResourceUtils.dpToPx(context, 14f));
        holder.name.setText(gameBean.getGameName());
        holder.name.setTextColor(context.getResources().getColor(colorId));
        // The play-count description is inserted as the format argument of the mini_play_num
        // string resource.
        holder.playCount.setText(context.getResources().getString(R.string.mini_play_num, gameBean.getPlayCountDesc()));
        holder.playCount.setTextColor(context.getResources().getColor(colorId));
        // The position and wrapper are captured when the row is bound, so the click reports the
        // values of the last bind for this holder.
        holder.container.setOnClickListener(new ItemClickListener(this, position, wrapper));
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows, and the limit check below is skipped.
        if (CollectionUtils.isEmpty(items)) {
            return 0;
        }
        if (items.size() > itemLimit) {
            return itemLimit;
        }
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, GameBeanWrapper gameBeanWrapper);
    }

    /**
     * Inner holder that looks up its child views by id once at creation, so binding does no view
     * lookups.
     */
    public class GameItemViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container;
        public View background;
        public ImageView icon;
        public TextView name;
        public TextView playCount;

        public GameItemViewHolder(@NonNull View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_container);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            name = (TextView) itemView.findViewById(R.id.tv_game_name);
            playCount = (TextView) itemView.findViewById(R.id.tv_play_count);
            background = itemView.findViewById(R.id.view_bg);
        }
    }

}
