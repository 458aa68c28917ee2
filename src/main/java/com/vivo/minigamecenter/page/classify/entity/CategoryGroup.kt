/*
 * Same shape as AllCategoryGroup, but tabs are read from the allTags field instead of data.
 */
package com.vivo.minigamecenter.page.classify.entity

import com.google.gson.annotations.SerializedName
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class CategoryGroup(
    @SerializedName("responseTime") val responseTime: Long?,
    @SerializedName("allTags") val tabs: List<Category>?
)
