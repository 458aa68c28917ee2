/*
 * Asks a content provider whether privacy terms were agreed to and passes the answer to a
 * callback. A positive answer is cached. After a query has found permission, later calls get true
 * at once on the caller's thread. Otherwise the query runs in a coroutine on a shared scope, which
 * is recreated with a SupervisorJob when inactive, so the callback runs on a background
 * dispatcher. reset clears the cache so the next call queries again.
 */
package com.vivo.minigamecenter.appwidget.utils

import android.net.Uri
import com.vivo.game.util.AppUtils
import com.vivo.minigamecenter.core.contentprovider.MiniContentProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal object PrivacyDataHelper {

  private var scope: CoroutineScope? = null
  private var hasQuery: Boolean = false
  private var hasPermission = false

  fun asyncCheckAgreePrivacy(
    callback: (hasPermission: Boolean) -> Unit
  ) {
    AppWidgetLogger.debug("PrivacyUtil", "asyncCheckAgreePrivacy start. hasQuery = $hasQuery, hasPermission = $hasPermission")
    // Both flags must be true. If a query has run but found no permission, or is still running, a
    // new query is started.
    if(hasQuery && hasPermission){
      try {
        callback(true)
      }catch (e: Throwable){
        AppWidgetLogger.error("PrivacyUtil", "asyncCheckAgreePrivacy error.", e)
      }
      return
    }
    hasQuery = true
    // Without a dispatcher, the new scope runs its coroutines on Dispatchers.Default.
    if(scope?.isActive != true){
     scope = CoroutineScope(SupervisorJob())
    }
    scope?.launch{
      // This local shadows the field and becomes true only when the first row's column maps to
      // enabled. An empty cursor, a null cursor or an exception all leave it false.
      var hasPermission = false
      try {
        val uri =
          Uri.parse("content://com.vivo.minigamecenter.core.provider/isAgreePrivacy")
        val cursor = AppUtils.getApp().contentResolver.query(uri, null, null, null, null)
        cursor?.use{
          if (it.moveToFirst()) {
            val index = it.getColumnIndexOrThrow("column_is_agree_privacy")
            val isAgreeInt = it.getInt(index)
            val isAgree = MiniContentProvider.isEnabled(isAgreeInt)
            if(isAgree){
              setHasPermission(true)
              hasPermission = true
            }
          }
        }
      }catch (e: Exception ){
        AppWidgetLogger.error("PrivacyUtil", "asyncCheckAgreePrivacy3 error.", e)
      }
      // This writes false on any failure, clearing an earlier positive result before the callback
      // runs.
      setHasPermission(hasPermission)
      try {
        callback(hasPermission)
      }catch (e: Exception){
        AppWidgetLogger.error("PrivacyUtil", "asyncCheckAgreePrivacy3 error.", e)
      }
    }
  }

  fun setHasPermission(has: Boolean){
    hasPermission = has
  }

  fun reset(){
    hasQuery = false
    hasPermission = false
  }

}
