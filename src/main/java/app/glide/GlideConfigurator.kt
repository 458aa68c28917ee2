/*
 * Sets up Glide's memory budgets when Glide is built. Android Q and later devices that MemoryUtil
 * does not report as low-memory keep the calculator's default sizes. All other devices shrink the
 * memory cache and bitmap pool to one screen each, and also make RGB_565 decoding with full disk
 * caching the default for every request. In both cases one computed size object drives the size
 * calculator, the GameLruResourceCache and the GameLruBitmapPool, so all three agree.
 */
package app.glide

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.vivo.minigamecenter.core.util.BuildVersion
import com.vivo.minigamecenter.core.util.MemoryUtil
import game.image.GameLruBitmapPool
import game.image.GameLruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator as CacheSizeCalculator

object GlideConfigurator {
    fun configure(context: Context, builder: GlideBuilder) {
        val calculator =
            CacheSizeCalculator.Builder(context)

        if (BuildVersion.isAtLeastQ && !MemoryUtil.isLowMemoryDevice()) {
            val defaultSize = calculator.build()
            builder.setMemorySizeCalculator(defaultSize)
            builder.setMemoryCache(GameLruResourceCache(defaultSize.getMemoryCacheSize().toLong()))
            builder.setBitmapPool(GameLruBitmapPool(defaultSize.getBitmapPoolSize().toLong()))
        } else {
            // One screen instead of the calculator's default count cuts both budgets.
            calculator.setMemoryCacheScreens(1f)
            calculator.setBitmapPoolScreens(1f)
            val customSize = calculator.build()
            val requestOptions = RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565) //设置格式
                    .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存所有源数据+转换后的数据
            builder.setDefaultRequestOptions(requestOptions)
            builder.setMemorySizeCalculator(customSize)
            builder.setMemoryCache(GameLruResourceCache(customSize.getMemoryCacheSize().toLong()))
            builder.setBitmapPool(GameLruBitmapPool(customSize.getBitmapPoolSize().toLong()))
        }
    }
}
