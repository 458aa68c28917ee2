/*
 * Freezes an array of settings values copied from a builder, so later writes to the builder's
 * slots do not reach the snapshot. Slot 0 holds the privacy agreement flag, the only slot with a
 * name; the others print by index.
 */
package app.dns3;

import java.util.Arrays;

public class SettingsSnapshot {
    public static class SnapshotValues {
        /**
         * A single slot; index 0 holds the privacy flag.
         */
        public final Object[] slots = new Object[1];

        public SnapshotValues() {
        }
    }

    public final Object[] values;

    public SettingsSnapshot(SnapshotValues valuesBuilder) {
        // A shallow copy: the slot objects themselves are shared.
        values = Arrays.copyOf(valuesBuilder.slots, valuesBuilder.slots.length);
    }


    public final Object valueAt(int index) {
        return this.values[index];
    }

    public final String keyName(int index) {
        switch (index) {
            case 0:
                return "privacyAgreed";
            default:
                // Unnamed slots print as their index.
                return String.valueOf(index);
        }
    }


    public boolean isPrivacyAgreed() {
        Object v = this.values[0];
        // An unset slot counts as not agreed; when set, the slot must hold a Boolean for the cast
        // to succeed.
        return v != null && (boolean) v;
    }


    @Override
    public String toString() {
        // Only non-null slots are printed, separated by commas, as in [privacyAgreed:true]; with
        // every slot null the result is [].
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        boolean first = true;
        for (int i = 0; i < this.values.length; i++) {
            Object v = this.values[i];
            if (v != null) {
                if (first) {
                    first = false;
                } else {
                    sb.append(", ");
                }
                sb.append(keyName(i));
                sb.append(":");
                sb.append(valueAt(i));
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
