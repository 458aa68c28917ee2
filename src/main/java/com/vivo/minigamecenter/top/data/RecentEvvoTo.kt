/*
 * A recently played game: a GameBean extended with a nullable ticket amount, whose equality
 * compares both the ticket amount and the inherited fields.
 */
package com.vivo.minigamecenter.top.data

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class RecentEvvoTo(var ticketAmount: Long?) : GameBean() {

    // Equality also takes the GameBean part into account.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecentEvvoTo) return false
        // Without this check, two entries for different games with the same ticketAmount would
        // compare equal.
        if (!super.equals(other)) return false
        return ticketAmount == other.ticketAmount
    }
}
