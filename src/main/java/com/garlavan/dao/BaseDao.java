/*
 * Wraps one SQLite table for a typed record. Subclasses map a record to and from a row, while this
 * class holds the open handle that every query and write goes through. All DAOs share one database
 * file, and whichever DAO opens it first creates both tables. Every read or write needs a start
 * call first, because mDb stays null until then.
 */
package com.garlavan.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One table of the app's database. Open it with startReadableDatabase or startWritableDatabase,
 * then closeDatabase, which commits a transaction that startWritableDatabase(true) began.
 */
public abstract class BaseDao<T> {
    /**
     * Each DAO builds its own helper, and closeDatabase closes it; a later start call opens the
     * file again.
     */
    private final SQLiteOpenHelper mHelper;
    private final String mTable;
    private SQLiteDatabase mDb;
    /**
     * Set only by startWritableDatabase(true) and cleared again when closeDatabase commits.
     */
    private boolean mTransaction;

    protected BaseDao(Context context, String table) {
        mTable = table;
        mHelper = new SQLiteOpenHelper(context, "pedometer.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Both tables are created on the first open of the file. onUpgrade is empty, so
                // tables in an existing file are never altered.
                db.execSQL("CREATE TABLE calorie (id INTEGER PRIMARY KEY AUTOINCREMENT, frequency INTEGER,"
                        + " calorie REAL, distance REAL, pace REAL, speed REAL, create_time TEXT)");
                db.execSQL("CREATE TABLE saozong (id INTEGER PRIMARY KEY AUTOINCREMENT, step INTEGER,"
                        + " create_time TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    protected abstract ContentValues toValues(T item);

    protected abstract T fromCursor(Cursor cursor);

    protected abstract int getId(T item);

    public void startReadableDatabase() {
        mDb = mHelper.getReadableDatabase();
    }

    public void startWritableDatabase(boolean transaction) {
        mDb = mHelper.getWritableDatabase();
        mTransaction = transaction;
        if (transaction) {
            mDb.beginTransaction();
        }
    }

    public void closeDatabase() {
        // setTransactionSuccessful is called unconditionally, so everything done since
        // startWritableDatabase(true) is committed on close.
        if (mTransaction) {
            mDb.setTransactionSuccessful();
            mDb.endTransaction();
            mTransaction = false;
        }
        mHelper.close();
    }

    public List<T> queryList(String selection, String[] selectionArgs) {
        return queryList(null, selection, selectionArgs, null, null, null, null);
    }

    public List<T> queryList(String[] columns, String selection, String[] selectionArgs,
                             String groupBy, String having, String orderBy, String limit) {
        List<T> list = new ArrayList<T>();
        // Null columns selects every column, and fromCursor turns each row into a record.
        Cursor cursor = mDb.query(mTable, columns, selection, selectionArgs, groupBy, having,
                orderBy, limit);
        while (cursor.moveToNext()) {
            list.add(fromCursor(cursor));
        }
        cursor.close();
        return list;
    }

    public long insert(T item) {
        // AUTOINCREMENT assigns the id column. SQLiteDatabase.insert returns the new row id, or -1
        // on failure.
        return mDb.insert(mTable, null, toValues(item));
    }

    public void insertList(List<T> items) {
        for (T item : items) {
            insert(item);
        }
    }

    public void updateList(List<T> items) {
        for (T item : items) {
            // A record that was never read back has id 0. That matches no row, since AUTOINCREMENT
            // starts at 1, so such a record updates nothing.
            mDb.update(mTable, toValues(item), "id = ?", new String[]{String.valueOf(getId(item))});
        }
    }

    public int delete(String whereClause, String[] whereArgs) {
        // A null whereClause deletes every row of the table.
        return mDb.delete(mTable, whereClause, whereArgs);
    }
}
