package com.branero.wordentify.utilities;

/**
 * Formats a count of seconds for the result and statistics screens.
 */
public class TimeFormat
{
	/**
	 * Returns "HH:MM:SS", two digits each; the hours are not capped, so 100 hours show as "100:00:00".
	 */
	public static String convertSecondsToHHMMSS(long seconds)
	{
		return String.format("%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
	}
}
