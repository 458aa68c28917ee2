/*
 * Plugs TaskDaoCRUD into AbsDaoWrapper, keyed by each entity's key.
 */
package com.vivo.minigamecenter.common.task.room

import android.content.Context
import com.vivo.db.wrapper.AbsDaoWrapper
import com.vivo.db.wrapper.identityscope.IdentityScopeType

class TaskDaoWrapper: AbsDaoWrapper<String, TaskEntity> {

    constructor(context: Context, scopeType: IdentityScopeType = IdentityScopeType.SESSION_WITH_LRU_CACHE): super(TaskDaoCRUD(context), scopeType, 2)

    override fun getKey(entity: TaskEntity): String {
        // Entities with a null key all map to the empty string.
        return entity.key ?: ""
    }
}
