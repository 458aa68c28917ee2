/*
 * Lists five positions: four edges plus one combined bottom-right corner.
 */
package com.vivo.minigamecenter.core.utils.exposure.ext

enum class CornerType {
    TOP, BOTTOM, LEFT, RIGHT, BOTTOM_RIGHT
}
