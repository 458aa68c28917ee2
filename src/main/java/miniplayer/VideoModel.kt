/*
 * Holds one video's URL, cover image URL and optional title, all of which may be null.
 */
package miniplayer

data class VideoModel(val videoUrl: String?, val videoImageUrl: String?, val videoTitle: String? = "") {

}
