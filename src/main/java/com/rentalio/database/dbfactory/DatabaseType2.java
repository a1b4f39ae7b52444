/*
 * Names the database kinds a caller can ask the provider for.
 */
package com.rentalio.database.dbfactory;

public enum DatabaseType2 {
	SQLite,
	Realm
}
