/*
 * Provides one app-wide coroutine scope on the Default dispatcher, whose SupervisorJob keeps a
 * failing child from cancelling its siblings.
 */
package app.coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object AppScope {
    // 作用域使用的 Job
    val emptyJob = SupervisorJob()
    
    // 调度器
    val dispatcher: CoroutineDispatcher = Dispatchers.Default
    
    // CoroutineScope 实例
    val scope = CoroutineScope(dispatcher + emptyJob)
}
