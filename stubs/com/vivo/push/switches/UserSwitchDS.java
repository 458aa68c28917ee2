/* Stand-in for the vendor push SDK (not served by any registry): one user switch, status 1 on, 2 off. */
package com.vivo.push.switches;

public class UserSwitchDS {
    private final String id;
    private final int status;

    public UserSwitchDS(String id, int status) {
        this.id = id;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }
}
