/*
 * Backs an AsyncCache with TaskDB: put upserts by key, update rewrites only the value, get reads
 * by key and remove does nothing.
 */
package com.vivo.minigamecenter.common.task.room

import android.content.Context
import android.text.TextUtils
import androidx.room.withTransaction
import com.vivo.db.wrapper.AsyncCache

class TaskDaoCRUD(private val context: Context): AsyncCache<String, TaskEntity> {

    override suspend fun put(entity: TaskEntity) {
        val roomDB = TaskDB.getDatabase(context)
        roomDB.withTransaction {
            if (entity.key != null) {
                val entityInDB = roomDB.taskDao().findByKey(entity.key)
                if (entityInDB != null) {
                    // Reusing the stored id keeps the row's primary key through the REPLACE; e.g.
                    // stored (5, "a", "x") plus a put of key "a", value "y" writes (5, "a", "y").
                    roomDB.taskDao().insertAll(TaskEntity(entityInDB.id, entityInDB.key , entity.value ))
                } else {
                    roomDB.taskDao().insertAll(entity)
                }
            } else {
                roomDB.taskDao().insertAll(entity)
            }
        }
    }

    override suspend fun remove(entity: TaskEntity) {
        // 不执行删除
    }

    override suspend fun update(entity: TaskEntity) {
        // An empty key or a null value skips the write without error; an unknown key updates no
        // row.
        if (!TextUtils.isEmpty(entity.key) && entity.value != null) {
            TaskDB.getDatabase(context).withTransaction {
                TaskDB.getDatabase(context).taskDao().updateValue(entity.key!!, entity.value)
            }
        }
    }

    override suspend fun get(key: String): TaskEntity? {
        val roomDB = TaskDB.getDatabase(context)
        return roomDB.taskDao().findByKey(key)
    }
}
