/*
 * Gives read access to a private switch that starts true and that no shown code reassigns.
 */
package com.fang.fangpedometer;

public class Util {
    /** Whether MainActivity runs its ad calls. */
    private static boolean flag = true;

    public static boolean getFlag() {
        return flag;
    }
}
