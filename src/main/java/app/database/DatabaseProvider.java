/*
 * Maps a database type to a manager: SQLite yields the SDK manager's instance for the given
 * context, while any other type yields null.
 */
package app.database;

import android.content.Context;

import com.rentalio.database.dbfactory.DatabaseType2;
import com.rentalio.database.dbmanager.SdkDatabaseManager;

import com.rentalio.database.dbmanager.DatabaseManager2;

public class DatabaseProvider {
    public DatabaseManager2 getDatabase(DatabaseType2 databaseType, Context context) {
        switch (databaseType) {
            case SQLite:
                return SdkDatabaseManager.getInstance(context);
            default:
                return null;
        }
    }
}
