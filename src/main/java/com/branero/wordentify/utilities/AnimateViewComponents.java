package com.branero.wordentify.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.branero.wordentify.R;

import java.util.ArrayList;

/********************************************************************************
 * AnimateViewComponents: This utility will look for views in a layout which are
 *      indicated as animated to be animated out of view one by one. Views are indicate
 *      by using the xml tag attribute and the call will search for the key word
 *
 *      The calling window must provide the root of the object place window.
 *
 *      Since the views are recognized by key text entered as an xml tag, a class level
 *      device is needed to facilitate the animation completed service and startActivity
 *      when all views have been examined and animated.
 *
 *
 ********************************************************************************/

public class AnimateViewComponents {
    public static final String tag = "AnimateViewComponents";
    Context context;
    /**
     * Static, so all instances share one cascade counter; animateUI resets it to 0 before each
     * run.
     */
    static int animationDelayCount = 0;

    // Since the views are recognized by key text entered as an xml tag, this is a class level
    // device is needed to facilitate the animation completed service and startActivity when
    // all views have been examined and animated.
    boolean finishActivity;     // Allows for intent to be launched and current window closed.
    /**
     * When true, animateViews finishes the activity right after scheduling the animations, without
     * waiting for any of them to end.
     */
    boolean finishActivityWithoutIntent;
    /**
     * Kept so resetViewVisibility can show again the views hidden by the latest animateUI call.
     */
    ArrayList<View> views;      // Need to hold the views for later reseting

    /**
     * A simple constructor to capture the calling context.
     *
     * @param context calling context
     */
    public AnimateViewComponents(Context context) {
        // Must be an Activity whenever a finish flag is set, because it is cast to Activity before
        // finish is called.
        this.context = context;
    }


    /**
     * This routine is what makes the calling of this utility simple.  Only this routine need be
     * called for the items to be animated.  This routine will collect the views to be animated
     * and then launch an internal animator against then one by one.
     *
     * @param root the group viewer of all of the objects to animate
     * @param intent the indicator of the new window to display once animation is complete.
     *               if null no new window is displayed
     *
     * @param finishActivity whether of not to close the currently open window or not.
     *               if intent passed as null, this setting means nothing
     *
     * @param finishWithoutIntent indicates if the window should be close without calling any
     *               intent.
     */
    public void animateUI(ViewGroup root, Intent intent, Boolean finishActivity, Boolean finishWithoutIntent) {

        // Obtain a list of the objects which are candidates for animation
        views = getAnimatableViews(root, "-ANI");

        // Animate the UI elements one by one
        animationDelayCount = 0;
        // Both Boolean arguments are unboxed here, so passing null for either throws
        // NullPointerException.
        this.finishActivity = finishActivity;
        finishActivityWithoutIntent = finishWithoutIntent;
        // The counter reset and both flags must be in place before this call. Offsets are taken
        // while scheduling, and the flags are read later in the listeners.
        animateViews(views, intent);
    }


    /**
     * This internal routine will cycle through the views passed at call time and animate each
     * one of them.  Once all have been animated, the intent and finish indication will be
     * used to launch the new window and/or close the current window.  This implementation
     * assumes that as the list of views passed is the same as the last views to animate out, the finish
     * can take place after the last one is animated.
     *
     * @param views ArrayList of the views to animate out of view
     *
     * @param i this intent will launch after the last view is animated
     */
    private void animateViews(ArrayList<View>views, final Intent i) {
        for (int j=0; j < views.size(); j++) {
            // Only the last view gets the intent. Every view uses the same animation with a larger
            // offset, so the last one ends last. With no tagged views, no intent is started.
            if (j == views.size()-1){
                individualViewAnimator( views.get(j), i );   // Assume the view indicated to made last can do the finish and/or startActivity
            } else {
                individualViewAnimator( views.get(j), null );
            }
        }
        // This runs at once, before any slide has finished.
        if (finishActivityWithoutIntent) {
            ((Activity)context).finish();
        }
    }


    /**
     * This private routine will animate a single view.  It  handles all of the nitty gritty of
     * setting up the animation against the view and it's animation listener.  It also sets up
     * each object to animate at a different time (cascading effect) and once all have been
     * animated opens the passed activity and checks if the current activity should be closed
     *
     * @param v the view object to animate
     *
     * @param i intent to open up a new activity
     */
    private void individualViewAnimator( final View v, final Intent i ) {

        // A new Animation for each view, since each needs its own start offset and its own
        // listener.
        Animation slideOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
        // Each call gets the next step of the cascade: the first view waits 50 ms, the second 100
        // ms, and so on.
        slideOut.setStartOffset(getAnimationTimeDelay());
        slideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the view keeps it gone after the slide; the animation alone does not
                // change its visibility.
                v.setVisibility(View.GONE);
                if (i != null) {
                    Log.w(true, tag, "Starting activity", -1);
                    context.startActivity(i);
                    // finishActivity only has an effect when an intent was given.
                    if (finishActivity) {
                        Log.w(true, tag, "CLosing activity - 1", -1);
                        ((Activity)context).finish();
                    }
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.startAnimation(slideOut);
    }


    /**
     *
     * @return milliseconds delay which grows with each call to this routine
     */
    private static long getAnimationTimeDelay(){
        // Example: after a reset, the fourth call returns 4 * 50 = 200 ms.
        animationDelayCount++;
        long basicTimeDelay = 50;
        return animationDelayCount * basicTimeDelay;
    }


    /**
     * This routine will create an ArrayList of all the view elements which are a child of the
     * passed "root" view group.  The value of the tag parameter will be used as a key word
     * to choose the animatable element.  ONLY Elements with the #tag# in their xml tag field
     * will be added to the array and return to the animation controller.
     *
     * @param root the highest level view group to use:  search for elements to animate
     * @param tag key word which much be present in the xml of each element to make it
     *            candidate for animations
     *
     * @return an array list of view objects to client to animate
     */
    private static ArrayList<View> getAnimatableViews(ViewGroup root, String tag){

        ArrayList<View> views = new ArrayList<View>();

        // Iterate through each child of root viewgroup
        int childCount=root.getChildCount();
        // Depth first: a group's matching descendants are added before the group itself and before
        // its later siblings.
        for(int i=0;i<childCount;i++){
            View child = root.getChildAt(i);
            if(child instanceof ViewGroup) { //Recursively run function on child, if it's also a ViewGroup
                views.addAll(getAnimatableViews( (ViewGroup)child, tag ) );
            }
            // Assumes every non-null tag is a String; a tag of any other type throws
            // ClassCastException.
            String tagObj = (String)child.getTag();
            // This is a substring match, so a tag such as "title-ANI" also qualifies.
            if (tagObj != null && tagObj.contains(tag) ) {
                views.add(child);
            }
        }


        return views;
    }


    /**
     * This routine will reset all views to visible which were animated previously.  This object
     * retains the views array as an instance variable, which allows multiple calls to reset.
     *
     */
    public void resetViewVisibility() {
        // Null until animateUI has run, so calling this earlier does nothing.
        if (views != null) {
            for ( View view : views ) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }
}
