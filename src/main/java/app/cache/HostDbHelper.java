/*
 * Persists host-to-IP records in a SQLite table, dns_host, with one database file per suffix.
 * loadAll rebuilds HostRecord objects from every row, and saveRecord inserts or updates by id.
 * deleteRecords removes a list of records in one transaction, and deleteExpired purges rows whose
 * time is older than the configured cache time. Each method opens the database, closes it in
 * finally and logs instead of throwing, so failures show up as short lists, unchanged rows or -1.
 * The schema is at version 2, and any version change drops and recreates the table.
 */
package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.device.CommonUtil;
import app.device.FbeUtil;
import app.httpdns.config.HttpDnsConfig;
import util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * HttpDns缓存数据操作帮助
 */
public class HostDbHelper extends SQLiteOpenHelper{
    private final String TAG = "HostDBHelper";

    /**
     * 创建的表名
     */
    private static final String TABLE_NAME = "dns_host";

    /**
     * id列
     */
    private static final String ID = "id";
    /**
     * 域名列
     */
    private static final String HOST = "host";
    /**
     * 时间列
     */
    private static final String TIME = "time";

    /**
     * 域名对应的IP列表列
     */
    private static final String IPS = "ips";

    /**
     * 类型
     */
    private static final String TYPE = "type";

    /**
     * ttl.
     */
    private static final String TTL = "ttl";

    /**
     * 模式
     */
    private static final String MODE = "mode";

    /**
     * 索引Key
     */
    private static final String CACHE_KEY = "cache_key";

    /**
     * 数据库标识，用于日志输出
     */
    private final String dbSuffix;

