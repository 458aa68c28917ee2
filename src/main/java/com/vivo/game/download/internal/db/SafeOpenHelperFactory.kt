/*
 * Lets Room open the database through SafeSQLiteOpenHelper: each create call builds the standard
 * framework helper for Room's configuration and wraps it, so writable access gets the extra
 * handling.
 */
package com.vivo.game.download.internal.db

import android.content.Context
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * 安全的 SQLiteOpenHelper 工厂
 * 用于创建安全的数据库 OpenHelper
 */
class SafeOpenHelperFactory(
    private val context: Context,
) : SupportSQLiteOpenHelper.Factory {
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        // 使用默认的 FrameworkSQLiteOpenHelperFactory
        val delegate = androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory().create(configuration)
        // 包装成我们的 SafeSQLiteOpenHelper
        return SafeSQLiteOpenHelper(context, delegate)
    }
}
