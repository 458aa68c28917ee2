/*
 * Holds the item list of a pager together with the ViewGroup it is attached to. attachViewPager
 * records the view and a flag, and setItems replaces the items.
 */
package pager;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** The common layout's pager adapter: the items of the pager it is attached to. */
public class ViewPagerAdapter<T> {
    private final Object owner;
    /**
     * Owned by the adapter and never replaced, so a reference from getItems stays current.
     */
    private final List<T> items = new ArrayList<>();
    private ViewGroup viewPager;
    private boolean searchResult;

    public ViewPagerAdapter(Object owner) { this.owner = owner; }

    /**
     * Can be called again; each call replaces the previous view and flag.
     */
    public void attachViewPager(ViewGroup viewPager, boolean searchResult) {
        this.viewPager = viewPager;
        this.searchResult = searchResult;
    }

    /**
     * Copies the elements, so later changes to the caller's list do not show. A null list throws
     * from addAll after the old items are already cleared.
     */
    public void setItems(List<T> newItems) {
        items.clear();
        items.addAll(newItems);
    }

    /**
     * Returns the live list, so changes through it change the adapter.
     */
    public List<T> getItems() { return items; }

    public ViewGroup getViewPager() { return viewPager; }
}
