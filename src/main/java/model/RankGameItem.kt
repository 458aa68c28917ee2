package model

import com.vivo.minigamecenter.core.bean.GameBean

/**
 * One cell of the Home rank card's grid. rank: 0, 1, 2 for the podium's first, second and third,
 * 3 for the games after it, 4 for a blank spacer (gameBean null). index: the podium slot (0 second,
 * 1 first, 2 third) or, after the podium, the game's place in the ranking list.
 */
data class RankGameItem(val gameBean: GameBean?, val rank: Int, val index: Int)
