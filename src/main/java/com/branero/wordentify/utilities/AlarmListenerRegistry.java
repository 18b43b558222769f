package com.branero.wordentify.utilities;

import java.util.ArrayList;

/**
 * Each activity which wants to be notified when an alarm goes off should register as a
 * listener here.  The activity should first create a class which implements the interface
 * which will handle what steps to take when the alarm goes off, via the alarmNotify() method.
 *
 * Once the listener class is established, the activity can use these methods in order to
 * register and deregister the listener.
 *
 */

public class AlarmListenerRegistry {


    /**
     * Created on the first getInstance call; every caller then shares this one registry.
     */
    public static AlarmListenerRegistry INSTANCE = null;
    /**
     * Keeps registration order and allows the same listener twice; only index 0 is ever notified.
     */
    ArrayList<AlarmListener> registry = new ArrayList<AlarmListener>() ;

    public static AlarmListenerRegistry getInstance()
    {
        if (null == INSTANCE){
            INSTANCE = new AlarmListenerRegistry();
        }
        return INSTANCE;
    }
    public void registerListener( AlarmListener listener ) {
        registry.add(listener);
    }
    public void deregisterListener( AlarmListener listener ){
        // Removes only the first entry equal to the listener; an unregistered listener is ignored.
        registry.remove(listener);
    }
    /**
     * Returns the registry's own list, so changes made by a caller change the registrations.
     */
    public ArrayList<AlarmListener> getRegisteredListeners() {
        return registry;
    }

    /**
     * This routine will notify the first registered listener, if there is one.
     */
    public void notifyAlarmListeners(){
        ArrayList<AlarmListener> listeners = this.getRegisteredListeners();
        if (listeners.size() > 0) {
            AlarmListener listener = listeners.get(0);
            listener.alarmNotify();
        }
    }
}
