/*
 * Second level of the tag tree; same field mapping as Category, with its child array holding
 * third-level ThreeLevelCategory entries.
 */
package com.vivo.minigamecenter.page.classify.entity

import com.google.gson.annotations.SerializedName
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class SubCategory(
    @SerializedName("tagId") val id: Long?,
    @SerializedName("tagName") val name: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("supportRpkOnly") val supportRpkOnly: Int?,
    @SerializedName("child") val threeLevelCategory: List<ThreeLevelCategory>?
)
