/*
 * Wraps a ClassifyRowView as a list holder, passing each bound item to it and forwarding its row
 * clicks to performItemClick.
 */
package com.vivo.minigamecenter.page.classify.sub.holder

import android.view.View
import android.view.ViewGroup
import baselist.BaseItem
import baselist.BaseViewHolder
import classifymodel.ClassifyData

class ClassifyGridViewHolder(parent: ViewGroup) : BaseViewHolder<ClassifyData>(
    ClassifyRowView(parent.context)
) {

    override fun bindData(item: BaseItem?, position: Int) {
        (itemView as? ClassifyRowView)?.setData(item)
    }

    override fun onBindView(view: View) {
        (view as? ClassifyRowView)?.setOnRowClickListener { row ->
            performItemClick(row)
        }
    }
}
