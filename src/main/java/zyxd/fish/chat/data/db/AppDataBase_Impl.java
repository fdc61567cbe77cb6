package zyxd.fish.chat.data.db;

import a1.o_2;
import a1.w_2;

import d1.i_2;
import d1.j_2;

import app.db.messages.SystemMessageDao;
import app.db.messages.SystemMessageDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds one lazily built SystemMessageDao and describes the single system_message table that the
 * open callback creates, drops and checks.
 */
public final class AppDataBase_Impl extends AppDataBase {
  /**
   * volatile, so a thread that skips the lock in messageDao still sees a fully constructed
   * instance.
   */
  private volatile SystemMessageDao messageDaoImpl;

  @Override
  public SystemMessageDao messageDao() {
    if (this.messageDaoImpl != null) {
      return this.messageDaoImpl;
    } else {
      synchronized(this) {
        // Second null check under the lock: two threads that both saw null still create only one
        // SystemMessageDaoImpl.
        if(this.messageDaoImpl == null) {
          this.messageDaoImpl = new SystemMessageDaoImpl(this);
        }
        return this.messageDaoImpl;
      }
    }
  }

  @Override
  protected o_2 g() {
    // Both maps are empty because the schema has no shadow tables and no views. system_message is
    // the only table name passed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new o_2(this, _shadowTablesMap, _viewTables, "system_message");
  }

  @Override
  protected j_2 h(a1.f_2 configuration) {
    final w_2 _openCallback = new w_2(configuration, new w_2.b_2(1) {
      @Override
      public void a(i_2 db) {
        // Must stay in step with the expected description built in g: body is the only column
        // without NOT NULL in both places. IF NOT EXISTS makes a rerun on an existing file
        // harmless.
        db.m("CREATE TABLE IF NOT EXISTS `system_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `replyMessage` TEXT NOT NULL, `uid` TEXT NOT NULL, `state` INTEGER NOT NULL, `type` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `body` TEXT, `timeStamp` INTEGER NOT NULL)");
        // Unique on uid, so SQLite rejects a second row with an existing uid instead of storing
        // it.
        db.m("CREATE UNIQUE INDEX IF NOT EXISTS `index_system_message_uid` ON `system_message` (`uid`)");
        db.m("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the row instead of failing when it already exists. The hash
        // literal is the same one passed first after the callback, so change both together.
        db.m("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f1299bbe307ff91b53e301a845ab3406')");
      }

      @Override
      public void b(i_2 db) {
        // Drops the table before forwarding db to every entry of h in list order. A null h only
        // skips the forwarding.
        db.m("DROP TABLE IF EXISTS `system_message`");
        if (AppDataBase_Impl.this.h != null) {
          final int _size = AppDataBase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDataBase_Impl.this.h.get(_i).b(db);
          }
        }
      }

      @Override
      public void c(i_2 db) {
        if (AppDataBase_Impl.this.h != null) {
          final int _size = AppDataBase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDataBase_Impl.this.h.get(_i).a(db);
          }
        }
      }

      @Override
      public void d(i_2 db) {
        // Field a is assigned before u(db) and the forwarding loop, so both already see this db.
        AppDataBase_Impl.this.a = db;
        AppDataBase_Impl.this.u(db);
        if (AppDataBase_Impl.this.h != null) {
          final int _size = AppDataBase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDataBase_Impl.this.h.get(_i).c(db);
          }
        }
      }

      @Override
      public void e(i_2 db) {
      }

      @Override
      public void f(i_2 db) {
        c1.b_2.a(db);
      }

      @Override
      public w_2.c_2 g(i_2 db) {
        // Builds the expected table from these literals, reads the actual one with c1.d_2.a and
        // compares the two. A mismatch returns false with both descriptions in the message; a
        // match returns true with no message.
        final HashMap<String, c1.d_2.a_2> _columnsSystemMessage = new HashMap<String, c1.d_2.a_2>(8);
        _columnsSystemMessage.put("id", new c1.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsSystemMessage.put("replyMessage", new c1.d_2.a_2("replyMessage", "TEXT", true, 0, null, 1));
        _columnsSystemMessage.put("uid", new c1.d_2.a_2("uid", "TEXT", true, 0, null, 1));
        _columnsSystemMessage.put("state", new c1.d_2.a_2("state", "INTEGER", true, 0, null, 1));
        _columnsSystemMessage.put("type", new c1.d_2.a_2("type", "INTEGER", true, 0, null, 1));
        _columnsSystemMessage.put("userId", new c1.d_2.a_2("userId", "INTEGER", true, 0, null, 1));
        _columnsSystemMessage.put("body", new c1.d_2.a_2("body", "TEXT", false, 0, null, 1));
        _columnsSystemMessage.put("timeStamp", new c1.d_2.a_2("timeStamp", "INTEGER", true, 0, null, 1));
        final HashSet<c1.d_2.c_2> _foreignKeysSystemMessage = new HashSet<c1.d_2.c_2>(0);
        final HashSet<c1.d_2.e_2> _indicesSystemMessage = new HashSet<c1.d_2.e_2>(1);
        // Mirrors the unique uid index created in a.
        _indicesSystemMessage.add(new c1.d_2.e_2("index_system_message_uid", true, Arrays.asList("uid"), Arrays.asList("ASC")));
        final c1.d_2 _infoSystemMessage = new c1.d_2("system_message", _columnsSystemMessage, _foreignKeysSystemMessage, _indicesSystemMessage);
        final c1.d_2 _existingSystemMessage = c1.d_2.a(db, "system_message");
        if (! _infoSystemMessage.equals(_existingSystemMessage)) {
          return new w_2.c_2(false, "system_message(zyxd.fish.chat.data.bean.SystemMessage).\n"
                  + " Expected:\n" + _infoSystemMessage + "\n"
                  + " Found:\n" + _existingSystemMessage);
        }
        return new w_2.c_2(true, null);
      }
    }, "f1299bbe307ff91b53e301a845ab3406", "f99af6bf787e0740d077b536d756cb3d");
    final j_2.b_2 builder = j_2.b_2.a(configuration.a)
        .c(configuration.b)
        .b(_openCallback);
    return configuration.c.a(builder.a());
  }

  @Override
  public List<b1.a_2> j(Map<Class<Object>, Object> autoMigrationSpecsMap) {
    // Returns an empty list for any map passed in.
    return Arrays.asList();
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> p() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SystemMessageDao.class, SystemMessageDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<Object>> o() {
    final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
    return _autoMigrationSpecsSet;
  }
}
