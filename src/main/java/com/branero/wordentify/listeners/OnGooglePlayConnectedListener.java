/*
 * Single callback invoked once a Google Play connection is established.
 */
package com.branero.wordentify.listeners;

public interface OnGooglePlayConnectedListener 
{
	void onGooglePlayConnected();
}
