/*
 * Finds views under a root layout by their string tag and resizes their text, padding or layout
 * height using the scaling factor and scalability band that SizeReference derives from the
 * display. scaleUI walks the tree once per tag, and each tag's position in its list picks the
 * matching case in scaleTextSize, so tag order and case numbers must stay aligned.
 * getTextSwitcherTextSize and getScalingFactor build a fresh SizeReference, and so measure the
 * display again, on every call.
 */
package com.branero.wordentify.utilities;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

/***********************************************************
*
* Scale View Components provides a consistent method of
* scaling text sizes on all devices
*
***********************************************************/

public class ScaleViewComponents 
{
	private final static String TAG = "ScaleViewComponents";
	
	/***********************************************************
    *
    * Scales every view below the given root whose tag is one
    * of the tags listed below, e.g. in the xml layout:
    *           tag=TEXTVIEW
    *           tag=BUTTON
    *
    ***********************************************************/
	public static void scaleUI(Context context, ViewGroup v)
	{
		SizeReference size = new SizeReference(context);
		float scalingFactor = size.getScalingFactor();
		int scalability = size.getScalability();
		ArrayList<View> tmp;
		ArrayList<String> tagList = new ArrayList<String>();
		
		// The index of each tag is passed as selectionType, so TEXTVIEW is case 0 and LINEAR-SP is
		// case 6; inserting a tag anywhere but the end shifts every later case.
		tagList.add("TEXTVIEW");
		tagList.add("BUTTON");
		tagList.add("VIEW-L");
		tagList.add("RADIO");
		tagList.add("BUTTON-SP");
		tagList.add("BUTTON-SP1");
		tagList.add("LINEAR-SP");
		
		/*
		 * Cycle through all of your tags and scale them properly.
		 */
		for(int i = 0; i < tagList.size(); i++)
		{
			tmp = getViewsByTag(v, tagList.get(i));
			Log.i(true, TAG, "tmp size: " + tmp.size(), 0);
			scaleTextSize(tmp, i, scalingFactor, scalability);
		}
	}
	
