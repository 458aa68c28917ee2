// Stand-in for the platform's resource filter: its block lists come from the platform's config
// server, which this build doesn't reach, so no list is held and nothing is blocked.
package base.app.service.filter;

import android.content.Context;

import base.app.service.filter.model.BlackItem;

import java.util.List;

public final class ResourceFilterManager {
    private static final ResourceFilterManager INSTANCE = new ResourceFilterManager();

    private ResourceFilterManager() {
    }

    public static ResourceFilterManager getInstance(Context context) {
        return INSTANCE;
    }

    /** Null: no list of this name was received. */
    public List<BlackItem> getList(String name) {
        return null;
    }
}
