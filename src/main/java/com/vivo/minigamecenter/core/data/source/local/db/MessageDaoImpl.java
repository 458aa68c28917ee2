/*
 * Stores, reads, counts, marks read and deletes message rows in the Room `messages` table. Each
 * write goes through CoroutinesRoom.execute with its statement wrapped in beginTransaction,
 * setTransactionSuccessful and endTransaction, so a failure rolls it back. Queries that filter by
 * a list of openIds build their SQL on every call, with one placeholder per id. They bind the ids
 * first and then the group, time and limit arguments in a fixed order. The two Flow queries keep
 * one bound RoomSQLiteQuery that Room re-runs whenever the messages table changes, and release it
 * only when the callable is finalized.
 */
package com.vivo.minigamecenter.core.data.source.local.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import app.message.MessageEntity;

public final class MessageDaoImpl implements MessageDao {
    /**
     * Database that every method compiles statements against and opens transactions on; the
     * insertion adapter and the shared statement are built on the same instance.
     */
    public final RoomDatabase database;
    /**
     * Built once in the constructor and reused by both insert methods; INSERT OR REPLACE
     * overwrites a row that collides on a unique or primary key instead of failing.
     */
    public final EntityInsertionAdapter<MessageEntity> insertionAdapter;
    /**
     * Reusable UPDATE keyed by msgId; markAsRead acquires it for each call and must release it
     * afterwards.
     */
    public final SharedSQLiteStatement markReadStatement;

