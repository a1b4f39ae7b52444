package com.rentalio.database.controller;

import android.content.Context;

import com.rentalio.database.interfaces.IDBManager;
import com.rentalio.database.manager.SqlDbManager;

/**
 * Hands out the SDK's one {@link IDBManager}: the SQLite bookshelf database, opened when the
 * controller is first asked for (a book's own xml.sqlite is opened through initPlayerBookDB).
 */
public class DBController {

    private static DBController mInstance;
    private IDBManager mManager;

    private DBController(Context context) {
        mManager = new SqlDbManager(context);
        mManager.initBookshelfDB(context);
    }

    public static DBController getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DBController(context.getApplicationContext());
        }
        return mInstance;
    }

    public IDBManager getManager() {
        return mManager;
    }
}
