/*
 * Holds a mutable state code and a progress count that defaults to zero.
 */
package cache.game

data class CacheGameState (var state: Int, var progress: Int = 0){
    override fun toString(): String {
        return "CacheGameStateBean(state=$state, progress=$progress)"
    }
}
