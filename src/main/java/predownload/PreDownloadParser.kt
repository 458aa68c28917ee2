/*
 * Maps the "data" object of a pre-download response onto a fresh PreDownloadEntity, turning server
 * keys such as downloadUrl, tryTime, patch and isBus into entity fields. When "data" is missing or
 * is not an object, the entity comes back with its default values.
 */
package predownload

import org.json.JSONObject

object PreDownloadParser {

    fun parseResponse(json: JSONObject): PreDownloadEntity {
        val response = PreDownloadEntity()
        if (json.has("data")) {
            JsonUtils.getJsonObject("data", json)?.let { data ->
                response.id = JsonUtils.getLongValue("id", data)
                response.url = JsonUtils.getString("downloadUrl", data)
                response.size = JsonUtils.getLongValue("size", data)
                response.tryTimes = JsonUtils.getIntValue("tryTime", data)
                // Missing boolean keys default to false here, while missing numbers and strings
                // take whatever JsonUtils returns.
                response.checkMd5 = JsonUtils.getBoolean("checkMd5", data) ?: false
                response.md5 = JsonUtils.getString("md5", data)
                // install is filled from ignoreCheckError, and further down combine is filled from
                // ignorePatchCheckError, not from keys of the same name.
                response.install = JsonUtils.getBoolean("ignoreCheckError", data) ?: false
                response.hostList = JsonUtils.getStringList("hosts", data)

                response.patchMd5 = JsonUtils.getString("patch", data)
                response.checkPatchMd5 = JsonUtils.getBoolean("checkPatchMd5", data) ?: false
                response.combine = JsonUtils.getBoolean("ignorePatchCheckError", data) ?: false
                response.bizGame = JsonUtils.getIntValue("isBus", data)
                response.installTime = JsonUtils.getLongValue("installTimeEstimate", data)
                response.versionCode = JsonUtils.getLongValue("versionCode", data)
            }
        }
        return response
    }

}
