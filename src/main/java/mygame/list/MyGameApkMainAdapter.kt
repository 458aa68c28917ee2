/*
 * Adds nothing to ApkItemAdapter; its own view-type range comes only from the viewType passed in.
 */
package mygame.list

import com.vivo.minigamecenter.page.mine.childpage.mygame.ui.MyGameItemClickListener
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.MyGameItemViewModel

class MyGameApkMainAdapter(
    viewType: Int,
    viewModel: MyGameItemViewModel,
    itemClickListener: MyGameItemClickListener
) : ApkItemAdapter(viewType, viewModel, itemClickListener)
