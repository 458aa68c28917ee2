// Stand-in for the open-platform sign-in SDK's login screen (obfuscated name as its caller uses
// it): there is no sign-in here, so asking to log in leaves the user signed out.
package d.j.f.e.d;

import android.app.Activity;

public class a_2 {
    public void a(Activity activity) {
    }
}
