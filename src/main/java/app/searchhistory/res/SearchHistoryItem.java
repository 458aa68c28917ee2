/*
 * Holds one search-history entry: a title, a show flag, and two flags named for expanding and
 * closing up. The setters for the last two keep them exclusive through this class's methods.
 */
package app.searchhistory.res;

public class SearchHistoryItem {

    public String title;

    public boolean show;

    public boolean startExpand = false;

    public boolean startCloseUp = false;

    public String getTitle() {
        return title;
    }

    public boolean isShow() {
        return show;
    }

    public boolean isStartCloseUp() {
        return startCloseUp;
    }

    public boolean isStartExpand() {
        return startExpand;
    }

    /**
     * Setting true clears startExpand first, so these setters never leave both flags true; passing
     * false clears only startCloseUp.
     */
    public void setStartCloseUp(boolean startCloseUp) {
        if (startCloseUp) {
            this.startExpand = false;
        }
        this.startCloseUp = startCloseUp;
    }

    public void setStartExpand(boolean startExpand) {
        if (startExpand) {
            this.startCloseUp = false;
        }
        this.startExpand = startExpand;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public SearchHistoryItem(String title, boolean show) {
        this.title = title;
        this.show = show;
    }

    @Override
    public String toString() {
        // A null title prints as an empty string.
        return " title:" + (title == null ? "" : title) + " isShow:" + show + " isStartExpand: " + startExpand + " isStartCloseUp: " + startCloseUp;
    }
}
