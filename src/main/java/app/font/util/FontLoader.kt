/*
 * Picks the Typeface for a requested weight and width, with resolveTypeface as the hub. On ROM
 * version 14 or later it returns a system vivo typeface fetched by reflection, or a plain default
 * or bold face. On older ROMs it builds a font from a system font file with 'wght' and 'wdth'
 * variation settings. Whether the vivo font is in use is read once from the link target of
 * systemFontPath and kept for the life of the process. Reflected faces are cached by variant and
 * weight, and file-built faces by path plus settings.
 */
package app.font.util

import android.graphics.Typeface
import android.os.Build
import android.provider.Settings
import android.system.ErrnoException
import android.system.Os
import android.util.Log
import com.torviria.core.utils.VRomVersionUtils
import com.torviria.core.utils.VSystemPropertiesUtils
import com.vivo.game.util.AppUtils
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

object FontLoader {

    /**
     * Null until isVivoFontEnabled is first read; after that the stored answer is returned and the
     * font link is not read again.
     */
    private var vivoFontCache: Boolean? = null

    /**
     * Keyed by font path plus variation string. ConcurrentHashMap rejects null values, so
     * createTypeface stores only faces that were built.
     */
    private val typefaceCache: ConcurrentHashMap<String, Typeface?> = ConcurrentHashMap()
    /**
     * Keyed by variant name plus weight, such as "default65". Only faces returned by reflection
     * are stored, so a failed lookup is tried again on the next call.
     */
    private val fallbackCache: HashMap<String, Typeface?> = HashMap<String, Typeface?>()
    /**
     * Read once when the object is created, with 550 when the property is absent. It is the
     * divisor for fontScale and also the fallback for the current size, which then gives a scale
     * of 1.0.
     */
    private val defaultFontSize: Int = VSystemPropertiesUtils.get("persist.vivo.defaultsize", 550)
    private val isOverseas: Boolean = "yes" == VSystemPropertiesUtils.get("ro.vivo.product.overseas", "no")
    private var fontScale: Float = 0f
    /**
     * SDK levels above 30 read the link under /data/vfonts, and older ones under /data/fonts.
     */
    val systemFontPath: String = if (Build.VERSION.SDK_INT > 30) "/data/vfonts/VivoFont.ttf" else "/data/fonts/VivoFont.ttf"
    val isBbkFallbackFont: Boolean
        /**
         * 系统字体是否指向 DroidSansFallbackBBK
         *
         * @return 是否为 DroidSansFallbackBBK 字体
         */
        get() {
            var fallbackName = ""
            if (!isOverseas) {
                try {
                    // readlink returns the link target. A missing file or a non-link throws
                    // ErrnoException (a null answer counts the same), which leaves "" and gives false. Overseas devices always get
                    // false.
                    fallbackName = Os.readlink(systemFontPath) ?: ""
                } catch (ignore: ErrnoException) {
                }
                return fallbackName.contains("DroidSansFallbackBBK")
            }
            return false
        }
    val isVivoFontEnabled: Boolean
        /**
         * 是否使用vivo字体,true的话自动使用VivoTypeface，结果会被缓存
         *
         * @return 是否使用vivo字体
         */
        get() = vivoFontCache ?: isBbkFallbackFont.also { vivoFontCache = it }

    /**
     * 通过反射获取系统的 vivoTypeface，获取失败时返回 Typeface.DEFAULT
     *
     * @param weight 字重
     * @param type   字体变体名，如 default、vivoqihei
     */
    fun getVivoTypeface(weight: Int, type: String?): Typeface? {
        var value: Typeface? = null
        // A null type gives the key "null" plus the weight. Only the weight is passed to the
        // reflected method, so the type just keeps cache entries apart.
        val key = type + weight
        if (fallbackCache.containsKey(key)) {
            value = fallbackCache[key]
        } else {
            try {
                val clz = Class.forName("android.graphics.Typeface")
                //私有反射静态方法并返回vivo字体
                val declaredMethod = clz.getDeclaredMethod("getVivoTypeface", Int::class.java)
                if (declaredMethod != null) {
                    declaredMethod.setAccessible(true)
                    // The method is static, so the receiver passed to invoke is ignored.
                    val result = declaredMethod.invoke(clz, weight)
                    if (result is Typeface) {
                        fallbackCache[key] = result
                        return result
                    }
                }
            } catch (e: Exception) {
                Log.e("HanYiVarTypeface", "getVivoTypeface error :" + e.message)
            }
            // Reached on a missing method, any exception or a non-Typeface result.
            // Typeface.DEFAULT is returned but not cached, so reflection runs again next time.
            value = Typeface.DEFAULT
        }

        return value
    }

