/*
 * Keeps one Room database, app_database, built from the app context on the first getInstance call
 * and shared after that, with main-thread queries allowed. clearAllTables empties system_message
 * with a raw DELETE.
 */
package zyxd.fish.chat.data.db;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.db.messages.SystemMessageDao;
import app.util.ContextHolder;

/** The app's Room database (one table, system_message); Room builds AppDataBase_Impl. */
public abstract class AppDataBase extends RoomDatabase {
    private static volatile AppDataBase instance;

    public abstract SystemMessageDao messageDao();

    @Override
    public void clearAllTables() {
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `system_message`");
    }

    public static AppDataBase getInstance() {
        if (instance == null) {
            synchronized (AppDataBase.class) {
                // Checked again under the lock so threads that both saw null build only one
                // instance.
                if (instance == null) {
                    instance = Room.databaseBuilder(ContextHolder.INSTANCE.getContextRef(), AppDataBase.class, "app_database")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }
}
