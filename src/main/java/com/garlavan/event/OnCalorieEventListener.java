/*
 * Callback hooks with empty bodies for frequency and calorie changes; subclasses override only
 * what they need, as MyService does.
 */
package com.garlavan.event;

import com.garlavan.model.CalorieInfo;

import java.util.EventListener;

public class OnCalorieEventListener implements EventListener {

    public void onFrequencyChange(CalorieInfo calorieInfo){

    }

    public void onCalorieChange(CalorieInfo calorieInfo){

    }
}
