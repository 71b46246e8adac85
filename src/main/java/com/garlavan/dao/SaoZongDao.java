/*
 * Maps per-step records to rows of the saozong table and back, using the columns that BaseDao
 * creates.
 */
package com.garlavan.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.garlavan.model.SaoZongInfo;

public class SaoZongDao extends BaseDao<SaoZongInfo> {

    public SaoZongDao(Context context) {
        super(context, "saozong");
    }

    @Override
    protected ContentValues toValues(SaoZongInfo info) {
        ContentValues values = new ContentValues();
        // id is omitted so the database assigns it on insert; updateList matches rows through
        // getId.
        values.put("step", info.getStep());
        values.put("create_time", info.getCreateTime());
        return values;
    }

    @Override
    protected SaoZongInfo fromCursor(Cursor cursor) {
        SaoZongInfo info = new SaoZongInfo();
        // Columns are read by name and getColumnIndexOrThrow throws on a missing one, so any
        // columns array given to queryList must include id, step and create_time.
        info.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        info.setStep(cursor.getInt(cursor.getColumnIndexOrThrow("step")));
        info.setCreateTime(cursor.getString(cursor.getColumnIndexOrThrow("create_time")));
        return info;
    }

    @Override
    protected int getId(SaoZongInfo info) {
        return info.getId();
    }
}
