/*
 * Declares the Room database over the three entity tables at schema version 3. It holds one
 * process-wide instance, built lazily on the first getInstance call, which needs
 * GameDownloader.context to be set by then.
 */
package com.vivo.game.download.internal.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.vivo.game.download.GameDownloader

@Database(
    entities = [JobEntity::class, DownloadTaskEntity::class, InstallTaskEntity::class],
    version = 3,
    exportSchema = false
)
internal abstract class DownloadDatabase : RoomDatabase() {
    companion object {
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing rows get activate_status 0 through the column default.
                database.execSQL("ALTER TABLE tb_job ADD COLUMN `activate_status` INTEGER NOT NULL DEFAULT 0")
            }
        }
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // zstd_url is nullable with no default, so existing rows read null.
                database.execSQL("ALTER TABLE tb_job ADD COLUMN `zstd_url` TEXT")
            }
        }

        /**
         * Explicit migrations cover 1 to 2 to 3; from any other old version,
         * fallbackToDestructiveMigration drops and recreates the tables, losing stored jobs.
         */
        private val INSTANCE: DownloadDatabase by lazy {
            Room.databaseBuilder(GameDownloader.context, DownloadDatabase::class.java, "download.db")
                .openHelperFactory(SafeOpenHelperFactory(GameDownloader.context))
                .fallbackToDestructiveMigration()
                .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                .build()
        }

        @JvmStatic
        fun getInstance(): DownloadDatabase = INSTANCE
    }

    abstract val downloadDao: DownloadDao
}