    fun getTypefaceByWeight(weight: Int): Typeface? {
        // Maps weight with integer division: 500 gives (500 + 150) / 10 = 65, which the
        // default-font branches turn into bold, while 400 gives 55, which stays regular. Width 0
        // leaves the width axis out.
        return resolveTypeface((weight + 150) / 10, 0)
    }

    fun getVariableTypeface(wght: Int, wdth: Int): Typeface? {
        // A zero argument leaves that axis out. Weight is multiplied by 10 and width by 100, so
        // (65, 0) gives "'wght' 650", (65, 1) gives "'wght' 650,'wdth' 100", and (0, 0) gives an
        // empty string, which selects the fixed font file.
        if (wght == 0 && wdth == 0) {
            return getTypefaceByVariation("")
        } else if (wdth == 0) {
            return getTypefaceByVariation("'wght' " + wght * 10)
        } else if (wght == 0) {
            return getTypefaceByVariation("'wdth' " + wdth * 100)
        } else {
            return getTypefaceByVariation("'wght' " + wght * 10 + ",'wdth' " + wdth * 100)
        }
    }

    /**
     * 依据所需要的权重和宽度转化为字体样式
     */
    fun resolveTypeface(
        weight: Int,
        width: Int,
        useVivo: Boolean = true,
        scaleFont: Boolean = true
    ): Typeface? {
        var typeface: Typeface? = null
        // From ROM 14 on, width, useVivo and scaleFont are ignored and the weight goes straight to
        // the reflected face.
        if (VRomVersionUtils.getCurrentRomVersion() >= 14.0f) {
            if (isVivoFontEnabled) {
                return getVivoTypeface(
                    (weight),
                    "default"
                )
            } else {
                // With the vivo font off, a global setting of 1 under cur_old_def_font_type asks
                // for the vivoqihei variant; any other value, or 0 when unset, falls to the
                // default faces.
                if (Settings.Global.getInt(
                        AppUtils.getApp().getContentResolver(), "cur_old_def_font_type", 0
                    )
                    == 1
                ) {
                    return getVivoTypeface((weight), "vivoqihei")
                } else {
                    // Weights of 65 and above are shown bold; 64 and below use the regular
                    // default.
                    return if (weight >= 65) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                }
            }
        } else if (useVivo) {
            typeface = if (isVivoFontEnabled) {
                var iWeight = weight
                if (scaleFont) {
                    // Scales weight by the user font size over the default size. With a current
                    // size of 605 and a default of 550 the scale is 1.1, so weight 65 becomes 71
                    // after toInt drops the fraction, and getVariableTypeface turns that into
                    // "'wght' 710".
                    fontScale =
                        1.0f * VSystemPropertiesUtils.get(
                            "persist.system.vivo.fontsize",
                            defaultFontSize
                        ) / defaultFontSize
                    iWeight = (weight * fontScale).toInt()
                }
                getVariableTypeface(iWeight, width)
            } else {
                if (weight >= 65) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            }
        } else {
            // With useVivo false the variable font is built directly, whether or not the vivo font
            // is in use.
            typeface = getVariableTypeface(weight, width)
        }
        return typeface;
    }

    private fun getTypefaceByVariation(fontVariationSettings: String): Typeface? {
        if (fontVariationSettings.isEmpty()) {
            // An empty setting string means no axis was asked for, so the HYLiLiangHeiJ file is
            // used; any axis selects the DroidSansFallbackMonster file with the settings applied.
            return createTypeface("system/fonts/HYLiLiangHeiJ.ttf", "")
        } else {
            return createTypeface(
                "system/fonts/DroidSansFallbackMonster.ttf",
                fontVariationSettings
            )
        }
    }

    private fun createTypeface(
        fontPath: String,
        fontVariationSettings: String
    ): Typeface? {
        var typeface: Typeface? = null
        if (typefaceCache.containsKey(fontPath + fontVariationSettings)) {
            typeface = typefaceCache[fontPath + fontVariationSettings]
        } else {
            try {
                // Typeface.Builder needs API 26. Below that, createFromFile loads the file and the
                // variation string only forms part of the cache key.
                if (Build.VERSION.SDK_INT >= 26) {
                    if (fontVariationSettings.length > 0) {
                        typeface =
                            Typeface.Builder(fontPath)
                                .setFontVariationSettings(fontVariationSettings)
                                .build()
                    } else {
                        typeface =
                            Typeface.Builder(fontPath)
                                .build()
                    }
                } else {
                    typeface = Typeface.createFromFile(fontPath)
                }
                // A failed build throws into the catch, returns null and stores nothing, so the
                // same path and settings are tried again on the next call.
                if (typeface != null) {
                    typefaceCache[fontPath + fontVariationSettings] = typeface
                }
            } catch (ignore: Exception) {

            }
        }
        return typeface
    }

}
