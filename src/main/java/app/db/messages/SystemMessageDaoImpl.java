/*
 * Implements SystemMessageDao directly against Room's RoomDatabase. Writes go through one
 * insertion adapter and one update adapter, both filled by bindAll, and each write runs in its own
 * transaction. Reads share the query helper, which binds every argument as a long, maps each
 * cursor row to a new SystemMessage, and always releases the cursor and statement. Each path first
 * asserts that it is not running inside a suspending transaction.
 */
package app.db.messages;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zyxd.fish.chat.data.bean.SystemMessage;

/** SystemMessageDao over Room, as Room's compiler writes it. */
public final class SystemMessageDaoImpl implements SystemMessageDao {
    /**
     * This column order fixes bind indexes 1 to 8 in bindAll and in both SQL statements.
     */
    private static final String COLUMNS = "`id`,`replyMessage`,`uid`,`state`,`type`,`userId`,`body`,`timeStamp`";
    private final RoomDatabase db;
    private final EntityInsertionAdapter<SystemMessage> insertion;
    private final EntityDeletionOrUpdateAdapter<SystemMessage> update;

    public SystemMessageDaoImpl(RoomDatabase db) {
        this.db = db;
        this.insertion = new EntityInsertionAdapter<SystemMessage>(db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new rowid. For
                // example, id 0 inserts a new row, while an id that already exists is skipped by
                // OR IGNORE instead of failing.
                return "INSERT OR IGNORE INTO `system_message` (" + COLUMNS + ") VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SystemMessage value) {
                bindAll(stmt, value);
            }
        };
        this.update = new EntityDeletionOrUpdateAdapter<SystemMessage>(db) {
            @Override
            public String createQuery() {
                // Rewrites all eight columns, id included, on the row whose id matches the ninth
                // parameter; OR ABORT stops the statement on a constraint violation.
                return "UPDATE OR ABORT `system_message` SET `id` = ?,`replyMessage` = ?,`uid` = ?,`state` = ?,`type` = ?,`userId` = ?,`body` = ?,`timeStamp` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SystemMessage value) {
                bindAll(stmt, value);
                // Index 9 is the WHERE id and gets the same id as column 1, so the row keeps its
                // key.
                stmt.bindLong(9, value.getId());
            }
        };
    }

    private static void bindAll(SupportSQLiteStatement stmt, SystemMessage value) {
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getReplyMessage());
        stmt.bindString(3, value.getUid());
        stmt.bindLong(4, value.getState());
        stmt.bindLong(5, value.getType());
        stmt.bindLong(6, value.getUserId());
        // body is the only column checked for null before binding; here it gets an explicit NULL.
        if (value.getBody() == null) stmt.bindNull(7);
        else stmt.bindString(7, value.getBody());
        stmt.bindLong(8, value.getTimeStamp());
    }

    @Override
    public void insertSystemMessage(SystemMessage message) {
        // Room throws here if the call comes from inside a suspending transaction, instead of
        // blocking it.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertion.insert(message);
            // Without this mark, endTransaction in finally rolls the work back, so an exception
            // from insert leaves nothing written.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void updateSystemMessage(SystemMessage message) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            update.handle(message);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public SystemMessage findLatestByUserAndType(long userId, int type) {
        List<SystemMessage> list = query("SELECT * FROM system_message WHERE userId = ? AND type = ? ORDER BY timeStamp DESC LIMIT 1", userId, type);
        // LIMIT 1 returns at most one row; an empty list means the user has no message of that
        // type, which is returned as null.
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<SystemMessage> findAllByUser(long userId) {
        return query("SELECT * FROM system_message WHERE userId = ?", userId);
    }

    @Override
    public List<SystemMessage> findRepliesByUser(long userId) {
        return query("SELECT * FROM system_message WHERE userId = ? AND type = 1", userId);
    }

    @Override
    public List<SystemMessage> findNoticesByUser(long userId) {
        return query("SELECT * FROM system_message WHERE userId = ? AND type = 0", userId);
    }

    @Override
    public List<SystemMessage> findUnhandledByUser(long userId) {
        return query("SELECT * FROM system_message WHERE userId = ? AND type = 1 AND state = 0", userId);
    }

    @Override
    public List<SystemMessage> findUnhandledNoticesByUser(long userId) {
        return query("SELECT * FROM system_message WHERE userId = ? AND type = 0 AND state = 0", userId);
    }

    private List<SystemMessage> query(String sql, long... args) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, args.length);
        // Placeholders are bound left to right from index 1. findLatestByUserAndType passes userId
        // and then type, with the int widened to long.
        for (int i = 0; i < args.length; i++) statement.bindLong(i + 1, args[i]);
        db.assertNotSuspendingTransaction();
        // Passing false keeps the live cursor instead of copying it into memory.
        final Cursor cursor = DBUtil.query(db, statement, false, null);
        try {
            // Sizes the list to the row count before filling it.
            final List<SystemMessage> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                SystemMessage m = new SystemMessage();
                // Column indexes are looked up by name on every row, and a missing column throws.
                m.setId(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "id")));
                m.setReplyMessage(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "replyMessage")));
                m.setUid(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "uid")));
                m.setState(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "state")));
                m.setType(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "type")));
                m.setUserId(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "userId")));
                // body alone is read with an isNull check, so a stored NULL comes back as null.
                int body = CursorUtil.getColumnIndexOrThrow(cursor, "body");
                m.setBody(cursor.isNull(body) ? null : cursor.getString(body));
                m.setTimeStamp(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "timeStamp")));
                result.add(m);
            }
            return result;
        } finally {
            // Runs even when mapping throws: it closes the cursor and returns the statement to
            // Room's pool.
            cursor.close();
            statement.release();
        }
    }

    /**
     * Empty because every column maps to an int, long or String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
