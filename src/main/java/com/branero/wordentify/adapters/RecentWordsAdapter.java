/*
 * Shows recently found words as centred, black-on-white text rows in an Android list view. When
 * the word list is empty, getCount, getItem and getView together present one placeholder row
 * instead of nothing.
 */
package com.branero.wordentify.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branero.wordentify.R;
import com.branero.wordentify.utilities.ScaleViewComponents;

import java.util.ArrayList;

public class RecentWordsAdapter extends BaseAdapter{

	int selected =-1;
	Context context;
	ArrayList<String> recentWords;
	
	public RecentWordsAdapter(Context c , ArrayList<String> words,int id)
	{
		selected=id;
		context=c;
		recentWords=words;
	}
	
	
	/**
	 * Returns 1 for an empty list so the placeholder row has a slot; otherwise one row per word.
	 */
	@Override
	public int getCount() {

		int c;
		
		if(recentWords.size()==0)
		{
			c=1;
		}
		else
		{
			c=recentWords.size();
		}
		
		return c;
	}

	/**
	 * Position 0 of an empty list yields the placeholder text, matching the single row getCount
	 * reports.
	 */
	@Override
	public Object getItem(int position) {
		
		if(recentWords.size()>0)
		{
			return recentWords.get(position);
		}
		else
		{
			return "No Words Yet";
		}
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Rows are inflated only when no recycled view is offered. The branches below restyle and
		// set the text on every call, since a recycled row still holds the previous position's
		// word.
		if (convertView == null) {
			
			
			LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			convertView = li.inflate(R.layout.recent_words_textview, parent,false);
			TextView tv = (TextView)convertView.findViewById(R.id.recent_words_tv);
			 
			float size = ScaleViewComponents.getTextSwitcherTextSize(21, context);
			tv.setTextSize(size);
			
			if(recentWords==null || recentWords.size()==0)
			{
				tv.setText("No Words yet");
			}
			else
			{
				tv.setText(recentWords.get(position));
			}
			
		}
		
		// The size from ScaleViewComponents for base 21 is applied in pixels here, replacing the
		// sp size set at inflation.
		if(recentWords!=null && recentWords.size()>0 )
		{
			((TextView)convertView).setText(recentWords.get(position));
			
			float size = ScaleViewComponents.getTextSwitcherTextSize(21, context);
			((TextView)convertView).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			
			((TextView)convertView).setGravity(Gravity.CENTER);
			((TextView)convertView).setBackgroundColor(Color.WHITE);
			((TextView)convertView).setTextColor(Color.BLACK);
			((TextView)convertView).setText(recentWords.get(position));
		}
		
		// A null or empty list gets the same styling as a word row, but with the placeholder text.
		if(recentWords==null || recentWords.size()==0 )
		{
			float size = ScaleViewComponents.getTextSwitcherTextSize(21, context);
			((TextView)convertView).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			((TextView)convertView).setGravity(Gravity.CENTER);
			((TextView)convertView).setBackgroundColor(Color.WHITE);
			((TextView)convertView).setTextColor(Color.BLACK);
			((TextView)convertView).setText("No Words yet");
		}

		return convertView;
	}

}
