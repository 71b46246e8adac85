/*
 * Stores one qualifying walking run and derives its calories and its star rating from it.
 */
package com.garlavan.util;

/**
 * One run of brisk walking: its length in minutes and its steps.
 */
public class ValidStepResult {
    private static final double CALORIE_PER_STEP = 0.04;
    private final int durationMinutes;
    private final int steps;

    public ValidStepResult(int durationMinutes, int steps) {
        this.durationMinutes = durationMinutes;
        this.steps = steps;
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }

    /** Whole kcal. */
    public int getCalorie() {
        // For example, 100 steps give 4 kcal, and 37 steps give 1.48, which rounds to 1.
        return (int) Math.round(steps * CALORIE_PER_STEP);
    }

    /** One star for each full 10 minutes. */
    public int getStars() {
        // Integer division: 25 minutes give 2 stars and 9 minutes give none.
        return durationMinutes / 10;
    }
}
