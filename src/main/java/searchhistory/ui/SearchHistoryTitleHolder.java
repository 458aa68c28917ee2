/*
 * Binds the header row of the search history, which holds a title and a "delete all" control, and
 * styles it for supported ROM versions. Once the views are found, the title gets its theme colour,
 * a start margin and a minimum height. When animation is requested, the delete-all icon is
 * replaced by a looping animated drawable. On an unsupported ROM only the views are looked up and
 * the XML appearance stays.
 */
package searchhistory.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.searchhistory.SearchHistoryDimens;
import app.searchhistory.res.SearchHistoryDrawableIds;
import app.searchhistory.res.SearchViewIds;

import animation2.IconDrawableHelper;

import com.torviria.vbaseres.token.ColorType;

public class SearchHistoryTitleHolder extends RecyclerView.ViewHolder {

    public View titleLayout;
    public TextView titleText;
    public View deleteAllLayout;
    public TextView deleteAllText;
    public ImageView deleteAllIcon;

    public SearchHistoryTitleHolder(View itemView, boolean iconDrawableAnim) {
        super(itemView);
        titleLayout = itemView.findViewById(SearchViewIds.search_history_title_item);
        titleText = (TextView) itemView.findViewById(SearchViewIds.search_history_title_text);
        deleteAllLayout = itemView.findViewById(SearchViewIds.search_history_delete_all_layout);
        deleteAllText = (TextView) itemView.findViewById(SearchViewIds.search_history_delete_all_text);
        deleteAllIcon = (ImageView) itemView.findViewById(SearchViewIds.search_history_delete_all_icon);

        Context context = itemView.getContext();
        // Returning here leaves the XML defaults in place, including the static delete-all icon
        // even when animation was requested.
        if (!SearchHistoryDimens.isRomVersionSupported(context)) {
            return;
        }

        int color = SearchHistoryDimens.resolveColor(context, SearchHistoryDimens.getTitleColor());
        titleText.setTextColor(color);

        int startMargin = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getMarginStart());
        ViewGroup.MarginLayoutParams titleLayoutParams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
        // Indents the whole title layout, so both the title text and the delete-all control shift
        // by the same start margin.
        titleLayoutParams.setMarginStart(startMargin);
        titleLayout.setLayoutParams(titleLayoutParams);

        int minHeight = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getTitleHeight());
        titleLayout.setMinimumHeight(minHeight);

        if (iconDrawableAnim) {
            // Uses the separate ROM-15 symbol size, not the size used by item rows.
            int iconSize = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getAllDeleteIconSymbolSizeRom15());
            IconDrawableHelper iconLoader = IconDrawableHelper.getInstance();
            IconDrawableHelper.Builder builder = new IconDrawableHelper.Builder().setAnimId(1073244).setLoop(true).setSize(iconSize).setColorType(ColorType.ICON_G2).setIconRes(SearchHistoryDrawableIds.torviria_search_history_title_delete_icon);
            // The drawable is only attached to the ImageView and not kept in a field, so later
            // tinting has to go through deleteAllIcon.
            Drawable iconDrawable = (Drawable) iconLoader.createDrawable(context, builder);
            deleteAllIcon.setImageDrawable(iconDrawable);
        }
    }
}
