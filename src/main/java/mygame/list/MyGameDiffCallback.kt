/*
 * Drives DiffUtil for lists of MyGameItem: items count as the same game when their package names
 * match and as unchanged when they are equal, and a changed checked flag is sent as a Bundle
 * payload.
 */
package mygame.list

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.MyGameItem

/**
 *  BaseMyGameAdapter ApkItemAdapter 复用差量回调
 */
class MyGameDiffCallback : DiffUtil.ItemCallback<MyGameItem>() {
    override fun areItemsTheSame(oldItem: MyGameItem, newItem: MyGameItem): Boolean {
        return oldItem.gameBean.pkgName == newItem.gameBean.pkgName
    }

    override fun areContentsTheSame(oldItem: MyGameItem, newItem: MyGameItem): Boolean {
        // Relies on MyGameItem's equals, so which fields count as content is decided there.
        return oldItem == newItem
    }

    override fun getChangePayload(oldItem: MyGameItem, newItem: MyGameItem): Any? {
        val bundle = Bundle()
        if (oldItem.checked != newItem.checked) {
            bundle.putBoolean("KEY_IS_CHECKED", newItem.checked)
        }
        // Null when checked did not change (for example, only other fields differ), so the adapter
        // gets no payload and rebinds the whole row.
        return if (bundle.size() == 0) null else bundle
    }
}
