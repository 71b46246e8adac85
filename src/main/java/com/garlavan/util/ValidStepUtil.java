/*
 * Scans per-minute step counts once and reports each qualifying brisk-walking run.
 */
package com.garlavan.util;

import java.util.ArrayList;
import java.util.List;

public class ValidStepUtil {
    /**
     * Finds each run of consecutive minutes with at least minStepsPerMinute steps that lasts at
     * least minMinutes.
     */
    public static List<ValidStepResult> computeValidSteps(int[] minuteSteps,
                                                          float minStepsPerMinute, int minMinutes) {
        List<ValidStepResult> results = new ArrayList<ValidStepResult>();
        int minutes = 0;
        int steps = 0;
        // The loop runs one index past the end, so a run still open at the last minute is closed
        // and reported.
        for (int i = 0; i <= minuteSteps.length; i++) {
            if (i < minuteSteps.length && minuteSteps[i] >= minStepsPerMinute) {
                minutes++;
                steps += minuteSteps[i];
            } else {
                // minutes > 0 drops empty runs when minMinutes is 0 or less. With counts 0, 100,
                // 120, 0, a threshold of 60 and minMinutes 2, the result is one run of 2 minutes
                // and 220 steps.
                if (minutes > 0 && minutes >= minMinutes) {
                    results.add(new ValidStepResult(minutes, steps));
                }
                minutes = 0;
                steps = 0;
            }
        }
        return results;
    }
}
