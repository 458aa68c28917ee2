/*
 * Holds a displayed size figure and its unit; the defaults mean zero megabytes.
 */
package com.vivo.minigamecenter.page.monitor.spaceclean

data class SpaceSize(val size: String = "0", val unit: String = "MB")
