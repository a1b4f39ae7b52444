// Stand-in for the New Relic Android agent (not served on Maven Central): the called static
// members only, each doing the call it wraps, without the agent's tracing.
package com.newrelic.agent.android.instrumentation;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class SQLiteInstrumentation {
    private SQLiteInstrumentation() {}

    public static void execSQL(SQLiteDatabase db, String sql) { db.execSQL(sql); }

    public static void execSQL(SQLiteDatabase db, String sql, Object[] args) { db.execSQL(sql, args); }

    public static Cursor rawQuery(SQLiteDatabase db, String sql, String[] args) { return db.rawQuery(sql, args); }

    public static Cursor query(SQLiteDatabase db, String table, String[] columns, String selection, String[] args,
                               String groupBy, String having, String orderBy) {
        return db.query(table, columns, selection, args, groupBy, having, orderBy);
    }

    public static Cursor query(SQLiteDatabase db, String table, String[] columns, String selection, String[] args,
                               String groupBy, String having, String orderBy, String limit) {
        return db.query(table, columns, selection, args, groupBy, having, orderBy, limit);
    }

    public static Cursor query(SQLiteDatabase db, boolean distinct, String table, String[] columns, String selection,
                               String[] args, String groupBy, String having, String orderBy, String limit) {
        return db.query(distinct, table, columns, selection, args, groupBy, having, orderBy, limit);
    }

    public static long insert(SQLiteDatabase db, String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public static long insertOrThrow(SQLiteDatabase db, String table, String nullColumnHack, ContentValues values) {
        return db.insertOrThrow(table, nullColumnHack, values);
    }

    public static long insertWithOnConflict(SQLiteDatabase db, String table, String nullColumnHack,
                                            ContentValues values, int conflictAlgorithm) {
        return db.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
    }

    public static int update(SQLiteDatabase db, String table, ContentValues values, String where, String[] args) {
        return db.update(table, values, where, args);
    }

    public static int updateWithOnConflict(SQLiteDatabase db, String table, ContentValues values, String where,
                                           String[] args, int conflictAlgorithm) {
        return db.updateWithOnConflict(table, values, where, args, conflictAlgorithm);
    }

    public static int delete(SQLiteDatabase db, String table, String where, String[] args) {
        return db.delete(table, where, args);
    }
}
