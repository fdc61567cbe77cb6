/*
 * Implements the Room database for one table, system_message, at schema version 1.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates the table and its unique index on
 * uid, drops the table on destructive migration, checks the on-disk schema on open, and passes
 * create, open and destructive-migration events to the registered callbacks. The invalidation
 * tracker watches the same table so observers learn of writes. messageDao lazily builds one DAO
 * bound to this database. There are no auto-migrations or auto-migration specs, and the only
 * type-converter requirement comes from the DAO.
 */
package zyxd.fish.chat.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.db.messages.SystemMessageDao;
import app.db.messages.SystemMessageDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDataBase_Impl extends AppDataBase {
  /**
   * volatile so that a DAO published inside the synchronized block is seen by threads that read it
   * on the unlocked fast path.
   */
  private volatile SystemMessageDao messageDaoImpl;

  /**
   * Double-checked locking: the unlocked read returns the cached DAO, and otherwise the null check
   * repeats under the lock. Two racing callers therefore still build just one
   * SystemMessageDaoImpl, and both get that same instance.
   */
  @Override
  public SystemMessageDao messageDao() {
    if (this.messageDaoImpl != null) {
      return this.messageDaoImpl;
    } else {
      synchronized(this) {
        if(this.messageDaoImpl == null) {
          this.messageDaoImpl = new SystemMessageDaoImpl(this);
        }
        return this.messageDaoImpl;
      }
    }
  }

  /**
   * With no shadow tables and no views, both maps stay empty and the tracker watches only
   * system_message, so only writes to that table notify its observers.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "system_message");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the delegate is the schema version. The two hash strings passed after the
    // delegate are checked by RoomOpenHelper against the identity hash stored in
    // room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // body is the only nullable column and every other column is NOT NULL, which is exactly
        // what onValidateSchema expects.
        db.execSQL("CREATE TABLE IF NOT EXISTS `system_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `replyMessage` TEXT NOT NULL, `uid` TEXT NOT NULL, `state` INTEGER NOT NULL, `type` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `body` TEXT, `timeStamp` INTEGER NOT NULL)");
        // The unique index rejects a second row with the same uid; how such a conflict is resolved
        // depends on the DAO's statements.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_system_message_uid` ON `system_message` (`uid`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash, and INSERT OR REPLACE keeps that a single row even if
        // creation runs again.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f1299bbe307ff91b53e301a845ab3406')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Only the user table is dropped here; after a destructive migration Room recreates it
        // through createAllTables.
        db.execSQL("DROP TABLE IF EXISTS `system_message`");
        if (AppDataBase_Impl.this.mCallbacks != null) {
          final int _size = AppDataBase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDataBase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (AppDataBase_Impl.this.mCallbacks != null) {
          final int _size = AppDataBase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDataBase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is set before the tracker is initialised on the same connection, and both
        // happen before the user callbacks run, so those callbacks already see a working database.
        AppDataBase_Impl.this.mDatabase = db;
        AppDataBase_Impl.this.internalInitInvalidationTracker(db);
        if (AppDataBase_Impl.this.mCallbacks != null) {
          final int _size = AppDataBase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDataBase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
      }

      // Called by Room after migrations have run; it drops any FTS sync triggers left in the file.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Builds the expected table from these literals, reads the actual one with TableInfo.a and
        // compares the two. A mismatch returns false with both descriptions in the message; a
        // match returns true with no message.
        final HashMap<String, TableInfo.Column> _columnsSystemMessage = new HashMap<String, TableInfo.Column>(8);
        // Each Column gives the name, affinity, notNull, position in the primary key (1 only for
        // id, 0 for the rest), default value and created-from flag. Any difference from what
        // TableInfo.read returns fails validation.
        _columnsSystemMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSystemMessage.put("replyMessage", new TableInfo.Column("replyMessage", "TEXT", true, 0, null, 1));
        _columnsSystemMessage.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, 1));
        _columnsSystemMessage.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        _columnsSystemMessage.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsSystemMessage.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
        _columnsSystemMessage.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, 1));
        _columnsSystemMessage.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSystemMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSystemMessage = new HashSet<TableInfo.Index>(1);
        // The index must match by name, uniqueness, column list and ascending order.
        _indicesSystemMessage.add(new TableInfo.Index("index_system_message_uid", true, Arrays.asList("uid"), Arrays.asList("ASC")));
        final TableInfo _infoSystemMessage = new TableInfo("system_message", _columnsSystemMessage, _foreignKeysSystemMessage, _indicesSystemMessage);
        final TableInfo _existingSystemMessage = TableInfo.read(db, "system_message");
        if (! _infoSystemMessage.equals(_existingSystemMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "system_message(zyxd.fish.chat.data.bean.SystemMessage).\n"
                  + " Expected:\n" + _infoSystemMessage + "\n"
                  + " Found:\n" + _existingSystemMessage);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f1299bbe307ff91b53e301a845ab3406", "f99af6bf787e0740d077b536d756cb3d");
    final SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback);
    // The helper is built by the configuration's factory under the configured file name. Its
    // RoomOpenHelper callback decides on open whether to create, migrate or validate.
    return configuration.sqliteOpenHelperFactory.create(builder.build());
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  /**
   * Tells Room which converters the DAO needs, so Room can check that the builder supplied them.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SystemMessageDao.class, SystemMessageDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }
}
