package com.vivo.apf.sdk.floatball

/**
 * These are the sides a float view can attach to. ApfFloatConfig defaults to RESULT_HORIZONTAL.
 */
enum class SidePattern {

    /**
     * left side
     */
    LEFT,

    /**
     * right side
     */
    RIGHT,

    /**
     * top side
     */
    TOP,

    /**
     * bottom side
     */
    BOTTOM,

    /**
     * result left side
     */
    RESULT_LEFT,

    /**
     * result right side
     */
    RESULT_RIGHT,

    /**
     * result top side
     */
    RESULT_TOP,

    /**
     * result bottom side
     */
    RESULT_BOTTOM,

    /**
     * left or right
     */
    RESULT_HORIZONTAL,

    /**
     * top or bottom
     */
    RESULT_VERTICAL,

    /**
     * left or right, top or bottom
     */
    RESULT_SIDE

}
