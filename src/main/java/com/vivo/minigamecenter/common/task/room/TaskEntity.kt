package com.vivo.minigamecenter.common.task.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "task_info_bean", indices = [(Index(value = ["key"], unique = true)), ])
class TaskEntity (
    @PrimaryKey(autoGenerate = true)
    val id: Int? = null,
    @ColumnInfo(name = "key")
    val key: String? = null,
    @ColumnInfo(name = "task_value")
    val value: String? = null
) {
    // Ignored by Room, so Room builds rows through the primary constructor.
    @Ignore
    constructor(): this(0, "", "")
}
