/*
 * Keeps one process-wide controller that, when first requested, asks a DatabaseProvider for a
 * DatabaseManager2 and hands that same manager out through getManager; a Context passed to later
 * getInstance calls is ignored.
 */
package com.rentalio.database.dbfactory;

import android.content.Context;

import app.database.DatabaseProvider;
import com.rentalio.database.dbmanager.DatabaseManager2;

public class DBController {


	private  Context mContext;

	private static DBController mInstance = null;
	private DatabaseProvider dbFactory;
	private DatabaseManager2 readerDbManager;
	// Database type requested from the factory.

	private DatabaseType2 _type = DatabaseType2.SQLite;

	private DBController(Context context) {

		this.mContext = context;


		dbFactory = new DatabaseProvider();


		// _type gets its value from the field initializer before this body runs, so the provider
		// is always asked for SQLite here.
		this.readerDbManager = dbFactory.getDatabase(_type,mContext);

	}


	public DatabaseManager2 getManager(){
		return readerDbManager;
	}




	/**
	 * Singleton getInstance to avoid multiple instance generation of {@code DBController}
	 */
	public static DBController getInstance(Context context){
		if(null== mInstance){
			mInstance =new DBController(context);
		}
		return  mInstance;
	}

}
