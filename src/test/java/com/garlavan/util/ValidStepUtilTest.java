/*
 * Checks how ValidStepUtil picks runs of active minutes out of a 1440-minute day, and how
 * StepDataReader bins timestamps into minutes of the day.
 */
package com.garlavan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class ValidStepUtilTest {
    @Test
    public void runsAtThePaceForTheMinimumCount() {
        int[] day = new int[1440];
        day[10] = 90;
        day[11] = 100;
        day[12] = 89;
        day[20] = 95;
        for (int i = 1430; i < 1440; i++) {
            day[i] = 120;
        }
        // Minutes 10 and 11 (90 and 100) meet the 90 pace and form a 2-minute run, and 89 ends it.
        // Minute 20 alone is shorter than 2. The last ten minutes at 120 form the second run.
        List<ValidStepResult> runs = ValidStepUtil.computeValidSteps(day, 90f, 2);
        assertEquals(2, runs.size());
        assertEquals(2, runs.get(0).getDurationMinutes());
        assertEquals(8, runs.get(0).getCalorie());
        assertEquals(0, runs.get(0).getStars());
        assertEquals(10, runs.get(1).getDurationMinutes());
        assertEquals(48, runs.get(1).getCalorie());
        assertEquals(1, runs.get(1).getStars());
        // An all-zero day yields no run even with a minimum of 1.
        assertTrue(ValidStepUtil.computeValidSteps(new int[1440], 90f, 1).isEmpty());
    }

    @Test
    public void stepTimesCountByMinuteOfTheDay() {
        int[] day = new StepDataReader(Arrays.asList("2026-12-16 00:00:05", "2026-12-16 00:00:59",
                "2026-12-16 23:59:00")).getDailyStepDatas();
        // Seconds 5 and 59 both land in minute 0, and 23:59:00 lands in the last minute, 1439.
        assertEquals(1440, day.length);
        assertEquals(2, day[0]);
        assertEquals(1, day[1439]);
    }
}
