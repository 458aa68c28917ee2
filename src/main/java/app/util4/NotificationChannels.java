/*
 * Wraps the NotificationChannel constructor, which exists only from API level 26.
 */
package app.util4;

import android.app.NotificationChannel;

public final class NotificationChannels {

    public static NotificationChannel create(String channelId, CharSequence name, int importance) {
        return new NotificationChannel(channelId, name, importance);
    }
}
