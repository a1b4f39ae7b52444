/*
 * Maps a DatabaseType to an IDBManager built on the given Context; a null managerType throws
 * NullPointerException at the switch.
 */
package com.rentalio.reader.kitaboosdkrenderer.factory;

import android.content.Context;

import com.rentalio.reader.kitaboosdkrenderer.enums.DatabaseType;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDBManager;
import com.rentalio.reader.kitaboosdkrenderer.manager.SqlDbManager;

public class DBFactory {
    public IDBManager getManagerByType(Context context, DatabaseType managerType) {
        switch (managerType) {
            case SQLite:
                return new SqlDbManager(context);
            // CoreData, FileIO, PList, Realm and Room all reach here and yield null, so callers
            // must check the result.
            default:
                return null;
        }
    }
}
