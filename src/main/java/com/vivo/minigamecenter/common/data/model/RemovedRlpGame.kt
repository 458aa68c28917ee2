package com.vivo.minigamecenter.common.data.model

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class RemovedRlpGame(
    val pkgName: String, val lastOpenTime: Long
) {
    // Two entries are the same game when the package names match; lastOpenTime is ignored.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemovedRlpGame) return false
        return pkgName == other.pkgName
    }

    /**
     * Hashes only pkgName to stay consistent with equals, so hashed sets hold one entry per
     * package.
     */
    override fun hashCode(): Int {
        return pkgName.hashCode()
    }
}
