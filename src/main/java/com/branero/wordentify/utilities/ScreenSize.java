package com.branero.wordentify.utilities;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/***********************************************************
 * Returns screen size properties based on the device you are
 * using to display the app.
 * 
 ***********************************************************/

public class ScreenSize
{
	/**
	 * -1 marks a value that has not been measured yet.
	 */
	public final static float NOT_MEASURED_FLOAT = -1.0F;
	public final static int NOT_MEASURED_INT = -1;
	private boolean printStats;
	private float densityIndex = 0.0F;
	
	int height;
	int width;
	float density;
	Context context;
	
	public ScreenSize(Context c)
	{
		this.height = -1;
		this.width = -1;
		this.density = -1.0F;		
		this.context = c;
		this.printStats = false;
		measureDisplay();
	}
	
	public ScreenSize(Context c, Boolean printStats)
	{
		this.height = -1;
		this.width = -1;
		this.density = -1.0F;
		this.context = c;
		this.printStats = printStats;
		measureDisplay();
	}
	
	private void measureDisplay()
	{
		DisplayMetrics outMetrics = new DisplayMetrics();
		
		// If the metrics lookup fails, the fields below still overwrite the -1 sentinels with
		// whatever the empty DisplayMetrics holds.
		try
		{
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display d = wm.getDefaultDisplay();
			d.getMetrics(outMetrics);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		this.width = outMetrics.widthPixels;
		this.height = outMetrics.heightPixels;
		// density holds the dpi bucket, such as 160 or 240, while densityIndex holds the scale
		// multiplier, such as 1.0 or 2.0.
		this.density = outMetrics.densityDpi;
		this.densityIndex = outMetrics.density;
		
		if (printStats==true)
		{
			Log.i(true, "Width", "" + width, 0);
			Log.i(true, "Height", "" + height, 0);
			Log.i(true, "Density", "" + density, 0);
			Log.i(true, "Density Index", "" + densityIndex, 0);
		}
		
		
	}//measureDisplay()
	
	public int getHeight()
	{
		if (height != -1)
			return height;
		else
			return -1;
	}//getHeight()
	
	public int getWidth()
	{
		if (width != -1)
			return width;
		else
			return -1;
		
	}//getWidth()
	
	public float getDensity()
	{
		if (density != -1.0F)
			return density;
		else
			return -1;
	}//getDensity()
	
	public float getDensityIndex()
	{
		return densityIndex;
	}
	
	/**
	 * Above 240 dpi the result is always false. Between 160 and 240 dpi the shortest side must be
	 * in 1001 to 1200. Example: 800x1280 at 213 dpi gives false.
	 */
	public boolean isTablet()
	{
		boolean isTablet = false;
		
		int shortestDimension;
		
		if ( width < height)
		{
			shortestDimension = width;
		}
		else
		{
			shortestDimension = height;
		}//END if
		
		if (density <= 160.0F)
		{
			if (shortestDimension >= 600.0F)
			{
				isTablet = true;
			}
			else
			{
				isTablet = false;
			}
		}//END if
		
		if ((density <= 240.0F) && (density > 160.0F))
		{
			if ((shortestDimension <= 1200) && (shortestDimension > 1000))
			{
				isTablet = true;
			}
			else
			{
				isTablet = false;
			}
		}//END if
		
		return isTablet;
		
	}//isTablet()
		
}//END ScreenSize
