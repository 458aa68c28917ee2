/*
 * Mutable holder for one pre-download task: source URL, size, install timing, checksums for the
 * full package and the patch, a try count, version and host list. Every field has a default, so
 * the @JvmOverloads constructor lets Java callers pass any leading subset of arguments. equals and
 * hashCode both cover all fourteen fields, so two entities are equal only when every value
 * matches.
 */
package predownload

class PreDownloadEntity @JvmOverloads constructor(
    var url: String? = null, // url
    var install: Boolean = true,// 现在是不是安装的时间
    var size: Long = 0, // 游戏对应的存储大小
    var installTime: Long = 0, // 预安装时间
    var md5: String? = null,    //md5
    var checkMd5: Boolean = false, //是否检查md5
    var tryTimes: Int = -1,  //尝试次数
    var patchMd5: String? = null, // 差分包的md5用于校验
    var checkPatchMd5: Boolean = false, // 是否判断差分包的md5
    var combine: Boolean = true, // 是否合并
    var bizGame: Int = 0, // 是否是游戏业务
    var versionCode: Long = 0,// 该预下载的版本号
    var hostList: ArrayList<String>? = null,
    var id: Long = 0
) {

    override fun toString(): String {
        // The labels use m-prefixed names rather than the property names.
        return "PreDownloadEntity(mUrl=$url, mIsInstall=$install, mSize=$size, mInstallTime=$installTime, mMd5=$md5, mIsCheckMd5=$checkMd5, mTryTimes=$tryTimes, mPatchMd5=$patchMd5, mIsCheckPatchMd5=$checkPatchMd5, mIsCombine=$combine, mIsBizGame=$bizGame, mVersionCode=$versionCode, mHostList=$hostList, mId=$id)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PreDownloadEntity) return false

        if (url != other.url) return false
        if (install != other.install) return false
        if (size != other.size) return false
        if (installTime != other.installTime) return false
        if (md5 != other.md5) return false
        if (checkMd5 != other.checkMd5) return false
        if (tryTimes != other.tryTimes) return false
        if (patchMd5 != other.patchMd5) return false
        if (checkPatchMd5 != other.checkPatchMd5) return false
        if (combine != other.combine) return false
        if (bizGame != other.bizGame) return false
        if (versionCode != other.versionCode) return false
        // ArrayList equality compares elements in order, so the same hosts in a different order
        // make the entities unequal.
        if (hostList != other.hostList) return false
        if (id != other.id) return false

        return true
    }

    /**
     * Uses the usual 31-multiplier combination over the same fields as equals, with 0 for null
     * references and Int fields added directly. Because every field is a var, changing one after
     * the entity is placed in a hash-based collection changes its hash, and the collection can no
     * longer find it.
     */
    override fun hashCode(): Int {
        var result = url?.hashCode() ?: 0
        result = 31 * result + install.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + installTime.hashCode()
        result = 31 * result + (md5?.hashCode() ?: 0)
        result = 31 * result + checkMd5.hashCode()
        result = 31 * result + tryTimes
        result = 31 * result + (patchMd5?.hashCode() ?: 0)
        result = 31 * result + checkPatchMd5.hashCode()
        result = 31 * result + combine.hashCode()
        result = 31 * result + bizGame
        result = 31 * result + versionCode.hashCode()
        result = 31 * result + (hostList?.hashCode() ?: 0)
        result = 31 * result + id.hashCode()
        return result
    }


}
