/*
 * Carries a game's package name and play type as exposure parameters under a fixed key, always
 * enabled, with value-based equality over both fields.
 */
package expose

import contracts.ExtraInfo

/**
 * 游戏福利曝光键
 */
class GameWelfareExposeKey(
    var packageName: String?,
    var playGameType: String?
) : ExtraInfo {

    override fun getParams(): HashMap<String, String>? {
        // Built with nullable values so null fields still go in under their keys; the cast at
        // return only changes the declared type.
        val map = HashMap<String, String?>()
        map["package"] = packageName
        map["play_game_type"] = playGameType
        @Suppress("UNCHECKED_CAST") return map as HashMap<String, String>
    }

    override fun getKey() = "026|025|02|113"

    override fun isEnabled() = true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GameWelfareExposeKey

        if (packageName != other.packageName) return false
        if (playGameType != other.playGameType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = packageName?.hashCode() ?: 0
        result = 31 * result + (playGameType?.hashCode() ?: 0)
        return result
    }
}
