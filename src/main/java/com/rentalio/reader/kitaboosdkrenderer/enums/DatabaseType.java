/*
 * Lists six storage kinds; DBFactory only builds a manager for SQLite.
 */
package com.rentalio.reader.kitaboosdkrenderer.enums;

public enum DatabaseType {
    SQLite, CoreData, FileIO, PList, Realm, Room
}
