/*
 * Defines a Room database of TaskEntity rows stored in "mine_task.db", gives access through
 * TaskDao, and shares one lazily built instance per process.
 */
package com.vivo.minigamecenter.common.task.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [TaskEntity::class], version = 1, exportSchema = false)
abstract class TaskDB : RoomDatabase() {
    abstract fun taskDao(): TaskDao

    companion object {
        /**
         * Volatile lets threads see an instance published by another thread.
         */
        @Volatile
        private var INSTANCE: TaskDB? = null
        fun getDatabase(context: Context): TaskDB {
            return INSTANCE ?: synchronized(this) {
                // The second null check inside the lock stops two threads from each building a
                // database; a version change without a migration deletes existing data.
                INSTANCE ?: Room.databaseBuilder(context.applicationContext, TaskDB::class.java, "mine_task.db")
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { INSTANCE = it }
            }
        }
    }
}
