package com.branero.wordentify.utilities;

/**
 * Performs necessary actions for when an alarm goes off.
 */
public interface AlarmListener {
    /**
     * AlarmListenerRegistry.notifyAlarmListeners calls this on the first registered listener only.
     */
    void alarmNotify();
}
