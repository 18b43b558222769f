/*
 * Builds a title-less dialog with a blurred background from the custom_dialog layout, with a
 * title, a message and one or two buttons, and passes button taps to one registered
 * CustomDialogClickListener. The constructor does all the setup, so setCancelable,
 * registerButtonListener and showDialog act on a dialog that is already built. After the first
 * layout pass, a global-layout listener runs UiScaling on the content. On the layout pass after
 * that, it gives both buttons the same width. The flags scaleListener and buttonListener record
 * which of the two passes that single listener is in.
 */
package com.branero.wordentify.utilities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branero.wordentify.R;
import com.branero.wordentify.listeners.CustomDialogClickListener;

import java.util.ArrayList;

public class CustomDialog 
{
	//constants
	public static final String	tag					= "CustomDialog";
	
	//Class Variables
	private AlertDialog.Builder 		alertDialog;
	

	/**
	 * Set the first time widths are equalised, so adjustButtonWidth resizes the buttons at most
	 * once per dialog.
	 */
	boolean								buttonWidthAdjusted=false;
	boolean								scaleListener=false;
	boolean								buttonListener=false;
	private Context						context;
	Dialog								dialog;
	Button								btnButton1;
	Button								btnButton2;
	LinearLayout						dialogLayout;
	private String						button1;
	private String 						button2;
	private String 						title;
	private String 						message;
	LinearLayout						mainLayout;
	UiScaling							scaling;
	/**
	 * Both buttons in display order. Index 0 is btnButton1, whose view tree carries the layout
	 * listener, and the whole list is handed to ButtonSize.getMaxButtonSize.
	 */
	ArrayList<Button>					buttons;
	Window 								window;
	private CustomDialogClickListener 	listener;
	
	public CustomDialog(Context context,String title,String message,String button1,String button2)
	{
		this.context=context;
		this.title=title;
		this.message=message;
		this.button1=button1;
		this.button2=button2;
		buttonWidthAdjusted=false;
		// The list must exist before createDialog runs, because createDialog appends both buttons
		// to it.
		buttons=new ArrayList<Button>();
		
		createDialog();
	}
	
