/*
 * Reads and writes task_info_bean rows by their unique key column.
 */
package com.vivo.minigamecenter.common.task.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface TaskDao {

    @Query("SELECT * FROM task_info_bean WHERE `key` = :key")
    fun findByKey(key: String?): TaskEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg users: TaskEntity)

    /**
     * Changes only task_value; a key with no row, or a null key, changes nothing.
     */
    @Query("UPDATE task_info_bean SET task_value = :value WHERE `key` = :key")
    fun updateValue(key: String?, value: String?)
}
