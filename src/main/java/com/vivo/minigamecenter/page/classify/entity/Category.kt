/*
 * Top level of a three-level tag tree, mapped from JSON tagId, tagName and type; child holds
 * second-level SubCategory entries.
 */
package com.vivo.minigamecenter.page.classify.entity

import com.google.gson.annotations.SerializedName
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class Category(
    @SerializedName("tagId") val id: Long?,
    @SerializedName("tagName") val name: String?,
    @SerializedName("type") val tabType: String?,
    @SerializedName("supportRpkOnly") val supportRpkOnly: Int?,
    @SerializedName("child") val subCateGoryList: List<SubCategory>?
)
