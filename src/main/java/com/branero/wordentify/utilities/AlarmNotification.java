/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.branero.wordentify.utilities;

public class AlarmNotification {
}
