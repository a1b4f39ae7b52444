/*
 * Keeps one shared database manager behind a lazily built singleton. Callers reach it through
 * getInstance and then getManager. destroy closes the database and drops the singleton, so the
 * next getInstance builds a fresh SQLite manager.
 */
package com.rentalio.reader.kitaboosdkrenderer.controller;

import android.content.Context;

import com.rentalio.reader.kitaboosdkrenderer.enums.DatabaseType;
import com.rentalio.reader.kitaboosdkrenderer.factory.DBFactory;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDBManager;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;

public class DBController implements IDestroyable {

    private DatabaseType _type = DatabaseType.SQLite;

    private IDBManager _manager;
    private Context _context;
    private static DBController _instance;

    private DBController(Context context) {

        _context = context;
        _manager = new DBFactory().getManagerByType(_context, _type);
    }

    public static DBController getInstance(Context context) {

        // Only the first call's context is kept; contexts passed later are ignored until destroy
        // resets the instance.
        if (_instance == null) {

            _instance = new DBController(context);

        }

        return _instance;
    }

    public IDBManager getManager() {

        return _manager;
    }

    @Override
    public void destroy() {

        if (_manager != null) {

            _manager.closeDatabase();
            _manager = null;
        }
        _instance = null;
    }
}
