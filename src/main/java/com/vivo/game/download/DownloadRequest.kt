/*
 * Holds a download request for one package with its typed items, built only through
 * DownloadRequestBuilder. The builder checks the items: a type must lie in 0..59 and type 0 is
 * kept for the pre-download item. Items are sorted by type, and types below 50 may appear only
 * once. Obb types 30 and 40 need a positive version code while version checking is on.
 */
package com.vivo.game.download

import android.text.TextUtils

class DownloadRequest private constructor(
        val packageName: String,
        val downloadItems: List<DownloadItem>,
        val traceString: String?,
        val gameName: String?,
        val icon: String?,
        val versionCode: Long,
        val installPath: String?,
        val checkVersionCode: Boolean,
        val priority: Int,
        val maxRetries: Int,
        val extraData: String?) {

        data class DownloadItem (
                val type: Int,
                val url: String,
                val size: Long = 0,
                val md5: String? = null,
                val patchVersion: Long = 0,
                val patchType: Int = 0,
                val filePath: String? = null) {
        /**
         * Rejects any type outside 0..59 at construction, before a builder ever sees the item.
         */
        init {
                if(type < 0 || type >= 60){
                        throw IllegalArgumentException("invalid type!->$type")
                }
        }
}

    class DownloadRequestBuilder {
        companion object {
            /**
             * Sorts ascending by type; the list only holds non-null items, so the !! never fire.
             */
            private class TypeComparator : Comparator<DownloadItem> {
                override fun compare(left: DownloadItem?, right: DownloadItem?): Int {
                    return compareValues(left!!.type, right!!.type)
                }
            }
        }

        private var packageName: String? = null
        private var gameName: String? = null
        private var icon: String? = null
        private var versionCode: Long = 0
        private var installPath: String? = null
        private var traceString: String? = null
        private var checkVersionCode: Boolean = true
        private val downloadItems: MutableList<DownloadItem> = ArrayList()
        /**
         * Requests get priority 2 unless setPriority is called.
         */
        private var priority = 2
        private var preDownloadUrl: String? = null
        private var maxRetries = 0
        private var extraData: String? = null

        fun setPackageName(packageName: String): DownloadRequestBuilder {
            this.packageName = packageName
            return this
        }

        fun setGameName(gameName: String): DownloadRequestBuilder {
            this.gameName = gameName
            return this
        }

        fun setIcon(icon: String): DownloadRequestBuilder {
            this.icon = icon
            return this
        }

        fun setVersionCode(versionCode: Long):DownloadRequestBuilder {
            this.versionCode = versionCode
            return this
        }

        fun setTraceString(traceString: String): DownloadRequestBuilder {
            this.traceString = traceString
            return this
        }

        fun addDownloadItem(downloadItem: DownloadItem): DownloadRequestBuilder {
            // Type 0 is refused because build adds the single type-0 item itself from
            // preDownloadUrl.
            if(downloadItem.type == 0 || downloadItem.type >= 60){
                throw IllegalArgumentException("Can't add task with type ${downloadItem.type}")
            }
            this.downloadItems.add(downloadItem)
            return this
        }

        fun setPriority(priority: Int): DownloadRequestBuilder {
            this.priority = priority
            return this
        }

        fun build(): DownloadRequest {
            if(packageName == null){
                throw IllegalArgumentException("pkgName can't be null! or use UUID")
            }

            if(!TextUtils.isEmpty(preDownloadUrl)) {
                // The type-0 item is added to the builder's own list, not to a copy.
                downloadItems.add(DownloadItem(0, preDownloadUrl!!))
            }

            if(downloadItems.isEmpty()) {
                throw IllegalArgumentException("empty download item! please add preDownload or add downloadItem")
            }

            // Sorting places equal types next to each other, so comparing each type only with
            // lastType finds every duplicate; for example, types 20, 10, 20 sort to 10, 20, 20 and
            // the second 20 throws.
            val sortedItems = downloadItems.sortedWith(TypeComparator())

            var lastType: Int = -1
            var isObbRequest = false
            // check task type.should be unique
            sortedItems.forEach (fun(it: DownloadItem) {
                it.type.also {
                    when {
                        // types below 50 must not repeat
                        it == lastType && it < 50 -> throw IllegalArgumentException("duplicate download type " + it)
                    }

                    when (it) {
                        30, 40 -> isObbRequest = true
                    }

                    lastType = it
                }
            })
            // For example, one item of type 30 with versionCode left at 0 throws here, unless
            // checkVersionCode is false.
            if(isObbRequest && checkVersionCode && versionCode <= 0) {
                throw IllegalArgumentException("Install obb must have version code!!")
            }

            // packageName is non-null after the check at the top, and the request keeps the sorted
            // list rather than insertion order.
            return DownloadRequest(packageName!!, sortedItems, traceString, gameName, icon, versionCode,
                installPath, checkVersionCode, priority, maxRetries,
                extraData)
        }
    }
}
