/*
 * Provides one process-wide Room database stored in "pic.db" and exposes its DAO through
 * getPicDao. getDatabase builds the instance lazily with double-checked locking: an unlocked read
 * of the volatile field first, then a locked re-check, so callers racing on first use still share
 * a single instance.
 */
package com.vivo.minigamecenter.core.data.source.local.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.vivo.game.download.internal.db.SafeOpenHelperFactory

abstract class PICDatabase : RoomDatabase() {

    abstract fun getPicDao(): PICDao

    companion object {
        /**
         * Volatile makes an instance written under the lock by one thread visible to another
         * thread's unlocked read.
         */
        @Volatile
        private var INSTANCE: PICDatabase? = null

        fun getDatabase(context: Context): PICDatabase {
            var db = INSTANCE
            if (db == null) {
                db = synchronized(this) {
                    // The re-check inside the lock stops a second build. The application context
                    // keeps the singleton from holding an Activity. With destructive fallback, a
                    // schema version change that has no migration drops and recreates the tables,
                    // losing stored rows.
                    INSTANCE ?: Room.databaseBuilder(
                        context.applicationContext,
                        PICDatabase::class.java,
                        "pic.db"
                    ).openHelperFactory(SafeOpenHelperFactory(context.applicationContext)).fallbackToDestructiveMigration().build().also {
                        PICDatabase.INSTANCE = it
                    }
                }
            }
            return db
        }
    }
}
