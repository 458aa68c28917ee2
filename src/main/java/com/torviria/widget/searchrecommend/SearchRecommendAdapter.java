/*
 * Binds a list of DownloadRequest items into one of three row styles chosen by listType: 0 gives
 * tag buttons, 1 gives grid cells, and any other value gives list rows with a subtitle and a right
 * button. onCreateViewHolder picks the holder from listType alone. onBindViewHolder checks the
 * holder class before filling it, so a holder that does not match the current listType is left
 * unbound. Row clicks, and right-button clicks on list rows, go to the OnRecommendItemListener
 * with the holder's position at click time. The caller's list is kept as given, not copied, so its
 * changes show after a notify call.
 */
package com.torviria.widget.searchrecommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import recommend.DownloadRequest;

import app.searchhistory.res.SearchHistoryDimenIds;
import app.searchhistory.res.SearchHistoryThemeIds;
import app.searchhistory.res.SearchLayoutIds;
import app.searchhistory.res.SearchViewIds;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.core.utils.u0_2;
import com.torviria.widget.button.VButton;

import java.util.List;

public class SearchRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public SearchRecommendAdapter.OnRecommendItemListener listener;
    public List<DownloadRequest> items;
    public Context context;

    /**
     * Pixel start margins for grid cells, resolved on the first grid bind. -1 marks them as not
     * yet resolved, and the code tests for that with < 0.
     */
    public int firstMarginPx = -1;
    public int otherMarginPx = -1;
    /**
     * Row style: 0 tag, 1 grid, 2 list. Bind handles only these three values.
     */
    public int listType;
    /**
     * Only tag rows read this flag, when it is passed to the theme colour call.
     */
    public boolean followSystemColor;

    public SearchRecommendAdapter(Context context, List<DownloadRequest> items, boolean followSystemColor, SearchRecommendAdapter.OnRecommendItemListener listener, int listType) {
        this.context = context;
        this.items = items;
        this.listType = listType;
        this.followSystemColor = followSystemColor;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only tag rows use the colour flag, so a full rebind is requested only when listType is 0.
     */
    public void setFollowColor(boolean followSystemColor) {
        this.followSystemColor = followSystemColor;
        if (listType == 0) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // A null item ends the bind early, leaving the holder's views and its old click listener
        // as they were.
        final DownloadRequest downloadRequest = VCollectionUtils.getItem(items, position);
        if (downloadRequest == null) {
            return;
        }

        // The listener is replaced on every bind because holders are recycled. Reading
        // getAdapterPosition at click time instead of capturing position keeps the index right
        // after inserts or moves. It can be RecyclerView.NO_POSITION if the item has gone.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                listener.onItemClick(holder.getAdapterPosition());
            }
        });

        if (listType == 0) {
            if (!(holder instanceof TagViewHolder)) {
                return;
            }
            TagViewHolder h = (TagViewHolder) holder;
            // setSystemColorOS4 calls back one of these methods to colour the tag button. The day,
            // night and ROM 13 callbacks are handed to u0_2 unchanged.
            VThemeIconUtils.setSystemColorOS4(context, this.followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
                @Override
                public void setSystemColorByDayModeRom14(@NonNull int[] systemColor) {
                    u0_2.c(this, systemColor);
                }

                @Override
                public void setSystemColorNightModeRom14(@NonNull int[] systemColor) {
                    u0_2.d(this, systemColor);
                }

                @Override
                public void setSystemColorRom13AndLess(float romVersion) {
                    u0_2.e(this, romVersion);
                }

                @Override
                public void setMyDynamicColor() {
                    int colorNeutral = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
                    // The fill is the neutral colour at 4% alpha: 255 × 0.04 = 10.2, which rounds
                    // to 10. The text uses the colour as returned.
                    h.tagButton.setFillColor(VResUtils.setAlphaComponent(colorNeutral, Math.round(255.0f * 0.04f)));
                    h.tagButton.setTextColor(colorNeutral);
                }

                @Override
                public void setMyDynamicColorNightMode() {
                    int colorNeutral = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90);
                    // Same as the day case but with MY_INDEX_90 and 15% alpha: 255 × 0.15 = 38.25,
                    // which rounds to 38.
                    h.tagButton.setFillColor(VResUtils.setAlphaComponent(colorNeutral, Math.round(255.0f * 0.15f)));
                    h.tagButton.setTextColor(colorNeutral);
                }

                @Override
                public void setViewDefaultColor() {
                    // Fallback colours come from theme resources when no dynamic or system colour
                    // applies.
                    h.tagButton.setFillColor(VResUtils.getColor(context, SearchHistoryThemeIds.torviria_search_layout_tag_bg));
                    h.tagButton.setTextColor(VResUtils.getColor(context, SearchHistoryThemeIds.torviria_search_layout_pure_black_text));
                }
            });
            h.tagButton.setText(downloadRequest.d());
            // Three icon cases: when e() is false, -1 goes to setIcon. Otherwise f() chooses
            // between b() and a(). Every branch returns, so the grid and list code below never
            // runs for tag rows.
            if (!downloadRequest.e()) {
                h.tagButton.setIcon(-1);
                return;
            }
            if (downloadRequest.f()) {
                h.tagButton.setIcon(downloadRequest.b());
                return;
            } else {
                h.tagButton.setIcon(downloadRequest.a());
                return;
            }
        }

        if (listType == 1) {
            if (!(holder instanceof GridViewHolder)) {
                return;
            }
            GridViewHolder h = (GridViewHolder) holder;
            // Margins are resolved once per adapter and reused on later binds. A configuration
            // change does not recompute them.
            if (firstMarginPx < 0) {
                int firstMarginRom16 = SearchHistoryDimenIds.torviria_vsearchrecommend_first_grid_start_margin_rom16_0;
                int otherMarginRom16 = SearchHistoryDimenIds.torviria_vsearchrecommend_other_grid_start_margin_rom16_0;
                // On pad devices with domestic style 16, only the first-cell margin switches to
                // the pad dimension. The other-cell margin is unchanged.
                if (VRomVersionUtils.isDomesticStyle16(this.context) && VDeviceUtils.isPad()) {
                    firstMarginRom16 = SearchHistoryDimenIds.torviria_vsearchrecommend_pad_first_grid_start_margin_rom16_0;
                }
                firstMarginPx = VResUtils.getDimensionPixelSize(this.context, firstMarginRom16);
                otherMarginPx = VResUtils.getDimensionPixelSize(this.context, otherMarginRom16);
            }
            // The margin is set on every bind because a recycled holder can move between position
            // 0 and later positions.
            VViewUtils.setMarginStart(h.itemView, (position == 0) ? firstMarginPx : otherMarginPx);
            h.gridTitle.setText(downloadRequest.d());
            if (!downloadRequest.e()) {
                // Clearing the drawable stops a recycled holder from showing the previous item's
                // image.
                h.gridImage.setImageDrawable(null);
                return;
            }
            if (downloadRequest.f()) {
                // b() feeds setImageResource and a() feeds setImageDrawable. Both are chosen by
                // f().
                h.gridImage.setImageResource(downloadRequest.b());
                return;
            } else {
                h.gridImage.setImageDrawable(downloadRequest.a());
                return;
            }
        }

        if (listType == 2) {
            if (!(holder instanceof ListViewHolder)) {
                return;
            }
            ListViewHolder h = (ListViewHolder) holder;
            h.listTitle.setText(downloadRequest.d());
            h.listSubtitle.setText(downloadRequest.c());
            // Text weights are reapplied on each bind, so every recycled holder keeps them.
            VTextWeightUtils.setTextWeight60(h.listTitle);
            VTextWeightUtils.setTextWeight55(h.listSubtitle);
            // The right button gets its own listener and reports through onRightButtonClick rather
            // than onItemClick. It is replaced on every bind like the row listener.
            h.listButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRightButtonClick(holder.getAdapterPosition());
                    }
                }
            });
            if (!downloadRequest.e()) {
                h.listImage.setImageDrawable(null);
                return;
            }
            if (downloadRequest.f()) {
                h.listImage.setImageResource(downloadRequest.b());
                return;
            } else {
                h.listImage.setImageDrawable(downloadRequest.a());
                return;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // The viewType argument is ignored, so the adapter makes one holder kind. If listType
        // changes after holders exist, bind skips holders of the old kind through its instanceof
        // checks.
        if (listType == 0) {
            View view = inflater.inflate(SearchLayoutIds.torviria_search_recommend_tag_item_layout, viewGroup, false);
            return new TagViewHolder(view);
        } else if (listType == 1) {
            View view = inflater.inflate(SearchLayoutIds.torviria_search_recommend_grid_item_layout, viewGroup, false);
            return new GridViewHolder(view);
        } else {
            View view = inflater.inflate(SearchLayoutIds.torviria_search_recommend_list_item_layout, viewGroup, false);
            return new ListViewHolder(view);
        }
    }

    /**
     * Views are looked up once per holder, so binding needs no findViewById calls.
     */
    public static class GridViewHolder extends RecyclerView.ViewHolder {
        public ImageView gridImage;
        public TextView gridTitle;

        public GridViewHolder(View itemView) {
            super(itemView);
            gridImage = itemView.findViewById(SearchViewIds.search_recommend_grid_img);
            gridTitle = itemView.findViewById(SearchViewIds.search_recommend_grid_title);
        }
    }

    /**
     * The holder for list rows: image, title, subtitle and a VButton whose clicks go to
     * onRightButtonClick.
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder {
        public ImageView listImage;
        public TextView listTitle;
        public TextView listSubtitle;
        public VButton listButton;

        public ListViewHolder(View itemView) {
            super(itemView);
            listImage = itemView.findViewById(SearchViewIds.search_recommend_list_img);
            listTitle = itemView.findViewById(SearchViewIds.search_recommend_list_title);
            listSubtitle = itemView.findViewById(SearchViewIds.search_recommend_list_subtitle);
            listButton = itemView.findViewById(SearchViewIds.search_recommend_list_button);
        }
    }

    /**
     * The holder for tag rows: one VButton carries the text, the icon and the theme colours.
     */
    public static class TagViewHolder extends RecyclerView.ViewHolder {
        public VButton tagButton;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagButton = itemView.findViewById(SearchViewIds.search_recommend_tag_button);
        }
    }

    /**
     * Both callbacks receive the adapter position read at click time, not the position at bind
     * time.
     */
    public interface OnRecommendItemListener {
        void onItemClick(int position);

        void onRightButtonClick(int position);
    }
}
