/*
 * Returns true only when Play services report SERVICE_MISSING; SUCCESS returns false. Any other
 * code shows the platform error dialog with request code 65 and also returns false.
 */
package com.branero.wordentify.utilities;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class GooglePlayServicesAvailablility
{
	 public static boolean check(Context context)
	 {
		boolean returnCode=false;
		int code=GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		
        switch(code)
        {
    	case ConnectionResult.SUCCESS:
    		break;
    		
    	case ConnectionResult.SERVICE_MISSING:
    		returnCode=true;
    		break;
    	
        default: 
        	// The cast requires context to be an Activity whenever this branch runs.
        	GooglePlayServicesUtil.getErrorDialog(code, (Activity)context, 65).show();
        	break;
        }

		return returnCode;
	}

	
}