    /**
     * The file name comes from the suffix: null or empty gives vhs_httpDns.db, and "a" gives
     * vhs_httpDns_a.db. The context is taken from FbeUtil.getFbeContext, and schema version 2 is
     * passed on to SQLiteOpenHelper.
     */
    public HostDbHelper(Context context, String dbSuffix) {
        super(FbeUtil.getFbeContext(context), TextUtils.isEmpty(dbSuffix)
                ? "vhs_httpDns.db" : "vhs_httpDns_" + dbSuffix + ".db", null, 2);

        // Used only in log messages and joined without a separator, e.g. suffix "a" gives
        // vhs_httpDnsa.
        this.dbSuffix = "vhs_httpDns" + dbSuffix;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // id is an INTEGER PRIMARY KEY, so SQLite assigns it on insert and saveRecord writes
            // it back onto the record.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" +
                    ID + " INTEGER PRIMARY KEY," +
                    HOST + " TEXT," +
                    IPS + " TEXT," +
                    TYPE + " INTEGER," +
                    TIME + " INTEGER," +
                    TTL + " INTEGER," +
                    MODE + " INTEGER," +
                    CACHE_KEY + " TEXT," +
                    "clientIp" + " TEXT" +
                    ");");
        } catch (Exception ignored) {
            if (Logger.enabled) {
                Logger.error(TAG, "create db failed! " + this.dbSuffix, ignored);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it, so cached rows are lost rather than
        // migrated. onCreate runs only after the drop's transaction has ended.
        if (oldVersion == newVersion) {
            return;
        }

        try {
            db.beginTransaction();

            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");

            db.setTransactionSuccessful();
            db.endTransaction();

            onCreate(db);
        } catch (Exception ignored) {
            if (Logger.enabled) {
                Logger.error(TAG, "upgrade db failed! " + this.dbSuffix, ignored);
            }
        }
    }

    /**
     * The empty override replaces SQLiteOpenHelper's default downgrade behaviour, which throws, so
     * the existing table is kept as is.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 读取所有本地数据到内存
     */
    public List<HostRecord> loadAll() {
        // Columns are read by name. IPS holds one comma-joined string that is split back into an
        // array, and every record is marked as loaded from the database. On an error, the rows
        // read so far are still returned.
        ArrayList<HostRecord> items = new ArrayList<HostRecord>();

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
            // The count check keeps the do-while from reading a first row that an empty result
            // does not have.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    HostRecord item = new HostRecord();

                    item.setId(cursor.getLong(cursor.getColumnIndex(ID)));
                    item.setHost(cursor.getString(cursor.getColumnIndex(HOST)));
                    item.setIps(CommonUtil.splitCommaList(cursor.getString(cursor.getColumnIndex(IPS))));
                    item.setType(cursor.getInt(cursor.getColumnIndex(TYPE)));
                    item.setTtl(cursor.getInt(cursor.getColumnIndex(TTL)));
                    item.setTime(cursor.getLong(cursor.getColumnIndex(TIME)));
                    item.setMode(cursor.getInt(cursor.getColumnIndex(MODE)));
                    item.setCacheKey(cursor.getString(cursor.getColumnIndex(CACHE_KEY)));
                    item.setFromDb(true);

                    items.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception ignored) {
            if (Logger.enabled) {
                Logger.error(TAG, "read from db failed! " + this.dbSuffix, ignored);
            }
        } finally {
            if (cursor != null) {
                closeCursor(cursor);
            }
            if (db != null) {
                closeDatabase(db);
            }
        }

        return items;
    }

    /**
     * 将记录保存或者更新到本地数据库.
     *
     * @param record 要保存的记录
     */
    public void saveRecord(HostRecord record) {
        // An id of -1, the HostRecord default, means the record is not stored yet, so it is
        // inserted and the new row id is set on the record; any other id updates that row.
        // SQLite's insert returns -1 on failure, so the id stays -1 and the next save inserts
        // again.
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(HOST, record.getHost());
            // IPs are stored as one comma-joined string, mirroring the split in loadAll.
            values.put(IPS, CommonUtil.joinWithComma(record.getIps()));
            values.put(CACHE_KEY, record.getCacheKey());
            values.put(TIME, record.getTime());
            values.put(TYPE, record.getType());
            values.put(TTL, record.getTtl());
            values.put(MODE, record.getMode());

            if (record.getId() != -1) {
                db.update(TABLE_NAME, values, "id = ?", new String[]{String.valueOf(record.getId())});
            } else {
                // Insert.
                record.setId(db.insert(TABLE_NAME, null, values));
            }
        } catch (Exception ignored) {
            if (Logger.enabled) {
                Logger.error(TAG, "delete record failed! " + this.dbSuffix, ignored);
            }
        } finally {
            if (db != null) {
                closeDatabase(db);
            }
        }
    }

    /**
     * 从本地数据库中删除指定的数据.
     *
     * @param records 要删除的记录
     */
    public void deleteRecords(List<HostRecord> records) {
        // All deletes share one transaction. If any of them throws, setTransactionSuccessful is
        // skipped and endTransactionSafely rolls back every delete. A record with id -1 matches no
        // row.
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();

            // Begin transaction.
            db.beginTransaction();

            for (HostRecord record : records) {
                db.delete(TABLE_NAME, "id = ? ", new String[]{String.valueOf(record.getId())});
            }

            // Mark transaction successful.
            db.setTransactionSuccessful();
        } catch (Exception ignored) {
            if (Logger.enabled) {
                Logger.error(TAG, "delete record failed! " + this.dbSuffix, ignored);
            }
        } finally {
            if (db != null) {
                endTransactionSafely(db);
                closeDatabase(db);
            }
        }
    }

    /**
     * 删除本地已经过期的数据
     *
     * @param config 配置，是否过期依赖于config.cacheTime
     */
    public int deleteExpired(HttpDnsConfig config) {
        // Works in epoch seconds, and toSeconds(1) is 1. With now at 10,000 s and a cache time of
        // 600, rows whose time is below 9,400 are removed. Returns the number of deleted rows, or
        // -1 on error.
        final long expiredTime = System.currentTimeMillis() / 1000 - config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1);

        int count = 0;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            count = db.delete(TABLE_NAME, TIME + " < ? ", new String[]{String.valueOf(expiredTime)});
        } catch (Exception ignored) {
            if (Logger.enabled) {
                Logger.error(TAG, "delete expired data failed! " + this.dbSuffix, ignored);
            }
            count = -1;
        } finally {
            if (db != null) {
                closeDatabase(db);
            }
        }

        return count;
    }

    /**
     * These static helpers check for null and log instead of throwing, so they can run in finally
     * blocks without masking the method's result.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable tr) {
                if (Logger.enabled) {
                    Logger.error("HostDBHelper", "close cursor exception", tr);
                }
            }
        }
    }

    public static void closeDatabase(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.close();
            } catch (Throwable tr) {
                if (Logger.enabled) {
                    Logger.error("HostDBHelper", "close db exception", tr);
                }
            }
        }
    }

    public static void endTransactionSafely(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.endTransaction();
            } catch (Throwable tr) {
                if (Logger.enabled) {
                    Logger.error("HostDBHelper", "endTransaction db exception", tr);
                }
            }
        }
    }
}
