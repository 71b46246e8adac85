/*
 * Maps day records to rows of the calorie table and back, using the column names that BaseDao
 * creates.
 */
package com.garlavan.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.garlavan.model.CalorieInfo;

public class CalorieDao extends BaseDao<CalorieInfo> {

    public CalorieDao(Context context) {
        super(context, "calorie");
    }

    @Override
    protected ContentValues toValues(CalorieInfo info) {
        // id is left out so the database assigns it on insert; updateList gets it through getId
        // instead.
        ContentValues values = new ContentValues();
        values.put("frequency", info.getFrequency());
        values.put("calorie", info.getCalorie());
        values.put("distance", info.getDistance());
        values.put("pace", info.getPace());
        values.put("speed", info.getSpeed());
        values.put("create_time", info.getCreateTime());
        return values;
    }

    @Override
    protected CalorieInfo fromCursor(Cursor cursor) {
        CalorieInfo info = new CalorieInfo();
        // getColumnIndexOrThrow throws when a column is absent, so any columns array passed to
        // queryList must include all seven columns.
        info.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        // On a record without AppData, setFrequency only stores the count. The stored calorie,
        // distance, pace and speed set next are therefore kept as loaded.
        info.setFrequency(cursor.getInt(cursor.getColumnIndexOrThrow("frequency")));
        info.setCalorie(cursor.getDouble(cursor.getColumnIndexOrThrow("calorie")));
        info.setDistance(cursor.getDouble(cursor.getColumnIndexOrThrow("distance")));
        info.setPace(cursor.getDouble(cursor.getColumnIndexOrThrow("pace")));
        info.setSpeed(cursor.getDouble(cursor.getColumnIndexOrThrow("speed")));
        info.setCreateTime(cursor.getString(cursor.getColumnIndexOrThrow("create_time")));
        return info;
    }

    @Override
    protected int getId(CalorieInfo info) {
        return info.getId();
    }
}
