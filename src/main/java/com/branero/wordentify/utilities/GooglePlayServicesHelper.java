/*
 * Keeps one process-wide GoogleApiClient for the Games API and serves as its connection and
 * failure callback. Callers get the shared instance, register listeners and call connect.
 * onConnected reaches the registered ConnectionCallbacks first and then the
 * OnGooglePlayConnectedListeners, while suspensions reach only the ConnectionCallbacks. A failure
 * that has a resolution starts a resolution activity under RC_RESOLVE, and the owning activity
 * must pass its result to onActivityResult so a successful resolution leads to a new connect.
 * retryCounter caps how many resolutions can start until a user-requested connect resets it.
 */
package com.branero.wordentify.utilities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.branero.wordentify.activities.MainMenu;
import com.branero.wordentify.listeners.OnGooglePlayConnectedListener;

import java.util.ArrayList;

public class GooglePlayServicesHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    
    public static final int RESULT_RECONNECT_REQUIRED = 10001;
    public static final int RESULT_SIGN_IN_FAILED = 10002;
    public static final int RESULT_LICENSE_FAILED = 10003;
    public static final int RESULT_APP_MISCONFIGURED = 10004;
    public static final int RESULT_LEFT_ROOM = 10005;
    public static final int RESULT_NETWORK_FAILURE = 10006;
    public static final int RESULT_SEND_REQUEST_FAILED = 10007;
    public static final int RESULT_INVALID_ROOM = 10008;
    
    /**
     * Because onConnectionFailed tests with <=, counters 0, 1 and 2 each allow a resolution, so
     * three resolutions start before the toast is shown instead.
     */
    public static final int MAX_RETRY=2;
    
    private static final String TAG = "GooglePlayServicesHelper";
	/**
	 * Created lazily by getInstance and never cleared in this class.
	 */
	static GooglePlayServicesHelper INSTANCE=null;
	
    /**
     * Replaced on every getInstance call. Used for the internet check, toasts, error dialogs and
     * resolutions.
     */
    Activity activity;
    int retryCounter=0;
    boolean loginRequestedByUser=false;
    
    public GoogleApiClient mGoogleApiClient;
    boolean mExplicitSignOut = false;
    boolean mInSignInFlow = false;
    static final int RC_RESOLVE = 9001;
    static final int RC_UNUSED = 9002;
    
    
    /**
     * Plain lists: the same listener can be added twice and is then called twice, and each remove
     * drops one occurrence.
     */
    ArrayList<GoogleApiClient.ConnectionCallbacks> callbackListeners;
    ArrayList<OnGooglePlayConnectedListener> onConnectedListeners;
    
	 private GooglePlayServicesHelper(Activity activity)
	 {
		 this.activity=activity;
		 retryCounter=0;
		 callbackListeners=new ArrayList<GoogleApiClient.ConnectionCallbacks>();
		 onConnectedListeners=new ArrayList<OnGooglePlayConnectedListener>();
		 initialize();
	 }
	 
	 /**
	  * The activity of the latest call is kept, so toasts, dialogs and resolutions target a live one.
	  */
	 public static GooglePlayServicesHelper getInstance(Activity activity)
	 {
		 if(INSTANCE==null)INSTANCE=new GooglePlayServicesHelper(activity);
		 else INSTANCE.activity=activity;
		 return INSTANCE;
	 }

	private void initialize()
	{
        // Built once, with the activity that was current at the first getInstance call; later
        // activity changes do not rebuild the client.
        mGoogleApiClient = new GoogleApiClient.Builder(activity)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .addApi(Games.API).addScope(Games.SCOPE_GAMES)
        .build();  
	}
	
	public void connect(boolean loginRequestedByUser)
	{
		// With no internet, no connection is attempted. Only a user-requested connect gets a toast
		// explaining why.
		if(InternetAvailability.isInternetAvailable(activity)){
    		this.loginRequestedByUser=loginRequestedByUser;
			
			if(loginRequestedByUser)
			{
				// A user-requested login restarts the retry budget, so earlier automatic failures
				// do not block it.
				retryCounter=0;
			}
			
			// Nothing is started while a connection is pending or already live, so repeated calls
			// do not restart it.
			if (mGoogleApiClient.isConnecting())
			{
			    // already connecting, so we'll just let that happen
	            Log.w(true,TAG,"Already trying to connect",-1);
			}
			else if(mGoogleApiClient.isConnected())
			{
			    Log.w(true,TAG,"Already connected",-1);
			}
			else
			{
			    mGoogleApiClient.connect();
			}
		}else{
			if(loginRequestedByUser)
            {
	        	Toast.makeText(activity, "You need an active internet connection to connect to leaderboard services.", Toast.LENGTH_SHORT).show();
            }
    	}
	}
	
	public GoogleApiClient getClient()
	{
	    return mGoogleApiClient;
	}
	public boolean isConnected()
	{
	    return mGoogleApiClient.isConnected();
	}
	public boolean isConnecting()
    {
        return mGoogleApiClient.isConnecting();
    }

    public void disconnect()
    {
    	if(mGoogleApiClient.isConnected()||mGoogleApiClient.isConnecting())
    	{
    		mGoogleApiClient.disconnect();
    	}
    	else
    	{
    		Log.d(true,TAG,"Already disconnected",-1);
    	}
        	
    }
    
    public void disconnectFromAccount()
    {
    	// Games.signOut is called only on a connected client, so this does nothing while
    	// disconnected.
    	if(mGoogleApiClient.isConnected())
    	{
    		Games.signOut(mGoogleApiClient);
    	}
    }
    
    public void registerConnectionCallBacks(GoogleApiClient.ConnectionCallbacks callBackListener)
    {
    	callbackListeners.add(callBackListener);
    }
    
    public void unRegisterConnectionCallBacks(GoogleApiClient.ConnectionCallbacks callBackListener)
    {
    	callbackListeners.remove(callBackListener);
    }

    
	@Override
    public void onConnected(Bundle bundle)
    {
		// This static flag on MainMenu is set on every successful connection.
		MainMenu.userLoggedInOnce=true;
		Log.w(true, TAG, "Google Connected",-1);
		
		for(GoogleApiClient.ConnectionCallbacks listener:callbackListeners)
		{
			listener.onConnected(bundle);
		}
		
		for(OnGooglePlayConnectedListener listener:onConnectedListeners)
		{
			listener.onGooglePlayConnected();
		}
    }
	
	@Override
    public void onConnectionSuspended(int error)
    {
		Log.w(true, TAG, "Google Connection Suspended, error code :"+error,-1);
		
        for(GoogleApiClient.ConnectionCallbacks listener:callbackListeners)
		{
			listener.onConnectionSuspended(error);
		}
    }
	
	@Override
    public void onConnectionFailed(ConnectionResult result)
    {	
        Log.w(true, TAG, "Connection Failed, code:"+result.getErrorCode(),-1);
        Log.w(true, TAG, "Connection Failed, hasResolution:"+result.hasResolution(),-1);
        Log.w(true, TAG, "Starting Resolution",-1);
        
        // When there is no resolution, the platform error dialog is shown and no retry is counted
        // or attempted.
        if(!result.hasResolution())
        {
            GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), activity, 0).show();
        }
        else
        {
            try
            {
                // Example: after three failures that had resolutions, retryCounter is 3, so a
                // fourth failure only shows the toast until a user-requested connect sets the
                // counter back to 0.
                if(retryCounter<=MAX_RETRY)
                {
                	retryCounter++;

                	result.startResolutionForResult(activity, RC_RESOLVE);
                }
                else
                {
            		Log.w(true, TAG, "Cannot start Resolution since max retry exceded.",-1);
            		Toast.makeText(activity, "Cannot connect to leaderboard at this time. Please try later.", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                Log.e(true, TAG, "Exception caught: " + e.getMessage(),-1);
                // The resolution could not start, so the connection is tried again.
                mGoogleApiClient.connect();
            }
        }
    }
	
	public void onActivityResult(int request, int response, Intent data)
	{	
	    if (request == RC_RESOLVE)
	    {
            // RESULT_OK and RESULT_RECONNECT_REQUIRED both count as success; any other response is
            // only logged.
            if (response != Activity.RESULT_OK && response != RESULT_RECONNECT_REQUIRED)
            {
                Log.e(true,TAG,"Activity Result Failure:"+response,-1);
            }
            else if (!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected())
            {
                // Reached only when the client is idle, so a resolution result never starts a
                // second connect alongside a pending one.
                mGoogleApiClient.connect();
                Log.d(true,TAG,"Activity Result:"+response+", Reconnecting",-1);
            }
	    }
	}
	
	public void registerOnConnectedListener(OnGooglePlayConnectedListener listener){
		onConnectedListeners.add(listener);
	}
	
	public void unregisterOnConnectedListener(OnGooglePlayConnectedListener listener){
		onConnectedListeners.remove(listener);
	}
}
