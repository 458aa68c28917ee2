package minigame.account

/** Gives the signed-in user's open id, or null when signed out. */
interface OpenIdProvider {
    fun currentOpenId(): String?
}
