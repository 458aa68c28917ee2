/*
 * Parses a comma-separated patch config string and returns a PreDownloadPatch for the first entry
 * whose version equals the installed version of the given package, or null. Each entry has the
 * form name:size:md5:patchMd5, and the version and optional type are taken from the
 * underscore-separated parts of the name.
 */
package predownload

import android.content.Context
import android.text.TextUtils
import com.vivo.game.download.GameDownloader

object PreDownloadFinder {

    /**
     * 从配置策略里查找属于当前应用的配置实体类
     * @param host 增量配置策略
     * @param pkg 包名
     */
    fun findEntity(context: Context?, host: String?, pkg: String?): PreDownloadPatch? {
        if (TextUtils.isEmpty(host)) {
            return null
        }
        val config = GameDownloader.config
        // context and pkg must be non-null here. An installed version of 0 or below ends the
        // search with null.
        val versionCode = config.getInstalledVersionCode(context!!, pkg!!)
        if (versionCode <= 0) {
            return null
        }
        // 多个增量，用","隔开
        val hosts = host!!.split(",").toTypedArray()
        for (uri in hosts) {
            // 一个增量
            val arr = uri.split(":").toTypedArray()
            // name:size:md5:patchMd5
            val arrParam = arr[0].split("_").toTypedArray()
            // 4要素齐全才行
            if (arr.size != 4) {
                // An entry without exactly four colon-separated parts stops the whole search with
                // null rather than being skipped.
                return null
            }
            var ver: Long = 0
            // 全量还是增量 增量是1
            var type = 1
            // For example, "a_100" gives version 100 with type 1, and "t0_a_100" gives version 100
            // with type 0, parsed from "t0" after its first character.
            if (arrParam.size == 2) {
                ver = arrParam[1].toLong()
            } else if (arrParam.size == 3) {
                ver = arrParam[2].toLong()
                type = arrParam[0].substring(1).toInt()
            }
            // 只匹配与已安装版本号相同的配置
            if (ver > 0 && ver == versionCode) {
                val entity = PreDownloadPatch()
                entity.name = arr[0]
                // The configured size is multiplied by 1024, so 2048 becomes 2097152.
                entity.size = arr[1].toLong() * 1024
                entity.md5 = arr[2]
                entity.patchMd5 = arr[3]
                entity.versionCode = ver
                entity.type = type
                return entity
            }
        }
        return null
    }

}
