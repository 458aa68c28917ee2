package app.coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.i0_2
import kotlinx.coroutines.l2_2
import kotlinx.coroutines.u0_2

object AppScope {
    // 作用域使用的 Job
    val emptyJob = l2_2.b()
    
    // 调度器
    val dispatcher: CoroutineDispatcher = u0_2.a()
    
    // CoroutineScope 实例
    val scope = i0_2.a(dispatcher + emptyJob)
}
