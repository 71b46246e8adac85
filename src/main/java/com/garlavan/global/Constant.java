/*
 * Keeps the widget and the service on one shared action string.
 */
package com.garlavan.global;

public class Constant {
    /** Sent by the play/stop button of the Desktop1_4 widget; MyService toggles counting on it. */
    public static final String ACTION_DESKTOP_CLICK_PLAY = "com.garlavan.action.DESKTOP_CLICK_PLAY";
}
