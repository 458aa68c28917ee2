package predownload

/**
 * 预下载实体类
 */
class PreDownloadPatch {
    var name //文件名
            : String? = null
    var md5 //apk md5
            : String? = null
    var size //apk 大小
            : Long = 0
    var versionCode //apk 版本号
            : Long = 0
    var patchMd5 //差分包md5
            : String? = null
    var type = 0 //0 全量 1 差分
}
