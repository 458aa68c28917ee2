/*
 * Adapts Property to a primitive int setter so ObjectAnimator.ofInt can drive it without
 * subclasses handling boxing.
 */
package torviria.vclick;

import android.util.Property;

public abstract class IntProperty<T> extends Property<T, Integer> {
    public abstract void setIntValue(T t, int i);

    @Override
    public final void set(T object, Integer value) {
        // Unboxes the value, so a null Integer throws NullPointerException.
        setIntValue(object, value);
    }

    public IntProperty(String name) {
        super(Integer.class, name);
    }
}
