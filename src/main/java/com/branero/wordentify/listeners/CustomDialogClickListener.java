/*
 * Callback for a two-button dialog, with one method per button.
 */
package com.branero.wordentify.listeners;

public interface CustomDialogClickListener 
{
	public void button1Click();
	public void button2Click();
}
