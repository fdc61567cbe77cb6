/*
 * A Room DAO over the system_message table: one insert that skips conflicting rows, one update
 * matched by primary key, and reads that all filter by userId. findLatestByUserAndType returns the
 * single newest row by timeStamp, or null when none matches. The list queries narrow further by
 * type and by state 0, and none of them orders its rows.
 */
package app.db.messages;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import zyxd.fish.chat.data.bean.SystemMessage;

/** The system_message table: type 1 activity replies, type 0 notices; state 0 unread. */
@Dao
public interface SystemMessageDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertSystemMessage(SystemMessage message);

    @Update
    void updateSystemMessage(SystemMessage message);

    @Query("SELECT * FROM system_message WHERE userId = ? AND type = ? ORDER BY timeStamp DESC LIMIT 1")
    SystemMessage findLatestByUserAndType(long userId, int type);

    @Query("SELECT * FROM system_message WHERE userId = ?")
    List<SystemMessage> findAllByUser(long userId);

    @Query("SELECT * FROM system_message WHERE userId = ? AND type = 1")
    List<SystemMessage> findRepliesByUser(long userId);

    @Query("SELECT * FROM system_message WHERE userId = ? AND type = 0")
    List<SystemMessage> findNoticesByUser(long userId);

    @Query("SELECT * FROM system_message WHERE userId = ? AND type = 1 AND state = 0")
    List<SystemMessage> findUnhandledByUser(long userId);

    @Query("SELECT * FROM system_message WHERE userId = ? AND type = 0 AND state = 0")
    List<SystemMessage> findUnhandledNoticesByUser(long userId);
}
