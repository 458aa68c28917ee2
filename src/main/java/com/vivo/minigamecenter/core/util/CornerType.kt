/*
 * Lists five positions: four sides and BOTTOM_RIGHT.
 */
package com.vivo.minigamecenter.core.util

enum class CornerType {
    TOP,
    BOTTOM,
    LEFT,
    RIGHT,
    BOTTOM_RIGHT
}