	private void createDialog()
	{
		this.dialog = new Dialog(context);
		
		window=dialog.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		
		// requestFeature has to run before setContentView below, since Android rejects feature
		// requests once content has been set.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		
		
	    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // Inflated with no parent, so the root gets its layout params from setContentView.
	    dialogLayout =(LinearLayout)inflater.inflate(R.layout.custom_dialog, null);
	   		
	    dialog.setContentView(dialogLayout);
	    
		scaling=new UiScaling(context);
		
		((TextView)dialogLayout.findViewById(R.id.custom_dialog_title)).setText(title);
		((TextView)dialogLayout.findViewById(R.id.custom_dialog_message)).setText(message);
	    
		// The assignment inside add both stores the field and appends the button, which keeps
		// button 1 at index 0 of the list.
		buttons.add(btnButton1=(Button)dialogLayout.findViewById(R.id.custom_dialog_button_1));
		btnButton1.setText(button1);
		btnButton1.setPadding(20, 10, 20, 10);
		buttons.add(btnButton2=(Button)dialogLayout.findViewById(R.id.custom_dialog_button_2));
		btnButton2.setText(button2);
		btnButton2.setPadding(20, 10, 20, 10);
	    
		btnButton1.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				onButton1Click(v);
			}
		});
		
		btnButton2.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				onButton2Click(v);
			}
		});
		
		// A null second label makes this a one-button dialog: the holder of button 2 is hidden,
		// and the holder of button 1 is stretched to fill the row.
		if(button2==null)
		{
			//need to hide button 2 and scale button 1
			
			LinearLayout btnButton2Holder=(LinearLayout)dialogLayout.findViewById(R.id.custom_dialog_button_2_holder);
			btnButton2Holder.setVisibility(View.GONE);
			btnButton2=(Button)dialogLayout.findViewById(R.id.custom_dialog_button_2);
			btnButton2.setVisibility(View.GONE);
			
			LinearLayout btnButton1Holder=(LinearLayout)dialogLayout.findViewById(R.id.custom_dialog_button_1_holder);
			btnButton1Holder.setLayoutParams(new LinearLayout.LayoutParams(	LinearLayout.LayoutParams.MATCH_PARENT,
																LinearLayout.LayoutParams.MATCH_PARENT));
		}
		
	    scaleListener=true;
	    // One listener object serves both passes. The first call detaches it, switches to the
	    // button pass, re-attaches it and scales the UI, which causes another layout. The second
	    // call detaches it again and equalises the widths.
	    btnButton1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
	    {
			@Override
			@SuppressLint("NewApi")
			public void onGlobalLayout() 
			{
				Log.i(true,tag,"VTO - 2,Called",0);
				if(scaleListener)
				{   
				    // Each branch detaches this listener, so a pass runs once instead of on every
				    // later layout.
				    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN)
				    {
				    	btnButton1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				    	Log.i(true,tag,"VTO - 2,Removing -old",0);
				    }
				    else
				    {
				    	btnButton1.getViewTreeObserver().removeOnGlobalLayoutListener( this);
				    	Log.i(true,tag,"VTO - 2,Removing",0);
				    }

					scaleListener=false;
					buttonListener=true;
					
					// second pass: adjust button widths after scaling has been laid out
					ViewTreeObserver vto=buttons.get(0).getViewTreeObserver();
					// Re-attached before scaling so that the layout caused by scaleUI reaches the
					// buttonListener branch.
					vto.addOnGlobalLayoutListener(this);
					
					scaling.scaleUI(context, dialogLayout);
				}
				
				else if(buttonListener)
				{
				    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN)
				    {
				    	buttons.get(0).getViewTreeObserver().removeGlobalOnLayoutListener( this);
				    }
				    else
				    {
				    	buttons.get(0).getViewTreeObserver().removeOnGlobalLayoutListener( this);
				    }
				    buttonListener=false;
				    // Runs only after the scaled sizes have been laid out, so the widths it
				    // measures reflect the scaling.
				    adjustButtonWidth();
				}
			}
		});
	}
	
	
	public void dismiss()
	{
		// The guard makes dismiss do nothing when the dialog is not showing.
		if(dialog.isShowing())
		{
			dialog.dismiss();
		}
	}
	
	public void setCancelable(boolean state)
	{
		dialog.setCancelable(state);
	}
	
	public void showDialog()
	{
		// The root holder is scaled on every call, right before the dialog is shown.
		ScaleViewComponents.scaleUI(context, (ViewGroup)dialogLayout.findViewById(R.id.custom_dialog_root_holder));
		
		dialog.show();
	}
	
	private void onButton1Click(View v)
	{
		// Taps made while no listener is registered are ignored.
		if(listener!=null)listener.button1Click();
	}

	private void onButton2Click(View v)
	{
		if(listener!=null)listener.button2Click();
	}
	
	public void registerButtonListener(CustomDialogClickListener listener)
	{
		// Only one listener is held: a new registration replaces the old one, and null clears it.
		this.listener=listener;
	}

	private void adjustButtonWidth()
	{
		Log.i(true, tag, "Called to Adjust Button Width", 1);
		if(!buttonWidthAdjusted)
		{
			buttonWidthAdjusted=true;

			Log.i(true, tag, "Adjusting Button Width", 1);
			// Every button in the list gets the single width returned here, so the buttons line
			// up.
			int maxWidth=ButtonSize.getMaxButtonSize(buttons);
			Log.i(true, tag, "Max Button size:"+maxWidth, -1);
			for(Button btn:buttons)
			{
				btn.setWidth(maxWidth);
			}
		}
	}
}
