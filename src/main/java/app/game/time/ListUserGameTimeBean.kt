/*
 * Wraps a list of user game time records, empty by default.
 */
package app.game.time

import com.vivo.minigamecenter.common.bean.UserGameTimeBean

data class ListUserGameTimeBean(
    var userList: List<UserGameTimeBean> = arrayListOf()
)
