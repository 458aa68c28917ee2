/*
 * Checks the task table's DAO on the test application's database. A row stored under one user key
 * reads back by that key, and an update by key replaces its value. A key with no row returns null.
 */
package com.vivo.minigamecenter.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vivo.minigamecenter.common.task.room.TaskDB;
import com.vivo.minigamecenter.common.task.room.TaskDao;
import com.vivo.minigamecenter.common.task.room.TaskEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskStoreTest {

    @Test
    public void tasksAreStoredPerUserAndUpdatedInPlace() {
        TaskDao dao = TaskDB.Companion.getDatabase(RuntimeEnvironment.getApplication()).taskDao();
        dao.insertAll(new TaskEntity(null, "user1", "{\"tasks\":1}"));

        assertEquals("{\"tasks\":1}", dao.findByKey("user1").getValue());
        dao.updateValue("user1", "{\"tasks\":2}");
        assertEquals("{\"tasks\":2}", dao.findByKey("user1").getValue());
        // A key with no row gives null rather than throwing, so callers have to check for it.
        assertNull(dao.findByKey("user2"));
    }
}
