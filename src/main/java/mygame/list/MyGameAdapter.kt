/*
 * BaseMyGameAdapter variant whose exposure rows get a MyGameModule tagged "-1", the same tag
 * ApkItemAdapter uses.
 */
package mygame.list

import com.vivo.minigamecenter.page.mine.childpage.mygame.ui.MyGameItemClickListener
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.MyGameItemViewModel

class MyGameAdapter(
    viewType: Int,
    viewModel: MyGameItemViewModel,
    itemClickListener: MyGameItemClickListener,
) : BaseMyGameAdapter(viewType, viewModel, itemClickListener) {
    override fun getTypeTag() = "-1"
}
