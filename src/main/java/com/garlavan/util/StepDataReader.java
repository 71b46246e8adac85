/*
 * Counts step timestamps into one bucket per minute of the day and ignores the date part.
 */
package com.garlavan.util;

import java.util.List;

/**
 * Turns step times of one day (yyyy-MM-dd HH:mm:ss, one a step) into steps per minute of the day.
 */
public class StepDataReader {
    private final List<String> createTimes;

    public StepDataReader(List<String> createTimes) {
        this.createTimes = createTimes;
    }

    /** 1440 counts, index hour * 60 + minute. */
    public int[] getDailyStepDatas() {
        int[] minuteSteps = new int[24 * 60];
        for (String time : createTimes) {
            // Characters 11-12 hold the hour and 14-15 the minute, so 08:05 lands at index 485. A
            // shorter or non-numeric string throws.
            int hour = Integer.parseInt(time.substring(11, 13));
            int minute = Integer.parseInt(time.substring(14, 16));
            minuteSteps[hour * 60 + minute]++;
        }
        return minuteSteps;
    }
}
