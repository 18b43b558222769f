package com.branero.wordentify.utilities;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/***********************************************************
 * The ScreenShot class takes a screenshot of a layout and
 * returns it either as a bitmap or as the path of a PNG
 * file written to external storage.
 * <b>use:</b> Bitmap stuff = ScreenShot.getScreenShotBitmap(View, Layout Type);
 * 
 * @param: LayoutType: LINEAR_LAYOUT, RELATIVE_LAYOUT, 
 * FRAME_LAYOUT, TABLE_LAYOUT, TABLE_ROW_LAYOUT, VIEW
 * 
 ***********************************************************/

public class ScreenShot 
{
	/**
	 * Any layoutType not listed here matches no case and leaves the bitmap null.
	 */
	public static final int LINEAR_LAYOUT = 1;
	public static final int RELATIVE_LAYOUT = 2;
	public static final int FRAME_LAYOUT = 4;
	public static final int TABLE_LAYOUT = 5;
	public static final int TABLE_ROW_LAYOUT = 6;
	public static final int VIEW = 7;

	
	/**
	 * Captures the view and writes it as a PNG to external storage, returning the file's absolute
	 * path, or null when no image could be captured or saved.
	 */
	public static String getScreenShotLocation(View viewParam, int layoutType)
	{
		Bitmap fullBitmap = null;
		LinearLayout lLayout;
		RelativeLayout rLayout;
		FrameLayout fLayout;
		TableLayout tLayout;
		TableRow tRow;
		View view;
		


		switch (layoutType)
		{
			case LINEAR_LAYOUT:
				
				lLayout = (LinearLayout) viewParam;
				// The drawing cache must be enabled before getDrawingCache. It stays enabled
				// afterwards, and the bitmap belongs to the view's cache rather than being a
				// separate copy.
				lLayout.setDrawingCacheEnabled(true);
				lLayout.refreshDrawableState();
			    fullBitmap = lLayout.getDrawingCache();
				break;
				
			case RELATIVE_LAYOUT:
				
				rLayout = (RelativeLayout) viewParam;
				rLayout.setDrawingCacheEnabled(true);
				rLayout.refreshDrawableState();
			    fullBitmap = rLayout.getDrawingCache();  
				break;
				
			case FRAME_LAYOUT:
				
				fLayout = (FrameLayout) viewParam;
				fLayout.setDrawingCacheEnabled(true);
				fLayout.refreshDrawableState();
			    fullBitmap = fLayout.getDrawingCache();   
				break;			
				
			case TABLE_LAYOUT:
				
				tLayout = (TableLayout) viewParam;
				tLayout.setDrawingCacheEnabled(true);
				tLayout.refreshDrawableState();
			    fullBitmap = tLayout.getDrawingCache(); 
				break;
				
			case TABLE_ROW_LAYOUT:
				
				tRow = (TableRow) viewParam;
				tRow.setDrawingCacheEnabled(true);
				tRow.refreshDrawableState();
			    fullBitmap = tRow.getDrawingCache(); 
				break;
				
			case VIEW:

				view = viewParam;
				view.setDrawingCacheEnabled(true);
				view.refreshDrawableState();
			    fullBitmap = view.getDrawingCache();
				break;			
		}//END switch (layoutType)
		
		// An unlisted layout type, or a view whose drawing cache cannot be built, gives no bitmap.
		if (fullBitmap == null)
		{
			return null;
		}
		
	    // Every call writes to the same file name, so each capture replaces the previous one.
	    File file = new File(Environment.getExternalStorageDirectory().toString() + "/Wordentify.png");
	    
	    try (FileOutputStream ostream = new FileOutputStream(file))
	    {
			// PNG is lossless, so the quality argument has no effect.
			fullBitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);

	    	ostream.flush();
		} 
	    catch (FileNotFoundException e) 
	    {
			// Write errors are printed, and no path is returned for a file that was not written.
			e.printStackTrace();
			return null;
		} 
	    catch (IOException e) 
	    {
			e.printStackTrace();
			return null;
		}
        
	    return file.getAbsolutePath();
	}
	
	/**
	 * Same capture as above without saving. Returns null for an unlisted layoutType.
	 */
	public static Bitmap getScreenShotBitmap(View viewParam, int layoutType)
	{
		Bitmap fullBitmap = null;
		LinearLayout lLayout;
		RelativeLayout rLayout;
		FrameLayout fLayout;
		TableLayout tLayout;
		TableRow tRow;
		View view;


		// Each cast only checks the view's type. A view of a different class throws
		// ClassCastException.
		switch (layoutType)
		{
			case LINEAR_LAYOUT:
				
				lLayout = (LinearLayout) viewParam;
				lLayout.setDrawingCacheEnabled(true);
				lLayout.refreshDrawableState();
			    fullBitmap = lLayout.getDrawingCache();
				break;
				
			case RELATIVE_LAYOUT:
				
				rLayout = (RelativeLayout) viewParam;
				rLayout.setDrawingCacheEnabled(true);
				rLayout.refreshDrawableState();
			    fullBitmap = rLayout.getDrawingCache();  
				break;
				
			case FRAME_LAYOUT:
				
				fLayout = (FrameLayout) viewParam;
				fLayout.setDrawingCacheEnabled(true);
				fLayout.refreshDrawableState();
			    fullBitmap = fLayout.getDrawingCache();   
				break;			
				
			case TABLE_LAYOUT:
				
				tLayout = (TableLayout) viewParam;
				tLayout.setDrawingCacheEnabled(true);
				tLayout.refreshDrawableState();
			    fullBitmap = tLayout.getDrawingCache(); 
				break;
				
			case TABLE_ROW_LAYOUT:
				
				tRow = (TableRow) viewParam;
				tRow.setDrawingCacheEnabled(true);
				tRow.refreshDrawableState();
			    fullBitmap = tRow.getDrawingCache(); 
				break;
				
			case VIEW: 

				view = viewParam;
				view.setDrawingCacheEnabled(true);
				view.refreshDrawableState();
			    fullBitmap = view.getDrawingCache();
				break;			
		}//END switch (layoutType)
	    return fullBitmap;
	}
}//END ScreenShot
