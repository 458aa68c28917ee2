/*
 * Lazily builds one Room database for retry records in retry_records_database.db, using the SDK's
 * application context, and exposes its RetryDao.
 */
package com.vivo.pointsdk.core.retry.room;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.vivo.pointsdk.PointSdk;

import retry.RetryDao;

public abstract class RetryDatabase extends RoomDatabase {
    public static volatile RetryDatabase instance = null;

    /**
     * Double-checked locking on the volatile field builds the database at most once. Main-thread
     * queries are allowed, and a version change without a migration wipes and recreates the
     * tables.
     */
    public static RetryDatabase getInstance() {
        if (null == instance) {
            synchronized (RetryDatabase.class) {
                if (null == instance) {
                    instance = Room.databaseBuilder(PointSdk.getInstance().getContext().getApplicationContext(),
                            RetryDatabase.class, "retry_records_database.db")
                            .allowMainThreadQueries().fallbackToDestructiveMigration().build();
                }
            }
        }
        return instance;
    }

    public abstract RetryDao getRetryDao();
}
