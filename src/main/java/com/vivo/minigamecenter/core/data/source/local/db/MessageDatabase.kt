/*
 * Keeps one process-wide Room database in mini_message.db holding MessageEntity rows and hands out
 * its MessageDao. getDatabase builds it on first use and returns that same instance afterwards.
 */
package com.vivo.minigamecenter.core.data.source.local.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.vivo.game.download.internal.db.SafeOpenHelperFactory
import app.message.MessageEntity

@Database(entities = [MessageEntity::class], version = 1, exportSchema = false)
abstract class MessageDatabase : RoomDatabase() {
    abstract fun getMessageDao(): MessageDao

    companion object {
        /**
         * Volatile, so a thread that skips the lock still sees an instance that another thread has
         * fully built.
         */
        @Volatile
        private var instance: MessageDatabase? = null
        fun getDatabase(context: Context): MessageDatabase {
            if (instance == null) {
                synchronized(this) {
                    // Checked again under the lock, because another thread may have built the
                    // database while this one waited.
                    if (instance == null) {
                        // Uses applicationContext so no Activity is held. With no migrations
                        // declared, a version change drops and recreates the tables.
                        this.instance =
                            Room.databaseBuilder(
                                context.applicationContext,
                                MessageDatabase::class.java,
                                "mini_message.db"
                            )
                                .openHelperFactory(SafeOpenHelperFactory(context.applicationContext))
                                .fallbackToDestructiveMigration()
                                .build()
                    }
                }
            }
            return instance!!
        }
    }
}
