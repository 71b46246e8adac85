/*
 * Loads every stored day record once, at creation, and lists each one as a single text row.
 */
package com.garlavan;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.garlavan.dao.CalorieDao;
import com.garlavan.model.CalorieInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per stored day: date, steps, calories, distance.
 */
public class ListActivity extends android.app.ListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalorieDao calorieDao = new CalorieDao(this);
        calorieDao.startReadableDatabase();
        // A null selection returns all rows and asks for no ordering. The records are already in
        // memory, so the database can close before the rows are built.
        List<CalorieInfo> days = calorieDao.queryList(null, null);
        calorieDao.closeDatabase();
        List<String> rows = new ArrayList<String>();
        for (CalorieInfo day : days) {
            // The first ten characters of create_time are its yyyy-MM-dd part, so every stored
            // create_time must hold at least ten characters.
            rows.add(day.getCreateTime().substring(0, 10) + "   " + day.getFrequency() + "步   "
                    + day.getCalorie() + "卡   距离 " + day.getDistance());
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }
}
