/*
 * Playable list item that MiniPlayerManager checks for visibility, then plays, pauses or releases.
 */
package miniplayer

import android.view.View

interface VideoCard {
    fun play()
    fun pause()
    fun release()
    val videoView: View?
    val position: Int
    val videoId: Long?
    val videoUrl: String?
}