    public MessageDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<MessageEntity>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an entity id of 0 into NULL, so a new entity gets a row id
                // assigned by SQLite, while a nonzero id targets that exact row, which REPLACE
                // then overwrites.
                return "INSERT OR REPLACE INTO `messages` (`id`,`msgId`,`openId`,`iconUrl`,`title`,`content`,`msgArriveTime`,`deepLink`,`msgGroup`,`msgType`,`isRead`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MessageEntity entity) {
                // Positions follow the column list above, from id at 1 to isRead at 11; each
                // nullable text field is checked first and bound with bindNull when absent.
                statement.bindLong(1, entity.getId());
                if (entity.getMsgId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getMsgId());
                }
                if (entity.getOpenId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getOpenId());
                }
                if (entity.getIconUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getIconUrl());
                }
                if (entity.getTitle() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getTitle());
                }
                if (entity.getContent() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getContent());
                }
                // Arrival time is stored as a plain long, and the read, trim and delete queries
                // compare against it.
                statement.bindLong(7, entity.getMsgArriveTime());
                if (entity.getDeepLink() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getDeepLink());
                }
                if (entity.getMsgGroup() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getMsgGroup());
                }
                if (entity.getMsgType() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getMsgType());
                }
                // The boolean is stored as 1 or 0; reads map any nonzero value back to true, and
                // markAllAsRead filters on isRead = 0.
                statement.bindLong(11, entity.isRead() ? 1 : 0);
            }
        };
        this.markReadStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // There is no isRead guard, so the count that markAsRead returns includes rows
                // that were already read.
                return "UPDATE messages SET isRead = 1 WHERE msgId = ?";
            }
        };
    }

    /**
     * No type converters are needed because every column maps to a string, a long or a boolean.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object markAllAsRead(List<String> openIds, Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                StringBuilder builder = StringUtil.newStringBuilder();
                builder.append("UPDATE messages SET isRead = 1 WHERE openId IN (");
                StringUtil.appendPlaceholders(builder, openIds.size());
                // The isRead = 0 filter leaves already-read rows out of the update, so the
                // returned count is only the rows that changed state: with 5 matching rows of
                // which 2 are unread, the result is 2.
                String sql = builder.append(") AND isRead = 0").toString();
                // Compiled per call rather than shared, because the number of placeholders depends
                // on openIds.size().
                SupportSQLiteStatement statement = database.compileStatement(sql);
                int index = 1;
                // Binding starts at 1 and advances once per id, so list order decides which
                // placeholder gets which id; a null entry is bound as SQL NULL, which never
                // satisfies IN and so matches no row.
                for (String openId : openIds) {
                    if (openId == null) {
                        statement.bindNull(index);
                    } else {
                        statement.bindString(index, openId);
                    }
                    index++;
                }
                // The transaction opens only after binding; endTransaction in finally commits if
                // setTransactionSuccessful ran and rolls back otherwise, and the statement is
                // closed either way.
                database.beginTransaction();
                Integer result;
                try {
                    result = statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                    statement.close();
                }
                return result;
            }
        }, $completion);
    }

    @Override
    public Object trimOldMessages(List<String> openIds, String msgGroup, long timeWindowStart, int limit,
            Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Deletes everything past the newest `limit` rows of the group
                StringBuilder builder = StringUtil.newStringBuilder();
                // The inner SELECT sorts matching rows newest first and skips the first `limit` of
                // them with OFFSET; LIMIT -1 means no upper bound in SQLite. With limit 50 and 70
                // rows of the group at or after timeWindowStart, the 20 oldest are deleted; with
                // 30 rows nothing is. Rows older than timeWindowStart are never selected here.
                builder.append("\n");
                builder.append("        DELETE FROM messages");
                builder.append("\n");
                builder.append("        WHERE id IN (");
                builder.append("\n");
                builder.append("            SELECT id FROM messages");
                builder.append("\n");
                builder.append("            WHERE openId IN (");
                int size = openIds.size();
                StringUtil.appendPlaceholders(builder, size);
                String sql = builder.append(") ").append("\n").append("            AND msgGroup = ").append("?")
                        .append(" ").append("\n").append("            AND msgArriveTime >= ").append("?").append(" ")
                        .append("\n").append("            ORDER BY msgArriveTime DESC ").append("\n")
                        .append("            LIMIT -1 OFFSET ").append("?").append("\n").append("        )")
                        .append("\n").append("    ").toString();
                SupportSQLiteStatement statement = database.compileStatement(sql);
                int index = 1;
                for (String openId : openIds) {
                    if (openId == null) {
                        statement.bindNull(index);
                    } else {
                        statement.bindString(index, openId);
                    }
                    index++;
                }
                // After the ids, the group goes at size+1, the window start at size+2 and the
                // offset at size+3; for two ids those are positions 3, 4 and 5.
                int groupIndex = size + 1;
                String group = msgGroup;
                if (group == null) {
                    statement.bindNull(groupIndex);
                } else {
                    statement.bindString(groupIndex, group);
                }
                statement.bindLong(size + 2, timeWindowStart);
                // size is reused as the last parameter position, so it is advanced only after the
                // window start has been bound at size+2.
                size += 3;
                statement.bindLong(size, limit);
                database.beginTransaction();
                Integer result;
                try {
                    result = statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                    statement.close();
                }
                return result;
            }
        }, $completion);
    }

    @Override
    public Flow<List<MessageEntity>> getMessages(List<String> openIds, String msgGroup, long msgArriveTime, int limit) {
        // The SQL is rebuilt on each call because the IN list needs one placeholder per openId; it
        // returns one group's rows arriving at or after msgArriveTime, newest first, capped at
        // limit.
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("\n");
        builder.append("        SELECT * FROM messages ");
        builder.append("\n");
        builder.append("        WHERE openId IN (");
        int size = openIds.size();
        StringUtil.appendPlaceholders(builder, size);
        String sql = builder.append(") ").append("\n").append("        AND msgGroup = ").append("?").append(" ")
                .append("\n").append("        AND msgArriveTime >= ").append("?").append(" ").append("\n")
                .append("        ORDER BY msgArriveTime DESC ").append("\n").append("        LIMIT ").append("?")
                .append("\n").append("        ").toString();
        // Three arguments follow the ids (group, arrival time and limit), and acquire sizes the
        // query's binding slots to this total.
        int argCount = size + 3;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, argCount);
        int index = 1;
        for (String openId : openIds) {
            if (openId == null) {
                query.bindNull(index);
            } else {
                query.bindString(index, openId);
            }
            index++;
        }
        int groupIndex = size + 1;
        if (msgGroup == null) {
            query.bindNull(groupIndex);
        } else {
            query.bindString(groupIndex, msgGroup);
        }
        // After this step size points at the arrival-time slot, n+2, while limit goes to argCount,
        // n+3; with three openIds, time is bound at 5 and limit at 6.
        size += 2;
        query.bindLong(size, msgArriveTime);
        query.bindLong(argCount, limit);
        // createFlow observes the messages table and re-runs the callable after each change, so
        // the bound query must stay valid across runs; the false flag keeps each read outside a
        // transaction.
        return CoroutinesRoom.createFlow(database, false, new String[]{"messages"}, new Callable<List<MessageEntity>>() {
            @Override
            public List<MessageEntity> call() {
                // Each run opens a fresh cursor over the same bound query and closes it in
                // finally, so a failed read does not leave the cursor open.
                Cursor cursor = DBUtil.query(database, query, false, null);
                List<MessageEntity> result;
                try {
                    // Columns are looked up by name because SELECT * fixes no order; a missing
                    // column throws instead of filling the wrong field.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int msgIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgId");
                    int openIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "openId");
                    int iconUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "iconUrl");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
                    int msgArriveTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgArriveTime");
                    int deepLinkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deepLink");
                    int msgGroupIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgGroup");
                    int msgTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgType");
                    int isReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRead");
                    // getCount presizes the list, and rows are appended in cursor order, which is
                    // newest arrival first.
                    result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        String msgId = cursor.isNull(msgIdIndex) ? null : cursor.getString(msgIdIndex);
                        String openId = cursor.isNull(openIdIndex) ? null : cursor.getString(openIdIndex);
                        String iconUrl = cursor.isNull(iconUrlIndex) ? null : cursor.getString(iconUrlIndex);
                        String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        String content = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                        long arriveTime = cursor.getLong(msgArriveTimeIndex);
                        String deepLink = cursor.isNull(deepLinkIndex) ? null : cursor.getString(deepLinkIndex);
                        String group = cursor.isNull(msgGroupIndex) ? null : cursor.getString(msgGroupIndex);
                        String msgType = cursor.isNull(msgTypeIndex) ? null : cursor.getString(msgTypeIndex);
                        boolean isRead = cursor.getInt(isReadIndex) != 0;
                        result.add(new MessageEntity(id, msgId, openId, iconUrl, title, content, arriveTime, deepLink,
                                group, msgType, isRead));
                    }
                } finally {
                    cursor.close();
                }
                return result;
            }

            // The pooled query is released only when the callable is garbage collected, because
            // releasing it earlier would break later re-runs of the flow.
            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    @Override
    public Object insertMessage(MessageEntity message, Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() {
                database.beginTransaction();
                Long result;
                try {
                    // Returns the row id that executeInsert reports for the inserted or replaced
                    // row; if the insert throws, no success flag is set and endTransaction rolls
                    // it back.
                    result = insertionAdapter.insertAndReturnId(message);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return result;
            }
        }, $completion);
    }

    @Override
    public List<String> getUnreadMessageTypes(List<String> openIds, long msgArriveTime, int limit) {
        // Filters only on owner, unread state and arrival time, with no group condition; DISTINCT
        // makes limit cap the number of different msgType values rather than rows.
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("\n");
        builder.append("        SELECT DISTINCT msgType FROM messages ");
        builder.append("\n");
        builder.append("        WHERE openId IN (");
        int size = openIds.size();
        StringUtil.appendPlaceholders(builder, size);
        String sql = builder.append(") ").append("\n").append("        AND isRead = 0").append("\n")
                .append("        AND msgArriveTime >= ").append("?").append(" ").append("\n").append("        LIMIT ")
                .append("?").append("\n").append("        ").toString();
        // Two arguments follow the ids: the arrival time at size+1 and the limit at size+2.
        int argCount = size + 2;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, argCount);
        int index = 1;
        for (String openId : openIds) {
            if (openId == null) {
                query.bindNull(index);
            } else {
                query.bindString(index, openId);
            }
            index++;
        }
        query.bindLong(size + 1, msgArriveTime);
        query.bindLong(argCount, limit);
        // This method blocks its caller, so Room throws here if the thread is inside a suspending
        // transaction.
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        List<String> result;
        try {
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // A null msgType becomes a null element; DISTINCT treats NULLs as equal, so at
                // most one null appears.
                result.add(cursor.isNull(0) ? null : cursor.getString(0));
            }
        } finally {
            cursor.close();
            // The query is single-use here, so it goes back to Room's pool as soon as the cursor
            // is closed.
            query.release();
        }
        return result;
    }

    @Override
    public Object deleteMessagesByGroup(List<String> openIds, String msgGroup, long msgArriveTime,
            Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                StringBuilder builder = StringUtil.newStringBuilder();
                builder.append("\n");
                builder.append("        DELETE FROM messages");
                builder.append("\n");
                builder.append("        WHERE openId IN (");
                int size = openIds.size();
                StringUtil.appendPlaceholders(builder, size);
                // Uses a strict < on msgArriveTime, the complement of the >= window in the read
                // queries, so a row arriving exactly at msgArriveTime is kept; there is no limit,
                // so every older row of the group goes.
                String sql = builder.append(") ").append("\n").append("        AND msgGroup = ").append("?").append(" ")
                        .append("\n").append("        AND msgArriveTime < ").append("?").append("\n").append("    ")
                        .toString();
                SupportSQLiteStatement statement = database.compileStatement(sql);
                int index = 1;
                for (String openId : openIds) {
                    if (openId == null) {
                        statement.bindNull(index);
                    } else {
                        statement.bindString(index, openId);
                    }
                    index++;
                }
                // The group binds at size+1 and the cutoff time at size+2, the last parameter.
                int groupIndex = size + 1;
                String group = msgGroup;
                if (group == null) {
                    statement.bindNull(groupIndex);
                } else {
                    statement.bindString(groupIndex, group);
                }
                size += 2;
                statement.bindLong(size, msgArriveTime);
                database.beginTransaction();
                Integer result;
                try {
                    result = statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                    statement.close();
                }
                return result;
            }
        }, $completion);
    }

    @Override
    public Object markAsRead(String msgId, Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
            @Override
            public Integer call() {
                // Acquire and release must pair: the outer finally hands the statement back to
                // markReadStatement even when the update or commit throws.
                SupportSQLiteStatement statement = markReadStatement.acquire();
                String id = msgId;
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, id);
                }
                Integer result;
                try {
                    database.beginTransaction();
                    try {
                        // The result is the number of rows with this msgId, which is 0 when none
                        // match or msgId is null, since = NULL is never true.
                        result = statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    markReadStatement.release(statement);
                }
                return result;
            }
        }, $completion);
    }

    @Override
    public Flow<Integer> getUnreadCount(List<String> openIds, String msgGroup, long msgArriveTime, int limit) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("\n");
        builder.append("        SELECT COUNT(*) FROM messages ");
        builder.append("\n");
        builder.append("        WHERE openId IN (");
        int size = openIds.size();
        StringUtil.appendPlaceholders(builder, size);
        // Counts one group's unread rows in the window. COUNT(*) yields a single row, so ORDER BY
        // has no effect and LIMIT only decides whether that row comes back: with limit 0 the
        // cursor is empty and the flow emits null, and with any limit of 1 or more it emits the
        // full count.
        String sql = builder.append(") ").append("\n").append("        AND msgGroup = ").append("?").append(" ")
                .append("\n").append("        AND isRead = 0").append("\n").append("        AND msgArriveTime >= ")
                .append("?").append(" ").append("\n").append("        ORDER BY msgArriveTime DESC ").append("\n")
                .append("        LIMIT ").append("?").append("\n").append("        ").toString();
        int argCount = size + 3;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, argCount);
        int index = 1;
        for (String openId : openIds) {
            if (openId == null) {
                query.bindNull(index);
            } else {
                query.bindString(index, openId);
            }
            index++;
        }
        int groupIndex = size + 1;
        if (msgGroup == null) {
            query.bindNull(groupIndex);
        } else {
            query.bindString(groupIndex, msgGroup);
        }
        size += 2;
        query.bindLong(size, msgArriveTime);
        query.bindLong(argCount, limit);
        // As in getMessages, the query stays bound until finalize, and the count is recomputed
        // whenever the messages table changes.
        return CoroutinesRoom.createFlow(database, false, new String[]{"messages"}, new Callable<Integer>() {
            @Override
            public Integer call() {
                Integer result = null;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // Yields null when no row comes back or the count is NULL, and the integer
                    // count otherwise.
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    @Override
    public Object deleteMessages(List<String> openIds, String msgGroup, long msgArriveTime, int limit,
            Continuation<? super Integer> $completion) {
        MessageDaoImpl dao = this;
        // withTransaction runs the MessageDao default body as one suspending transaction, so every
        // statement it issues commits or rolls back together; the lambda receives the
        // transaction's continuation and passes it on.
        return RoomDatabaseKt.withTransaction(database,
                continuation -> dao.callDefaultDeleteMessages(openIds, msgGroup, msgArriveTime, limit, continuation),
                $completion);
    }

    @Override
    public Object insertMessages(List<MessageEntity> messages, Continuation<? super List<Long>> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() {
                database.beginTransaction();
                List<Long> result;
                try {
                    // Returns the ids in the same order as the input list; everything runs in one
                    // transaction, so an exception rolls back all of the rows.
                    result = insertionAdapter.insertAndReturnIdsList(messages);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return result;
            }
        }, $completion);
    }

    @Override
    public Object getMessageCount(List<String> openIds, String msgGroup, long msgArriveTime, int limit,
            Continuation<? super Integer> $completion) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("\n");
        builder.append("        SELECT COUNT(*) FROM messages ");
        builder.append("\n");
        builder.append("        WHERE openId IN (");
        int size = openIds.size();
        StringUtil.appendPlaceholders(builder, size);
        // Same COUNT and LIMIT behaviour as getUnreadCount, but without the isRead filter, so read
        // and unread rows are both counted.
        String sql = builder.append(")").append("\n").append("        AND msgGroup = ").append("?").append("\n")
                .append("        AND msgArriveTime >= ").append("?").append(" ").append("\n")
                .append("        ORDER BY msgArriveTime DESC ").append("\n").append("        LIMIT ").append("?")
                .append("\n").append("        ").toString();
        int argCount = size + 3;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, argCount);
        int index = 1;
        for (String openId : openIds) {
            if (openId == null) {
                query.bindNull(index);
            } else {
                query.bindString(index, openId);
            }
            index++;
        }
        int groupIndex = size + 1;
        if (msgGroup == null) {
            query.bindNull(groupIndex);
        } else {
            query.bindString(groupIndex, msgGroup);
        }
        size += 2;
        query.bindLong(size, msgArriveTime);
        query.bindLong(argCount, limit);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        // A one-shot suspending read rather than a Flow, so the query is released in finally right
        // after its single run; the false flag keeps it outside a transaction.
        return CoroutinesRoom.execute(database, false, signal, new Callable<Integer>() {
            @Override
            public Integer call() {
                Integer result = null;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : result;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, $completion);
    }

    // Runs the interface's default implementation inside the transaction
    public final Object callDefaultDeleteMessages(List openIds, String msgGroup, long msgArriveTime, int limit,
            Continuation $completion) {
        // Passes this DAO as the receiver of the default body, so its own DAO calls run against
        // these methods inside the transaction opened by deleteMessages.
        return MessageDao.DefaultImpls.deleteMessages(this, openIds, msgGroup, msgArriveTime, limit, $completion);
    }
}
