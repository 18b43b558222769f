package com.branero.wordentify.utilities;

/**
 * This class declares no members.
 */
public class ShareDialog
{
}//END ShareDialog
