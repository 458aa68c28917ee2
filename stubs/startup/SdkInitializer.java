// Stand-in for the vendor HTTP-DNS SDK's start-up step: nothing to set up, so it reports success.
package startup;

import android.content.Context;

public class SdkInitializer {
    public final Context context;

    public SdkInitializer(Context context) { this.context = context; }

    public void init(InitCallback callback) { callback.onSuccess(); }
}
