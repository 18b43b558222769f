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
	 * True when the shortest side is 600 density-independent pixels or more, at any density.
	 * Example: 800x1280 at 213 dpi is 601 dp, so true.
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
		
		// Pixels over the density scale (1.0 at 160 dpi) give density-independent pixels
		if (shortestDimension / densityIndex >= 600.0F)
		{
			isTablet = true;
		}
		else
		{
			isTablet = false;
		}
		
		return isTablet;
		
	}//isTablet()
		
}//END ScreenSize
