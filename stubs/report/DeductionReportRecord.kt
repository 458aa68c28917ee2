// Stand-in for the install "deduction" report, whose class and destination are not in the tree:
// there is no report server here, so nothing is sent.
package report

import com.vivo.minigamecenter.core.bean.GameBean

object DeductionReportRecord {
    fun record(game: GameBean) {}
}
