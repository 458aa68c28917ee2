/*
 * Rotates through splash-screen entries, saving the chosen index in preferences so that each call
 * moves one past the last stored position and wraps to zero at the end.
 */
package app.splash

import com.vivo.minigamecenter.page.splash.bean.SplashGameBean
import com.vivo.minigamecenter.page.splash.bean.SplashScreenBean
import com.vivo.minigamecenter.utils.PreferencesManager
import java.util.Random

object SplashGameSelector {
    /**
     * Holds the most recent pick and stays 9999 until one is made.
     */
    var currentIndex = 9999

    /**
     * 功能描述: 获取下一个开屏数据的索引
     */
    fun pickNextIndex(bean: SplashScreenBean?): Int {
        if (bean == null) return 0
        val data = bean.data ?: return 0

        val total = data.size
        if (total == 0) return 0
        val lastIndex = PreferencesManager.getSplashScreenIndex(9999)
        currentIndex = lastIndex

        // 9999: no index stored yet, start at a random one
        if (lastIndex == 9999) {
            currentIndex = Random().nextInt(total)
        } else {
            // A stored 2 with 3 entries gives 3, which wraps to 0; a stale larger index also
            // wraps.
            currentIndex = lastIndex + 1
            if (currentIndex >= total) {
                currentIndex = 0
            }
        }

        PreferencesManager.saveSplashScreenIndex(currentIndex)
        return currentIndex
    }
}
