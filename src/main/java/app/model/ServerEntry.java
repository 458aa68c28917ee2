/*
 * A mutable server entry; isValid checks the text fields only.
 */
package app.model;

import android.text.TextUtils;

public class ServerEntry {
    public String host;
    public String name;
    public String token;
    public boolean enabled;

    public ServerEntry(String host, String name, String token, boolean enabled) {
        this.host = host;
        this.name = name;
        this.token = token;
        this.enabled = enabled;
    }

    /**
     * Needs host, token and name to be non-null and non-empty, and ignores enabled.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(name);
    }
}
