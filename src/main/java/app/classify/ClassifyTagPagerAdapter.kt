/*
 * Supplies ViewPager2 with one SubClassifyFragment per side tag and passes the tag details through
 * an arguments Bundle. updateData only stores the tags, the first page's preloaded games and its
 * hasNext flag without notifying, so the caller must refresh the adapter afterwards. Only page 0
 * gets the preloaded games.
 */
package app.classify

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui2.ListUtils
import classify.SubClassifyFragment
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.page.classify.data.ClassifyBean

/**
 * 分类侧边标签viewPager适配器
 */
class ClassifyTagPagerAdapter(
    fm: FragmentManager,
    lifecycle: Lifecycle,
    val tabPosLiveData: MutableLiveData<Int>
) : FragmentStateAdapter(fm, lifecycle) {
    var tagList: List<ClassifyBean.Tag>? = null
        private set
    private var firstPageGames: ArrayList<GameBean>? = null
    private var firstHasNext: Boolean = false
    val fragments = mutableListOf<SubClassifyFragment>()

    fun updateData(
        tags: List<ClassifyBean.Tag>?,
        games: ArrayList<GameBean>?,
        hasNext: Boolean
    ) {
        this.tagList = tags
        this.firstPageGames = games
        this.firstHasNext = hasNext
    }

    override fun getItemCount(): Int {
        return if (ListUtils.isNullOrEmpty(tagList)) 0 else tagList!!.size
    }

    override fun createFragment(position: Int): Fragment {
        val data = Bundle()
        val tag =
            if (ListUtils.isNullOrEmpty(tagList) || position >= tagList!!.size) null else tagList!![position]
        tag?.let {
            data.putString("module_type_id", it.tagId.toString())
            data.putString("module_type_name", it.tagName.toString())
            data.putInt("module_type_support_rpk_only", it.supportRpkOnly)
            data.putInt("module_label_position", position)
        }
        if (position == 0) {
            data.putBoolean("first_has_next", firstHasNext)
            data.putParcelableArrayList("first_page_games", firstPageGames)
        }
        // This holds the previous tag's name. For tags [A, B, C], position 1 gives A and position
        // 0 gives an empty string.
        val currentTagName = if (position - 1 >= 0) {
            tagList?.get(position - 1)?.tagName
        } else {
            ""
        }
        var nextTagName: String? = null
        tagList?.let {
            // This is the next tag's name. It is empty on the last page and null when tagList is
            // null, and position 1 of [A, B, C] gives C.
            nextTagName = if (position + 1 < it.size) it[position + 1]?.tagName else ""
        }
        return SubClassifyFragment.newInstance(tabPosLiveData, position, currentTagName, nextTagName)
            .also {
                // Assigning arguments replaces any Bundle already on the fragment, so everything
                // the page reads must be in data.
                it.arguments = data
                // Every created fragment is appended, and this class never removes entries.
                fragments.add(it)
            }
    }
}
