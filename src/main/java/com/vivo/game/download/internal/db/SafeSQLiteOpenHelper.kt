/*
 * Forwards every operation to the wrapped helper except writableDatabase, which on API levels 28
 * to 34 catches a failed open, deletes the database file and tries once more.
 */
package com.vivo.game.download.internal.db

import android.content.Context
import android.os.Build
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.vivo.ic.VLog

/**
 * 安全的 SQLite 打开助手
 * 针对 Android 9-14 版本，当获取可写数据库出现异常时会删除数据库并重新获取。
 */
class SafeSQLiteOpenHelper(
    private val context: Context,
    private val delegate: SupportSQLiteOpenHelper
) : SupportSQLiteOpenHelper {

    override val databaseName: String?
        get() = delegate.databaseName

    override fun setWriteAheadLoggingEnabled(enabled: Boolean) {
        delegate.setWriteAheadLoggingEnabled(enabled)
    }

    override val readableDatabase: SupportSQLiteDatabase
        get() = delegate.readableDatabase

    override val writableDatabase: SupportSQLiteDatabase get() {
        // 只在 Android 9-14 版本时进行安全处理
        val apiLevel = Build.VERSION.SDK_INT
        // The retry sits outside the try, so a second failure reaches the caller. A successful
        // retry starts from an empty database with all jobs and tasks gone, and readableDatabase
        // gets no such recovery.
        if (apiLevel in Build.VERSION_CODES.P..Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return try {
                // 第一次尝试获取数据库
                delegate.writableDatabase
            } catch (e: Exception) {
                VLog.e("SafeSQLiteOpenHelper", "getWritableDatabase error", e)
                // 出现异常时删除数据库文件
                context.deleteDatabase(delegate.databaseName)
                // 重新创建数据库连接
                delegate.writableDatabase
            }
        } else {
            // 其他版本正常调用
            return delegate.writableDatabase
        }
    }

    override fun close() {
        delegate.close()
    }
}
