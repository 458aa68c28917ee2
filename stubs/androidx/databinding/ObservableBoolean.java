/*
 * Stand-in for the data-binding runtime's ObservableBoolean.
 */
package androidx.databinding;

/**
 * Unlike the library class, this is not Parcelable or Serializable.
 */
public class ObservableBoolean extends BaseObservable {
    private boolean mValue;

    public ObservableBoolean() {
    }

    public ObservableBoolean(boolean value) {
        mValue = value;
    }

    public boolean get() {
        return mValue;
    }

    public void set(boolean value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
