/*
 * Builds a titled module row of up to three small game cards in a horizontal LinearLayout, with
 * empty weighted views that spread the cards across the width. bindData reads the module from the
 * wrapper, sets the title and the "more" listener, and rebuilds all card views on every call.
 * addSmallCardView fills one card with a background image, an optional corner badge, the bold game
 * name and the play count text, then attaches a click listener that carries the module id. The
 * listeners and the exposure provider receive this holder and can read moduleBean.
 */
package com.vivo.minigamecenter.page.top.holder;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.shared.common.util.ResourceUtils;
import app.core.shared.page.top.callback.SmallCardExposureProvider;
import app.core.shared.page.top.callback.SmallCardGameClickListener;
import app.core.shared.page.top.callback.SmallCardMoreListener;
import app.core.shared.page.top.data.TopModuleWrapper;
import app.core.shared.helper.image.ImageLoader;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.bean.GameBean;
import com.vivo.minigamecenter.exposure.widget.ExposureRelativeLayout;
import com.vivo.minigamecenter.page.top.bean.SmallCardGameBean;
import com.vivo.minigamecenter.page.top.bean.TopModuleBean;
import com.vivo.minigamecenter.widgets.recycler.BaseViewHolder;

import java.util.List;

public class SmallCardItemViewHolder extends BaseViewHolder<TopModuleWrapper> {
    public LayoutInflater inflater;
    public TopModuleBean moduleBean;
    public TextView titleView;
    public ImageView moreIcon;
    public LinearLayout listContainer;

    public SmallCardItemViewHolder(@NonNull ViewGroup parentView, int layoutId) {
        super(parentView, layoutId);
        inflater = LayoutInflater.from(rootView.getContext());
    }

    @Override
    public void initView(@NonNull View rootView) {
        titleView = rootView.findViewById(R.id.tv_title);
        moreIcon = rootView.findViewById(R.id.iv_more);
        listContainer = rootView.findViewById(R.id.ll_container);
        if (rootView instanceof ExposureRelativeLayout) {
            ExposureRelativeLayout layout = (ExposureRelativeLayout) rootView;
            layout.setDataProvider(new SmallCardExposureProvider(this));
        }
    }

    @Override
    public void bindData(TopModuleWrapper data, int position) {
        // Old cards and spacers are removed first, because the holder is recycled and bindData
        // appends new views.
        listContainer.removeAllViews();
        moduleBean = data.getModule();
        List<SmallCardGameBean> list = moduleBean.getSmallCardComponent();
        titleView.setText(moduleBean.getTitle());
        moreIcon.setOnClickListener(new SmallCardMoreListener(this));
        // At most three cards, separated by flexible spacers
        for (int i = 0; i < list.size(); i++) {
            addSmallCardView(moduleBean.getModuleId(), list.get(i));
            // The loop stops right after the card at index 2, so no spacer follows the third card.
            // Shorter lists still end with a spacer: two cards give card, spacer, card, spacer,
            // and one card gives card, spacer.
            if (i == 2) {
                break;
            }
            addDivider();
        }
    }

    public final void addDivider() {
        View view = new View(rootView.getContext());
        // Zero width with weight 1 means the spacers split whatever width the wrap_content cards
        // leave. With three cards, each of the two spacers takes half of the leftover width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        listContainer.addView(view, params);
    }

    public final void addSmallCardView(final int moduleId, final SmallCardGameBean smallCardGameBean) {
        // The card is inflated without a parent, so the params passed to addView decide its size.
        View view = inflater.inflate(R.layout.bn, null);
        ImageView bgView = view.findViewById(R.id.iv_bg);
        // The background comes from the bean's small card value, with a fallback drawable. The
        // last argument is 14dp converted to pixels.
        ImageLoader.load(rootView.getContext(), bgView, smallCardGameBean.getSmallCard(), R.drawable.ey, ResourceUtils.dpToPx(rootView.getContext(), 14.0F));
        ImageView cornerMarkImg = view.findViewById(R.id.iv_tag);
        // Labels 1 and 2 each show the badge with a different background. Any other label hides
        // it.
        if (smallCardGameBean.getLabel() == 1) {
            cornerMarkImg.setVisibility(View.VISIBLE);
            cornerMarkImg.setBackgroundResource(R.drawable.fc);
        } else if (smallCardGameBean.getLabel() == 2) {
            cornerMarkImg.setVisibility(View.VISIBLE);
            cornerMarkImg.setBackgroundResource(R.drawable.fa);
        } else {
            cornerMarkImg.setVisibility(View.GONE);
        }

        // The game name, play count and click target all come from the nested game bean, not from
        // the card bean itself.
        final GameBean gameBean = smallCardGameBean.getQuickgame();
        TextView gameNameView = view.findViewById(R.id.tv_game_name);
        gameNameView.setTypeface(Typeface.DEFAULT_BOLD);
        gameNameView.setText(gameBean.getGameName());
        TextView playingView = view.findViewById(R.id.tv_play_count);
        // The play count text comes from the mini_play_num format string, filled with the game's
        // play count description.
        playingView.setText(rootView.getResources().getString(R.string.mini_play_num, gameBean.getPlayCountDesc()));
        // The listener gets the module id along with the game, so a click can be tied to the
        // module it came from.
        view.setOnClickListener(new SmallCardGameClickListener(this, gameBean, moduleId));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listContainer.addView(view, params);
    }

}
