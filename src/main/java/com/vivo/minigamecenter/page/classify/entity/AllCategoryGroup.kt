/*
 * Gson maps the response's data array to tabs, alongside responseTime; either is null when absent.
 */
package com.vivo.minigamecenter.page.classify.entity

import com.google.gson.annotations.SerializedName
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class AllCategoryGroup(
    @SerializedName("responseTime") val responseTime: Long?,
    @SerializedName("data") val tabs: List<Category>?
)
