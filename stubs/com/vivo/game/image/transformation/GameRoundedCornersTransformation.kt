// Stand-in for the vendor image library's rounded-corner option (not in this tree): radius, margin and corners of a load.
package com.vivo.game.image.transformation

import app.style.Measurable
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class GameRoundedCornersTransformation(val radius: Int, val margin: Int, val cornerType: RoundedCornersTransformation.CornerType) : Measurable
