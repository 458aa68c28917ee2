/*
 * A Parcelable creator that rebuilds the tab strip's SavedState through its parcel constructor.
 * That constructor must read fields in the order the state wrote them.
 */
package app.core.game.platform.main.view;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.hybrid.game.main.view.PagerSlidingTabStrip;

/** Reads the tab strip's saved state back from a parcel. */
public class SavedStateCreator implements Parcelable.Creator<PagerSlidingTabStrip.SavedState> {
    @Override
    public PagerSlidingTabStrip.SavedState createFromParcel(Parcel parcel) {
        return new PagerSlidingTabStrip.SavedState(parcel);
    }

    @Override
    public PagerSlidingTabStrip.SavedState[] newArray(int size) {
        // Returns an array of nulls of the requested length, for the framework to fill.
        return new PagerSlidingTabStrip.SavedState[size];
    }
}
