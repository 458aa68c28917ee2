/*
 * Pages through GROUPS with a FragmentStateAdapter, so a page's position and its group share one
 * index. Each selected page reports its group as shown, and trackSource reads the group of the
 * current page.
 */
package com.vivo.minigamecenter.top.childpage.messagebox

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.childpage.messagebox.fragment.MessageFragment
import messagebox.MessageTrack

/**
 * The message box ("/messagebox"): one MessageFragment a message group.
 */
class MessageBoxActivity : AppCompatActivity() {
    private var pager: ViewPager2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mini_top_activity_message_box)
        pager = findViewById<ViewPager2>(R.id.view_pager)?.apply {
            // The adapter is tied to this activity's fragment manager and lifecycle, and builds
            // each group's fragment when its page is needed.
            adapter = object : FragmentStateAdapter(this@MessageBoxActivity) {
                override fun getItemCount(): Int = GROUPS.size
                override fun createFragment(position: Int): Fragment =
                    MessageFragment.createWithGroup(GROUPS[position])
            }
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    MessageTrack.reportTabShow(GROUPS[position])
                }
            })
        }
    }

    /** The group on show, under which the page's tip reports its clicks. */
    fun trackSource(): String? = pager?.let { GROUPS[it.currentItem] }

    override fun onDestroy() {
        super.onDestroy()
        // isFinishing is false when the activity is destroyed only to be recreated, as on a
        // rotation, so the exit is reported only when the activity really closes.
        if (isFinishing) MessageTrack.reportMessageBoxExit()
    }

    companion object {
        /**
         * The order fixes the page positions: welfare 0, update 1, notification 2.
         */
        val GROUPS = listOf("welfare", "update", "notification")
    }
}
