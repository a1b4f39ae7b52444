/*
 * Wraps a PlayerDBHandler for one database path, opening it when constructed and releasing it in
 * closeDB, after which getDbObject returns null.
 */
package com.rentalio.reader.kitaboosdkrenderer.manager.sub;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.rentalio.dralanix.constants.Constants;
import com.rentalio.reader.kitaboosdkrenderer.handler.PlayerDBHandler;

public class PlayerDBManager {

	private PlayerDBHandler dbObject;
	private String mDbPath;
	private Context _context;
	private final int toolTip = 13;
	public PlayerDBManager(Context context, String dbPath) {
		this._context = context;
		this.mDbPath = dbPath;

		dbObject = new PlayerDBHandler(context, mDbPath);
		// Open the player database right away when the manager is created
		try{
			getDbObject().getDBObject(1);
		}catch(SQLiteException e){
			if(Constants.IS_DEBUG_ENABLED)
			e.printStackTrace();
		}
	}

	//	Method will returns the database Object.
	public PlayerDBHandler getDbObject() {
		return dbObject;
	}

	public void closeDB() {
		if (dbObject != null)
			dbObject.close();
		// Nulling the field makes a repeated closeDB call do nothing.
		this.dbObject = null;
	}
}
