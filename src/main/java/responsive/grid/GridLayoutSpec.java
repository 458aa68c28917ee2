/*
 * Holds the inputs of a column grid (column count, gap, side margins and optional card margins)
 * and derives the pixel width of one column from a window width. Each width is the window minus
 * two converted margins minus (sum - 1) converted gaps, divided by sum. The constructor computes
 * the plain and card widths once, but the setters only store values, so callers must run a
 * calculate method again after changing anything. The cardStyle flag picks which margin and width
 * the getters and setMargins use.
 */
package responsive.grid;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;

/**
 * 栅格布局参数配置类
 */
public class GridLayoutSpec {
    public int layout;
    public int windowWidth;
    public int width;
    public int sum;
    public int space;
    public int margins;
    public int cardMargins;
    public int itemWidth;
    public int cardItemWidth;
    public boolean cardStyle;

    public GridLayoutSpec(int windowWidth,int layout, int width, int sum, int space, int margins, int cardMargins) {
        this.windowWidth = windowWidth;
        this.layout = layout;
        this.width = width;
        this.sum = sum;
        this.space = space;
        this.margins = margins;
        this.cardMargins = cardMargins;
        // cardStyle is still false here, so both widths are computed, each from its own margin.
        calculateItemWidth(this.windowWidth);
        calculateCardItemWidth(this.windowWidth);
    }

    @Override
    public String toString() {
        // windowWidth is not part of this text; the calculate methods log it separately where they
        // need it.
        return new StringBuffer("GridLayout{")
                .append("layout=").append(layout)
                .append(", width=").append(width)
                .append(", sum=").append(sum)
                .append(", space=").append(space)
                .append(", margins=").append(margins)
                .append(", cardMargins=").append(cardMargins)
                .append(", itemWidth=").append(itemWidth)
                .append(", cardItemWidth=").append(cardItemWidth)
                .append(", card=").append(cardStyle)
                .append('}').toString();
    }

    public int calculateCardItemWidth(int windowWidth){
        this.windowWidth = windowWidth;
        // Margins and gaps go through dp2Px, while windowWidth is used as given.
        int inactualWidth = windowWidth - 2 * VPixelUtils.dp2Px(cardMargins);
        int spaceWidth = VPixelUtils.dp2Px(space) * (sum - 1);
        // Integer division drops leftover pixels; for example, window 1080 with cardMargins
        // converting to 48 px, space to 24 px and sum 4 gives (984 - 72) / 4 = 228. A sum of zero
        // throws ArithmeticException.
        this.cardItemWidth = (inactualWidth - spaceWidth) / sum;
        VLogUtils.d("GridLayout", "calculateGridCardItemWidth " + toString());
        return cardItemWidth;
    }

    public int calculateItemWidth(int windowWidth){
        this.windowWidth = windowWidth;
        int inactualWidth = windowWidth - 2 * VPixelUtils.dp2Px(margins);
        int spaceWidth = VPixelUtils.dp2Px(space) * (sum - 1);
        this.itemWidth = (inactualWidth - spaceWidth) / sum;
        VLogUtils.d("GridLayout", "windowWidth=" + windowWidth + ",calculateGridItemWidth " + toString());
        return itemWidth;
    }

    /**
     * Uses cardMargins in card style and always stores the result in itemWidth, and in card
     * style also in cardItemWidth.
     */
    public int calculateResponsiveWidth(int windowWidth){
        this.windowWidth = windowWidth;
        int margin = VPixelUtils.dp2Px(margins);
        // Only the margin depends on cardStyle; gap and column count are shared by both styles.
        margin = cardStyle ? VPixelUtils.dp2Px(cardMargins) : margin;
        int inactualWidth = this.windowWidth - 2 * margin;
        int spaceWidth = VPixelUtils.dp2Px(space) * (sum - 1);
        this.itemWidth = (inactualWidth - spaceWidth) / sum;
        if (cardStyle) {
            this.cardItemWidth = this.itemWidth;
        }
        VLogUtils.d("GridLayout", "windowWidth=" + windowWidth + ",calculateResponsiveGridWidth " + toString());
        return itemWidth;
    }

    public int getCardMargins() {
        return cardMargins;
    }

    public int getCardItemWidth() {
        return cardItemWidth;
    }

    public int getItemWidth() {
        // In card style this returns cardItemWidth, which calculateResponsiveWidth also updates.
        return cardStyle ? getCardItemWidth() : itemWidth;
    }

    /**
     * Returns the stored setting, not the pixel value the calculations derive from it.
     */
    public int getMargins(){
        return cardStyle ? getCardMargins() : margins;
    }

    public int getSpace() {
        return space;
    }

    public int getSum() {
        return sum;
    }

    public int getLayout() {
        return layout;
    }

    public int getWindowWidth() {
        return windowWidth;
    }

    public GridLayoutSpec setCardStyle(boolean cardStyle) {
        this.cardStyle = cardStyle;
        return this;
    }

    public GridLayoutSpec setCardMargins(int cardMargins) {
        this.cardMargins = cardMargins;
        return this;
    }

    public GridLayoutSpec setMargins(int margins) {
        // In card style the plain margins stay untouched and the value goes to cardMargins
        // instead.
        if(cardStyle){
            return this.setCardMargins(margins);
        }
        this.margins = margins;
        return this;
    }

    public GridLayoutSpec setSpace(int space) {
        this.space = space;
        return this;
    }

    public GridLayoutSpec setSum(int sum) {
        this.sum = sum;
        return this;
    }

    public GridLayoutSpec setLayout(int layout) {
        this.layout = layout;
        return this;
    }

    /**
     * width is stored and printed but no width calculation here reads it.
     */
    public GridLayoutSpec setWidth(int width) {
        this.width = width;
        return this;
    }
}
