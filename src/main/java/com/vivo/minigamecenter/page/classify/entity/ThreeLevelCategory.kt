/*
 * Leaf of the tag tree: same tagId, tagName, type and supportRpkOnly mapping as upper levels, but
 * no child list.
 */
package com.vivo.minigamecenter.page.classify.entity

import com.google.gson.annotations.SerializedName
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class ThreeLevelCategory(
    @SerializedName("tagId") val id: Long?,
    @SerializedName("tagName") val name: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("supportRpkOnly") val supportRpkOnly: Int?
)
