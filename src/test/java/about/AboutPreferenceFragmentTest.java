/*
 * Checks the about screen's engine-version entry in two cases. When the engine package is
 * installed, the entry is visible with that package's version name as its summary. When the
 * package is absent, the entry is hidden. Each test builds a fresh activity, optionally registers
 * a fake package with Robolectric's package manager, then attaches the fragment and looks the
 * entry up by its key string.
 */
package about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import com.vivo.minigamecenter.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The about list shows the game-engine (com.vivo.apf) version only where that package is installed. */
@RunWith(RobolectricTestRunner.class)
public class AboutPreferenceFragmentTest {

    private Preference apfEntry(boolean installed) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        if (installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.vivo.apf";
            info.versionName = "2.3.1";
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = "com.vivo.apf";
            // The package is registered before commitNow, so it is already known when the fragment
            // is created and attached.
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        AboutPreferenceFragment fragment = new AboutPreferenceFragment();
        // commitNow runs the transaction at once, so findPreference on the next line already sees
        // the fragment's preferences.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.findPreference(activity.getString(R.string.mini_about_key_apf_engine_version));
    }

    @Test
    public void installedEngineShowsItsVersion() {
        Preference entry = apfEntry(true);
        assertTrue(entry.isVisible());
        assertEquals("2.3.1", entry.getSummary().toString());
    }

    @Test
    public void missingEngineHidesTheEntry() {
        assertFalse(apfEntry(false).isVisible());
    }
}
