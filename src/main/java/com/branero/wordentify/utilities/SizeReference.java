/*
 * Turns the display's pixel height into a scalability band from -3 to 4, then into a scale factor
 * that other code multiplies sizes by. The constructor measures through ScreenSize, picks the
 * band, and calls setScaleFactor, which also uses the density scale for bands 2 to 4. The
 * main-menu text sizes scale fixed base values by that factor.
 */
package com.branero.wordentify.utilities;

import android.content.Context;

/******************************************************************
 * Provides a convenient mechanism for scaling (in a relativity manner)
 * the size, position, or attributes of an element either by
 * padding it or resizing the textSize.
 * 
 ******************************************************************/

public class SizeReference 
{
	public final static String TAG = "SizeReference";
	public final static int unit = 0;
	ScreenSize sSize;
	int scalability = 0;	//This value has to do with the initial scaling ranges	
	float scaleFactor = 1.0f;
	static final int referenceWidth = 320;
	static final int referenceHeight = 480;
	static final float referenceDensity = 160.0F;
	static final float referenceDensityIndex = 1.0F;
	float density, densityIndex;
    int height;
    
    private static final int MAINMENU_TITLE_TEXT = 30, 
							 MAINMENU_SUBTITLE_TEXT = 17,
							 MAINMENU_BUTTON_TEXT = 13;
	
	public SizeReference(Context c)
	{
		sSize = new ScreenSize(c, true);
		density = sSize.getDensity();
		densityIndex = sSize.getDensityIndex();
		height = sSize.getHeight();
		
		/*
		 * Scaleability deals with the initial scaling
		 */
		/*
		 * Resolutions that are taller than 480
		 */
		if(height > 480)
		{
			// Bands in pixels: 481 to 719 is 0, 720 to 959 is 1, 960 to 1199 is 2, 1200 to 1439 is
			// 3, and 1440 and up is 4; a height of exactly 480 also gives 0.
			if(height >= 720 && height < 960)
			{
				scalability = 1;
			}
			else if(height >= 960 && height < 1200)
			{
				scalability = 2;
			}
			else if(height >= 1200 && height < 1440)
			{
				scalability = 3;
			}
			else if(height >= 1440)
			{
				scalability = 4;
			}
			else
			{
				scalability = 0;
			}
		}
		else if(height < 480)
		{
			// 433 to 479 gives -1, 400 to 432 gives -2, and anything lower, including a zero
			// height, gives -3.
			if(height > 432)
			{
				scalability = -1;
			}
			else if(height >= 400 && height <= 432)
			{
				scalability = -2;
			}
			else
			{
				scalability = -3;
			}
				
		}
		else
			scalability = 0;
		
		setScaleFactor();
		
		Log.i(true, TAG, "Scalability:" + scalability, -1);
		Log.i(true, TAG, "Scale Factor:" + scaleFactor, -1);
	}
	
	/**
	 * Reads scalability and densityIndex, so it is only meaningful after the constructor has set
	 * them; for example, height 1280 at density scale 2.0 is band 3 and gives 1.35.
	 */
	public void setScaleFactor()
	{
		switch(scalability)
		{
			case -3: scaleFactor = .45f;
					 break;
			case -2: scaleFactor = .55f;
					 break;
			case -1: scaleFactor = .6f;
					 break;
			case 0:	scaleFactor = .65f;
					break;
			case 1:	scaleFactor = 1.0f;
					break;
			case 2:	if(densityIndex >= 2)
					{ scaleFactor = 1.15f; }
					else
					{ scaleFactor = 1.0f; }
					break;
			case 3:	if(densityIndex >= 2)
					{ scaleFactor = 1.35f; }
					else
					{ scaleFactor = 1.25f; }
					break;
			// A density scale strictly between 1 and 2 gives 2, 2 or more gives 2.5, and 1 or less
			// falls back to 1.0.
			case 4:	if(densityIndex < 2 && densityIndex > 1)
					{ scaleFactor = 2; }
					else if(densityIndex >= 2)
					{ scaleFactor = 2.5f; }
					else
					{ scaleFactor = 1.0f; }
					break;
		}//END switch
	}//END setScaleFactor()
	
	public int getScalability()
	{
		return scalability;
	}
	
	public float getScalingFactor()
	{
		return scaleFactor;
	}
	
	public int getMainMenuTitleTextSize()
	{
		// Truncated to int, so 30 at factor 0.65 gives 19.
		return (int) (MAINMENU_TITLE_TEXT*scaleFactor);
	}
	
	public int getMainMenuSubtitleTextSize()
	{
		return (int) (MAINMENU_SUBTITLE_TEXT*scaleFactor);
	}
	
	public int getMainMenuButtonTextSize()
	{
		return (int) (MAINMENU_BUTTON_TEXT*scaleFactor);
	}
}//END SizeReference
