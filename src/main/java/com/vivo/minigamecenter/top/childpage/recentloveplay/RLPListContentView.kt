/*
 * Compound row view that inflates its own layout and exposes the name, spacer, label and
 * description views. bind fills them from a GameBean. A null bean returns at once and leaves the
 * earlier text in place. The label is hidden when the game type label is empty. The description
 * shows the total play time, in minutes below 60 or in hours with one decimal otherwise, and falls
 * back to the play count when the total time is zero or less.
 */
package com.vivo.minigamecenter.top.childpage.recentloveplay

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.setRoundBackground
import com.vivo.minigamecenter.top.R.color as ColorIds
import com.vivo.minigamecenter.top.R.dimen as DimenIds
import com.vivo.minigamecenter.top.R.layout as LayoutRes
import com.vivo.minigamecenter.top.ResourceIds
import com.vivo.minigamecenter.top.R.string as StringIds
import app.util5.DisplayHelper
import ui.ViewUtils

class RLPListContentView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

  var gameNameView: TextView? = null
  var spaceView: View? = null
  var gameLabelView: TextView? = null
  var gameDescriptionView: TextView? = null

  init {
    View.inflate(context, LayoutRes.mini_top_rlp_list_content_view, this)
    gameNameView = findViewById(ResourceIds.tv_game_name)
    spaceView = findViewById(ResourceIds.space)
    // The label gets a rounded background whose radius comes from a dimension resource. It is made
    // visible at creation, but bindGameTypeLabel can hide it again.
    gameLabelView = findViewById<TextView>(ResourceIds.tv_game_label)?.apply {
      setRoundBackground(
        this,
        DisplayHelper.getPixelSizeById(DimenIds.mini_size_3).toFloat(),
        DisplayHelper.getColorById(ColorIds.mini_color_10_B2B2B2)
      )
    }?.apply {
      ViewUtils.setVisibility(this, View.VISIBLE)
    }
    gameDescriptionView = findViewById(ResourceIds.tv_game_description)
  }

  private fun bindGameTypeLabel(bean: GameBean) {
    bean.gameTypeLabel.isEmpty().let {
      if (it) {
        // An empty label hides the view entirely instead of showing blank text.
        gameLabelView?.visibility = GONE
      } else {
        gameLabelView?.text = bean.gameTypeLabel
        gameLabelView?.visibility = VISIBLE
      }
    }
  }

  private fun bindPlayTime(bean: GameBean) {
    // Worked values: totalTime 45 gives "45" with the minute suffix, 90 gives 90/60 = 1.5 and
    // prints "1.5" with the hour suffix, and 0 shows the play count instead.
    if (bean.totalTime > 0){
      if (bean.totalTime < 60){
        gameDescriptionView?.text = String.format(
          resources.getString(StringIds.mini_top_play_total_time),
          "${bean.totalTime}分钟"
        )
      }else{
        gameDescriptionView?.text = String.format(
          resources.getString(StringIds.mini_top_play_total_time),
          "${String.format("%.1f", bean.totalTime.toDouble() / 60f)}小时"
        )
      }
    }else{
      gameDescriptionView?.text = String.format(
        resources.getString(StringIds.mini_common_play_num),
        bean.playCountDesc
      )
    }
  }

  fun bind(bean: GameBean?) {
    // A null bean leaves the previous name, label and description unchanged, so a reused view
    // keeps its old content.
    bean ?: return
    gameNameView?.text = bean.gameName

    bindGameTypeLabel(bean)

    bindPlayTime(bean)
  }

  companion object
}
