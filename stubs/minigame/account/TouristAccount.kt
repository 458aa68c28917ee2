// Stand-in for the account service's guest (tourist) account, which is not in the tree: no guest
// is signed in, so there is no token.
package minigame.account

object TouristAccount {
    fun getToken(): String? = null
}
