/*
 * Base for config managers: keeps the Context given at construction, and start() triggers the
 * subclass's cached-config load.
 */
package promo.config;

import android.content.Context;

public abstract class BaseConfigManager {

    public Context context;


    public BaseConfigManager(Context context) {
        this.context = context;
    }

    public abstract void loadCachedConfig();


    public void start(){
        loadCachedConfig();
    }

}