	/**
	 * selectionType picks how the views are cast and resized; a value outside 0 to 6 changes
	 * nothing, and a view whose class does not fit the cast for its case throws
	 * ClassCastException.
	 */
	private static void scaleTextSize(ArrayList<View> tmp, int selectionType, float f, int scalability)
	{
		int tmpSize = 0;
		TextView t;
		Button b;
		View v1;
		RadioButton r;
		LinearLayout l;
		
		switch(selectionType)
		{
		/*
		 * Resize Any TextView whose text size needs to be increased.
		 */
		case 0: 
				for(View v : tmp)
				{
					t = (TextView)v;
					// getTextSize is in pixels, so the new size is also set in pixels, truncated:
					// 20px at factor 2.5 gives 50, then 51 by the rule below, while at 0.65 it
					// gives 13.
					tmpSize = (int)(t.getTextSize()*f);
					Log.i(true, TAG, t.getText() + "", 0);
					if(f >= 2)
					{
						t.setTextSize(TypedValue.COMPLEX_UNIT_PX, tmpSize+1);
					}
					else
					{
						t.setTextSize(TypedValue.COMPLEX_UNIT_PX, tmpSize);
					}
				}
				break;
		/*
		 * Resize Any Button whose text size needs to be increased.
		 * (Also increase the padding to make the buttons larger).
		 */
		case 1: 
				for(View v : tmp)
	    		{
					b = (Button)v;
					tmpSize = (int) (b.getTextSize()*f);
					Log.i(true, TAG, b.getText() + "", 0);
					if(f >= 2)
					{
						b.setTextSize(TypedValue.COMPLEX_UNIT_PX, tmpSize+1);
					}
					else
					{
						b.setTextSize(TypedValue.COMPLEX_UNIT_PX, tmpSize);
					}
					
					// Of the factors SizeReference produces, only 2 and 2.5 exceed 1.5, so this
					// fixed pixel padding is added only on the largest screens.
					if(f > 1.5)
					{
						b.setPadding(10, 20, 10, 20);
					}
	    		}
				break;
		/*
		 * Resize Any View/LinearLayout whose size needs to be increased.
		 */
		case 2: 
				for(View v : tmp)
	    		{       			
					v1 = v;
					// The height is read once before any change, so both settings below scale the
					// original value.
					tmpSize = v1.getLayoutParams().height;
					Log.i(true, TAG, "" + tmpSize, 0);
					if(f > 1.5)
					{
						v1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(tmpSize*((f)/2))));
					}
					// When both conditions hold, this setting replaces the first; for example a
					// height of 100 at factor 1.0 with scalability 1 becomes 200, and the new
					// parameters always make the width fill the parent.
					if(scalability > 0)
					{
						v1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(tmpSize*(1+f))));
					}
	    		}
				break;
		case 3: 
				for(View v : tmp)
				{
					r = (RadioButton)v;
					tmpSize = (int)(r.getTextSize()*f);
					Log.i(true, TAG, r.getText() + "", 0);
					r.setTextSize(TypedValue.COMPLEX_UNIT_PX, tmpSize);
				}
				break;
		case 4: 
				for(View v : tmp)
				{
					b = (Button)v;
					tmpSize = (int) (b.getTextSize()*f);
					Log.i(true, TAG, b.getText() + "", 0);
					b.setTextSize(TypedValue.COMPLEX_UNIT_PX, tmpSize);
					
					// Exact float equality works because 0.45F is the same literal SizeReference
					// stores; each band sets a fixed pixel height with weight 1, and a factor of
					// exactly 1.0 matches no band, so the layout parameters are left as they were.
					if(f == 0.45F)
					{
						b.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 25, 1.0F));
						Log.i(true, TAG, "Reducing game option button sizes setting to 25.", 0);
					}
					else if(f < 1 && f > 0.45F)
					{
						b.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 45, 1.0F));
						Log.i(true, TAG, "Reducing game option button sizes setting to 35", 0);
					}
					else if(f <= 2 && f > 1)
					{
						b.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 90, 1.0F));
						Log.i(true, TAG, "Reducing game option button sizes setting to 35", 0);
					}
					else if(f > 2)
					{
						b.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 135, 1.0F));
						Log.i(true, TAG, "Reducing game option button sizes setting to 35", 0);
					}
				}
				break;
		case 5: 
				for(View v : tmp)
				{
					b = (Button)v;
					tmpSize = (int) (b.getTextSize()*f);
					Log.i(true, TAG, b.getText() + "", 0);
					b.setTextSize(TypedValue.COMPLEX_UNIT_PX, tmpSize);
					
					if(f == 0.45F)
					{
						b.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 25));
						Log.i(true, TAG, "Reducing game submit button sizes setting to 25.", 0);
					}
					else if(f < 1.0 && f > 0.45F)
					{
						b.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 45));
						Log.i(true, TAG, "Reducing game submit button sizes", 0);
					}
					else if(f <= 2 && f > 1.0)
					{
						b.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 90));
						Log.i(true, TAG, "Reducing game submit button sizes", 0);
						b.setPadding(90, 20, 90, 20);
					}
					else if(f > 2)
					{
						b.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 135));
						Log.i(true, TAG, "Reducing game submit button sizes", 0);
						b.setPadding(90, 20, 90, 20);
					}
				}
				break;
		case 6: 
				for(View v : tmp)
				{					
					l = (LinearLayout)v;
					// Heights of 50, 100, 200 or 300 pixels follow the same factor bands, and
					// again a factor of exactly 1.0 leaves the layout untouched.
					if(f == 0.45F)
					{
						l.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 50));
						Log.i(true, TAG, "Reducing Linear Layout to 50.", 0);
					}
					else if(f < 1.0F && f > 0.45F)
					{
						l.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 100));
					}
					else if(f <= 2 && f > 1.0)
					{
						l.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 200));
					}
					else if(f > 2)
					{
						l.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 300));
					}
				}
				break;
		default: break;
		}
	}// END scaleTextSize
	
	/**
	 * Depth-first search that adds a group's matching descendants before the group itself; the
	 * root is never tested, and only tags equal to the given string by equals are collected.
	 */
	private static ArrayList<View> getViewsByTag(ViewGroup root, String tag)
	{
	    ArrayList<View> views = new ArrayList<View>();
	    final int childCount = root.getChildCount();
	    
	    for (int i = 0; i < childCount; i++)
	    {
	        final View child = root.getChildAt(i);
	        if (child instanceof ViewGroup)
	        {
	            views.addAll(getViewsByTag((ViewGroup) child, tag));
	        }
	        final Object tagObj = child.getTag();
	        if (tagObj != null && tagObj.equals(tag))
	        {
	            views.add(child);
	        }
	    }
	    return views;
	}
	
	public static int getTextSwitcherTextSize(int size, Context c)
	{
		SizeReference sRef = new SizeReference(c);
		float f = sRef.getScalingFactor();
		// Compared as a double, so a float factor of 0.45F does not match here
		if(f == 0.45)
			f = f-.9f;
		
		// Truncates size times factor, so 40 at factor 0.65 gives 26.
		return (int) ((size*f));
	}
	
	public static float getScalingFactor(Context c)
	{
		SizeReference sRef = new SizeReference(c);
		return sRef.getScalingFactor();
	}
	
}// END SCALE VIEW COMPONENTS
