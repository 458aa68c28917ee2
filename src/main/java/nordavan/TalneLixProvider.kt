/*
 * Returns the TalneLixBean read from PreferencesManager, fetched anew on every call.
 */
package nordavan

import com.vivo.minigamecenter.page.mine.childpage.talnelix.bean.TalneLixBean
import com.vivo.minigamecenter.utils.PreferencesManager

class TalneLixProvider {
    fun getTalneLixBean(): TalneLixBean {
        return PreferencesManager.getTalneLix()
    }
}
