/*
 * Contract for rendering float items: takes item data with a refresh flag and reports item count,
 * style and package membership.
 */
package com.vivo.apf.sdk.floatball

import android.content.Context

interface FloatItemLoader {


    /**
     * 更新样式
     */
    fun updateItems(context: Context, items: List<ApfFloatItemViewData>, refresh: Boolean)


    fun getItemCount(): Int

    /**
     * 具体的样式
     */
    fun getStyle(): Int

    /**
     * 是否包含包名
     */
    fun hasPackage(pkg:String): Boolean

}
