/*
 * Holds a sign-in response: optional captcha SDK URL and parameters (Gson reads these from
 * "captchaSdkParams") plus optional point sign info.
 */
package com.vivo.minigamecenter.data.models.welfare

import com.google.gson.annotations.SerializedName
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class SignInResult(
    val sdkUrl: String?,
    @SerializedName("captchaSdkParams")
    val sdkParams: String?,
    val welfarePointSignInfo: WelfarePointSignInfo?,
)
