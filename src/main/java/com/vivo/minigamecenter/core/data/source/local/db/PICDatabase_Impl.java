package com.vivo.minigamecenter.core.data.source.local.db;

import androidx.room.i_2;
import androidx.room.q_2;
import androidx.room.x_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import x0.g_2;
import x0.h_2;

public final class PICDatabase_Impl extends PICDatabase {
    public volatile PICDao _picDao;

    @Override
    public q_2 g() {
        // Both maps are empty: no shadow tables or views, and only the "pic" table is listed.
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new q_2(this, shadowTablesMap, viewTables, "pic");
    }

    @Override
    public h_2 h(i_2 configuration) {
        final x_2 _openCallback = new x_2(configuration, new x_2.b_2(1) {
            @Override
            public void a(g_2 _db) {
                // These columns must match the expected set built in g(). Otherwise g() reports a
                // mismatch for this table.
                _db.p("CREATE TABLE IF NOT EXISTS `pic` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `infoId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `content` TEXT NOT NULL)");
                _db.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on fixed id 42 keeps a single row. This hash literal is the
                // same as the first string passed at the end of this constructor call, so change
                // both together.
                _db.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f2f1b25bdfc69fb2b3cbfafe320bd3b4')");
            }

            @Override
            public void b(g_2 _db) {
                // Drops the table first, then calls b on each element of h in list order.
                _db.p("DROP TABLE IF EXISTS `pic`");
                if (PICDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = PICDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        PICDatabase_Impl.this.h.get(_i).b(_db);
                    }
                }
            }

            @Override
            public void c(g_2 _db) {
                if (PICDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = PICDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        PICDatabase_Impl.this.h.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void d(g_2 _db) {
                PICDatabase_Impl.this.a = _db;
                PICDatabase_Impl.this.x(_db);
                if (PICDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = PICDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        PICDatabase_Impl.this.h.get(_i).c(_db);
                    }
                }
            }

            @Override
            public void e(g_2 _db) {
            }

            @Override
            public void f(g_2 _db) {
                w0.b_2.b(_db);
            }

            @Override
            public x_2.c_2 g(g_2 _db) {
                final HashMap<String, w0.e_2.a_2> _columnsPic = new HashMap<String, w0.e_2.a_2>(4);
                _columnsPic.put("id", new w0.e_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsPic.put("infoId", new w0.e_2.a_2("infoId", "TEXT", true, 0, null, 1));
                _columnsPic.put("timestamp", new w0.e_2.a_2("timestamp", "INTEGER", true, 0, null, 1));
                _columnsPic.put("content", new w0.e_2.a_2("content", "TEXT", true, 0, null, 1));
                final HashSet<w0.e_2.c_2> _foreignKeysPic = new HashSet<w0.e_2.c_2>(0);
                final HashSet<w0.e_2.e_3> _indicesPic = new HashSet<w0.e_2.e_3>(0);
                final w0.e_2 _infoPic = new w0.e_2("pic", _columnsPic, _foreignKeysPic, _indicesPic);
                // Reads the current "pic" table and compares it with the expected description. On
                // a mismatch it returns false with both versions in the message.
                final w0.e_2 _existingPic = w0.e_2.a(_db, "pic");
                if (!_infoPic.equals(_existingPic)) {
                    return new x_2.c_2(false, "pic(com.vivo.minigamecenter.core.data.model.PICEntity).\n"
                            + " Expected:\n" + _infoPic + "\n"
                            + " Found:\n" + _existingPic);
                }
                return new x_2.c_2(true, null);
            }
        }, "f2f1b25bdfc69fb2b3cbfafe320bd3b4", "07ea4ff0e0f0e4f19bc76242ad22bb51");
        final h_2.b_2 _sqliteConfig = h_2.b_2
                .a(configuration.a)
                .c(configuration.b)
                .b(_openCallback)
                .a();
        return configuration.c.a(_sqliteConfig);
    }

    @Override
    public List<v0.a_2> j(
            Map<Class<Object>, Object> autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override
    public Set<Class<Object>> p() {
        return new HashSet<>();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> q() {
        // Maps PICDao to the converters PICDao_Impl declares as required. Add an entry for each
        // new DAO.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(PICDao.class, PICDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public PICDao getPicDao() {
        // Double-checked locking. volatile makes a fully built instance visible to other threads,
        // and the re-check inside the lock ensures only one PICDao_Impl is ever created.
        if (_picDao != null) {
            return _picDao;
        } else {
            synchronized(this) {
                if(_picDao == null) {
                    _picDao = new PICDao_Impl(this);
                }
                return _picDao;
            }
        }
    }
}
