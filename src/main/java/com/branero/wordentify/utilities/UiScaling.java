/*
 * Resizes tagged views in a view tree so that pixel sizes laid out for a 480 by 800 portrait
 * screen grow or shrink with the device. The constructor measures the default display once and
 * derives a 5:3 fitted width and height, which getScaledValue turns into a single multiplying
 * factor. scaleUI walks each child of a ViewGroup, parses its String tag into the shared layout,
 * element, valueToChange and scalePadding fields, and rewrites sizes, text size or padding
 * according to those codes before recursing into nested groups. Because the parsed tag lives in
 * fields, one instance must scale one tree at a time. scaleUI needs views that are already laid
 * out, so that getWidth and getHeight return real sizes.
 */
package com.branero.wordentify.utilities;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * This class scales UI elements for the Android device screen. The scaling is
 * based on a reference portrait screen of 480 * 800 pixels.
 * 
 * Every view that should be scaled carries a tag of five or six characters:
 * layout code (1 digit) + element code (3 digits) + value to change (1 digit)
 * + optional padding flag (1 digit, "1" scales the padding).
 * e.g. "10354" = 1 (Linear Layout) + 035 (TextView) + 4 (Height & Width)
 * 
 * Only Linear and Relative layouts are handled. Values to change are Height,
 * Width, Text Size, Height and Width, or Height, Width and Text Size.
 * 
 * Sizes are always treated as pixel values when scaled.
 */
public class UiScaling {

	float density;
	private int densityInDPI;
	/**
	 * Reduced width and height of the screen ratio; both stay 0 until getAspectRatio runs.
	 */
	float aspectRatioWidth;
	float aspectRatioHeight;
	/**
	 * Raw display size in pixels as measured at construction, in the orientation of that moment;
	 * only measureScreen sets them.
	 */
	private int widthInPixels;
	private int heightInPixels;
	/**
	 * Display size cropped to the reference 5:3 proportion; getScaledValue takes its factor from
	 * the width and compares both with the reference.
	 */
	private int heightInPixelsWithAspectRatio;
	private int widthInPixelsWithAspectRatio;

	/**
	 * Physical screen diagonal in inches, computed in measureScreen for the tablet test.
	 */
	double diagonalLength;

	/**
	 * Replaced on every scaleUI call; getScaledValue reads the orientation from it and the dp
	 * helpers read display metrics from it.
	 */
	private Context context;
	/**
	 * Parsed parts of the current child's tag, overwritten for each child by splitTagToValues;
	 * they become empty strings when the tag is missing or is not five or six characters long, so
	 * no branch matches.
	 */
	private String element;
	private String layout;
	private String valueToChange;
	/*
	 * set per element from the optional sixth character of the tag. The
	 * default value is false
	 */
	boolean scalePadding = false;
	/*
	 * set when the screen diagonal is at least 6 inches. The default value is
	 * false
	 */
	boolean tablet = false;
	/**
	 * Text sizes passed with this unit are in pixels, matching what getTextSize() returns.
	 */
	public static final int unit = TypedValue.COMPLEX_UNIT_PX;

	// ____________________________________
	// FOR UI (Major UI Elements)
	// ____________________________________
	// --------------------- LAYOUTS
	public static final int DEFAULT_LAYOUT = 1;
	/**
	 * First tag character; scaleUI acts only on the linear and relative codes, so views tagged
	 * with any other layout code get only padding scaling and recursion.
	 */
	public static final String LINEAR_LAYOUT = "1";
	public static final String RELATIVE_LAYOUT = "2";
	public static final String ABSOLUTE_LAYOUT = "3";
	public static final String TABLE_LAYOUT = "4";
	public static final String FRAME_LAYOUT = "5";
	public static final String GRID_LAYOUT = "6";
	//
	// --------------------- VALUES that needs scaling
	public static final String HEIGHT = "1";
	/**
	 * Fifth tag character, together with HEIGHT above; each element branch picks which codes it
	 * honors, so the same code can act differently, e.g. code 5 leaves image views untouched.
	 */
	public static final String WIDTH = "2";
	public static final String TEXT_SIZE = "3";
	public static final String HEIGHT_WIDTH = "4";
	public static final String HEIGHT_WIDTH_TEXTSIZE = "5";
	//
	// --------------------- IDs representing the element (codes will be used in
	// tag)
	public static final String PARENT_LAYOUT = "000";
	/**
	 * Only 000, 003, 004, 013, 018, 019, 028, 035 and 037 have branches in scaleUI; tags with any
	 * other element code get at most padding scaling.
	 */
	public static final String ANALOG_CLOCK = "001";
	public static final String AUTO_COMPLETE_TEXT_VIEW = "002";
	public static final String BUTTON = "003";
	public static final String CHECK_BOX = "004";
	public static final String CHRONOMETER = "005";
	public static final String CALENDER_VIEW = "006";
	public static final String DIALER_FILTER = "007";
	public static final String DATA_PICKER = "008";
	public static final String EXPANDABLE_LIST_VIEW = "009";
	public static final String GESTURE_OVERLAY_VIEW = "010";
	public static final String GRID_VIEW = "011";
	public static final String IMAGE_BUTTON = "012";
	public static final String IMAGE_VIEW = "013";
	public static final String LIST_VIEW = "014";
	public static final String MULTI_AUTO_COMPLETE_TEXT_VIEW = "015";
	public static final String MEDIA_CONTROLLER = "016";
	public static final String NUMBER_PICKER = "017";
	public static final String PROGRESS_BAR = "018";
	public static final String RADIO_BUTTON = "019";
	public static final String RADIO_GROUP = "020";
	public static final String RATING_BAR = "021";
	public static final String SEEK_BAR = "022";
	public static final String SLIDING_DRAWER = "023";
	public static final String STACK_VIEW = "024";
	public static final String SEARCH_VIEW = "025";
	public static final String SPINNER = "026";
	public static final String SURFACE_VIEW = "027";
	public static final String SCROLL_VIEW = "028";
	public static final String SWITCH = "029";
	public static final String TOGGLE_BUTTON = "030";
	public static final String TEXT_CLOCK = "031";
	public static final String TAB_HOST = "032";
	public static final String TIME_PICKER = "033";
	public static final String TEXT_SWITCHER = "034";
	public static final String TEXT_VIEW = "035";
	public static final String VIDEO_VIEW = "036";
	public static final String VIEW = "037";
	public static final String WEB_VIEW = "038";
	public static final String ZOOM_BUTTON = "039";
	public static final String ZOOM_CONTROLS = "040";

	//
	// -------------------------- Reference size
	public static final double REFERENCE_DIAGONAL_DIFFERENCE_MULTIPLIER = 0.05;
	public static final double REFERENCE_RATIO = 1.6667;
	/**
	 * Reference screen in portrait pixels; a fitted size of exactly 480 by 800 leaves every scaled
	 * value unchanged.
	 */
	public static final int REFERENCE_HEIGHT = 800;
	public static final int REFERENCE_WIDTH = 480;
	public static final double REFERENCE_DIAGONAL_LENGTH = 4;
	/**
	 * Compared with the configuration orientation, whose portrait value is also 1.
	 */
	public static final int PORTRAIT = 1;
	public static final int LANDSCAPE = 2;
	/**
	 * Slack in pixels: a 5:3 height may exceed the real height by up to 5 before the fit switches
	 * to the height-limited branch.
	 */
	public static final int TOLERANCE=5;

	/**
	 * Measures the screen of the device.
	 * 
	 * @param context
	 */
	public UiScaling(Context context) {
		// The context must reach the window service; the display is measured only here, so a later
		// rotation does not update the fitted size.
		this.context = context;
		measureScreen();

	}

	/**
	 * Visits the direct children of parent in order, scales each by its tag, and descends depth
	 * first into child groups. Tags must be Strings or null, because any other tag type fails the
	 * cast below. Values are read from getWidth, getHeight, getTextSize and padding, so running
	 * twice compounds the factor: on a 720 px wide screen, 40 px becomes 60 and then 90.
	 */
	public void scaleUI(Context context, ViewGroup parent) {
		// Later orientation checks in getScaledValue read this context.
		this.context = context;

		int elementCount = parent.getChildCount();


		// Every child is visited whether tagged or not, so nested groups are reached even under
		// untagged parents.
		for (int elementIndex = 0; elementIndex < elementCount; elementIndex++) {
			View child = parent.getChildAt(elementIndex);

			// Get the tag
			Object tagObj = child.getTag();

			// A null tag parses to empty codes, which leaves the child unscaled but still walked
			// into.
			String tag = (String) tagObj;
			// Overwrites the shared tag fields, so codes left behind by the nested call at the end
			// of the previous iteration cannot leak into this child.
			splitTagToValues(tag);
			//

			// Get to the individual properties as per layout
			if ((layout.compareToIgnoreCase(LINEAR_LAYOUT) == 0)) {// LINEAR 1

				// The cast below needs the child's params to be LinearLayout params, so a
				// parent-layout element tagged with code 1 must sit inside a LinearLayout.
				if (element.compareToIgnoreCase(PARENT_LAYOUT) == 0) {
					// ELEMENT: PARENT LAYOUT
					int height = child.getHeight();

					int width = child.getWidth();
					// Only codes 1, 2 and 4 scale here; with any other code both sizes keep their
					// measured values but are still written back below.
					if (valueToChange.compareToIgnoreCase(HEIGHT) == 0
							|| valueToChange.compareToIgnoreCase(HEIGHT_WIDTH) == 0) {
						height = (int) getScaledValue(height);
					}
					if (valueToChange.compareToIgnoreCase(WIDTH) == 0
							|| valueToChange.compareToIgnoreCase(HEIGHT_WIDTH) == 0) {
						width = (int) getScaledValue(width);
					}

					ViewGroup.LayoutParams params = child.getLayoutParams();
					// Each nonzero params dimension is overwritten with the measured or scaled
					// pixel size, so MATCH_PARENT and WRAP_CONTENT become fixed sizes, while a
					// zero dimension such as a weighted 0 stays as it is.
					if (params.height != 0)
						params.height = height;
					if (params.width != 0)
						params.width = width;
					child.setLayoutParams((LinearLayout.LayoutParams) params);

				}

				// Text size first, then height, then width; each step reads the size from the last
				// layout pass, so the new text size does not change the height being scaled.
				if (element.compareToIgnoreCase(BUTTON) == 0) {
					// ELEMENTBUTTON

					if (valueToChange.compareToIgnoreCase(TEXT_SIZE) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH_TEXTSIZE) == 0) {
						// getTextSize is in pixels and its fraction is dropped before scaling,
						// e.g. 21.3 px on a 720 px wide screen gives 21 and then 31.
						int tmpSize = (int) ((Button) child).getTextSize();
						tmpSize = (int) getScaledValue(tmpSize);
						((Button) child).setTextSize(unit, tmpSize);
					}

					if (valueToChange.compareToIgnoreCase(HEIGHT) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH_TEXTSIZE) == 0) {
						int height = child.getHeight();
						height = (int) getScaledValue(height);
						// Only the height goes into the params here, and a zero height is kept.
						ViewGroup.LayoutParams params = child.getLayoutParams();
						if (params.height != 0)
							params.height = height;
						child.setLayoutParams(params);
					}

					if (valueToChange.compareToIgnoreCase(WIDTH) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH_TEXTSIZE) == 0) {
						int width = child.getWidth();
						width = (int) getScaledValue(width);
						ViewGroup.LayoutParams params = child.getLayoutParams();
						if (params.width != 0)
							params.width = width;
						child.setLayoutParams(params);
					}

				}

				// Scroll views in a linear layout treat code 5 as height plus width and ignore
				// code 3.
				if (element.compareToIgnoreCase(SCROLL_VIEW) == 0) {
					// ELEMENT ScrollView

					if (valueToChange.compareToIgnoreCase(HEIGHT) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH_TEXTSIZE) == 0) {
						int height = child.getHeight();
						height = (int) getScaledValue(height);
						ViewGroup.LayoutParams params = child.getLayoutParams();
						if (params.height != 0)
							params.height = height;
						child.setLayoutParams(params);
					}

					if (valueToChange.compareToIgnoreCase(WIDTH) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH_TEXTSIZE) == 0) {
						int width = child.getWidth();
						width = (int) getScaledValue(width);
						ViewGroup.LayoutParams params = child.getLayoutParams();
						if (params.width != 0)
							params.width = width;
						child.setLayoutParams(params);
					}

				}

				// Same steps as the button branch, with a TextView cast.
				if (element.compareToIgnoreCase(TEXT_VIEW) == 0) {
					// ELEMENT TEXTVIEW

					if (valueToChange.compareToIgnoreCase(TEXT_SIZE) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH_TEXTSIZE) == 0) {
						int tmpSize = (int) ((TextView) child).getTextSize();
						tmpSize = (int) getScaledValue(tmpSize);
						((TextView) child).setTextSize(unit, tmpSize);
					}

					if (valueToChange.compareToIgnoreCase(HEIGHT) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH_TEXTSIZE) == 0) {
						int height = child.getHeight();
						height = (int) getScaledValue(height);
						ViewGroup.LayoutParams params = child.getLayoutParams();
						if (params.height != 0)
							params.height = height;
						child.setLayoutParams(params);
					}

					if (valueToChange.compareToIgnoreCase(WIDTH) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH_TEXTSIZE) == 0) {
						int width = child.getWidth();
						width = (int) getScaledValue(width);
						ViewGroup.LayoutParams params = child.getLayoutParams();
						if (params.width != 0)
							params.width = width;
						child.setLayoutParams(params);
					}

				}

				// Only the size codes apply here, since nothing in this branch touches text.
				if (element.compareToIgnoreCase(PROGRESS_BAR) == 0) {
					// ELEMENT PROGRESS BAR

					if (valueToChange.compareToIgnoreCase(HEIGHT) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH_TEXTSIZE) == 0) {
						int height = child.getHeight();
						height = (int) getScaledValue(height);
						ViewGroup.LayoutParams params = child.getLayoutParams();
						if (params.height != 0)
							params.height = height;
						child.setLayoutParams(params);
					}

					if (valueToChange.compareToIgnoreCase(WIDTH) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH_TEXTSIZE) == 0) {
						int width = child.getWidth();
						width = (int) getScaledValue(width);
						ViewGroup.LayoutParams params = child.getLayoutParams();
						if (params.width != 0)
							params.width = width;
						child.setLayoutParams(params);
					}

				}

				// Image views honor only codes 1, 2 and 4; codes 3 and 5 leave them unchanged.
				if (element.compareToIgnoreCase(IMAGE_VIEW) == 0) {
					// ELEMENT IMAGE VIEW

					if (valueToChange.compareToIgnoreCase(HEIGHT) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH) == 0) {
						int height = child.getHeight();
						height = (int) getScaledValue(height);
						ViewGroup.LayoutParams params = child.getLayoutParams();
						if (params.height != 0)
							params.height = height;
						child.setLayoutParams(params);
					}

					if (valueToChange.compareToIgnoreCase(WIDTH) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH) == 0) {
						int width = child.getWidth();
						width = (int) getScaledValue(width);
						ViewGroup.LayoutParams params = child.getLayoutParams();
						if (params.width != 0)
							params.width = width;
						child.setLayoutParams(params);
					}

				}

				if (element.compareToIgnoreCase(RADIO_BUTTON) == 0) {
					// ELEMENT RADIO_BUTTON

					if (valueToChange.compareToIgnoreCase(TEXT_SIZE) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH_TEXTSIZE) == 0) {
						int tmpSize = (int) ((RadioButton) child).getTextSize();
						tmpSize = (int) getScaledValue(tmpSize);
						((RadioButton) child).setTextSize(unit, tmpSize);
					}

					if (valueToChange.compareToIgnoreCase(HEIGHT) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH_TEXTSIZE) == 0) {
						int height = child.getHeight();
						height = (int) getScaledValue(height);
						ViewGroup.LayoutParams params = child.getLayoutParams();
						if (params.height != 0)
							params.height = height;
						child.setLayoutParams(params);
					}

					if (valueToChange.compareToIgnoreCase(WIDTH) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH_TEXTSIZE) == 0) {
						int width = child.getWidth();
						width = (int) getScaledValue(width);
						ViewGroup.LayoutParams params = child.getLayoutParams();
						if (params.width != 0)
							params.width = width;
						child.setLayoutParams(params);
					}

				}

				if (element.compareToIgnoreCase(CHECK_BOX) == 0) {
					// ELEMENT CHECK_BOX

					if (valueToChange.compareToIgnoreCase(TEXT_SIZE) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH_TEXTSIZE) == 0) {
						int tmpSize = (int) ((CheckBox) child).getTextSize();
						tmpSize = (int) getScaledValue(tmpSize);
						((CheckBox) child).setTextSize(unit, tmpSize);
					}

					if (valueToChange.compareToIgnoreCase(HEIGHT) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH_TEXTSIZE) == 0) {
						int height = child.getHeight();
						height = (int) getScaledValue(height);
						ViewGroup.LayoutParams params = child.getLayoutParams();
						if (params.height != 0)
							params.height = height;
						child.setLayoutParams(params);
					}

					if (valueToChange.compareToIgnoreCase(WIDTH) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH_TEXTSIZE) == 0) {

						int width = child.getWidth();
						width = (int) getScaledValue(width);
						ViewGroup.LayoutParams params = child.getLayoutParams();
						if (params.width != 0)
							params.width = width;
						child.setLayoutParams(params);
					}

				}

				// Same rewrite as the parent layout branch, but the params are set back without a
				// cast to a layout-specific type.
				if ((element.compareToIgnoreCase(VIEW) == 0)) {
					// ELEMENT VIEW
					int height = child.getHeight();

					int width = child.getWidth();
					if (valueToChange.compareToIgnoreCase(HEIGHT) == 0
							|| valueToChange.compareToIgnoreCase(HEIGHT_WIDTH) == 0) {
						height = (int) getScaledValue(height);
					}
					if (valueToChange.compareToIgnoreCase(WIDTH) == 0
							|| valueToChange.compareToIgnoreCase(HEIGHT_WIDTH) == 0) {
						width = (int) getScaledValue(width);
					}

					ViewGroup.LayoutParams params = child.getLayoutParams();
					if (params.height != 0)
						params.height = height;
					if (params.width != 0)
						params.width = width;
					child.setLayoutParams(params);

				}

			} // LINEAR 1

			// Relative layout branch; for text-bearing elements it sizes the widget itself rather
			// than its layout params.
			if ((layout.compareToIgnoreCase(RELATIVE_LAYOUT) == 0)) {// RELATIVE

				if (element.compareToIgnoreCase(PARENT_LAYOUT) == 0) {
					// ELEMENT: PARENT LAYOUT
					int height = child.getHeight();

					int width = child.getWidth();
					if (valueToChange.compareToIgnoreCase(HEIGHT) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH) == 0) {
						height = (int) getScaledValue(height);
					}
					if (valueToChange.compareToIgnoreCase(WIDTH) == 0
							|| valueToChange.compareToIgnoreCase(HEIGHT_WIDTH) == 0) {
						width = (int) getScaledValue(width);
					}

					ViewGroup.LayoutParams params = child.getLayoutParams();
					if (params.height != 0)
						params.height = height;
					if (params.width != 0)
						params.width = width;
					// Needs RelativeLayout params, so the tagged child must sit in a
					// RelativeLayout.
					child.setLayoutParams((RelativeLayout.LayoutParams) params);

				}

				if (element.compareToIgnoreCase(BUTTON) == 0) {
					// ELEMENT BUTTON
					if (valueToChange.compareToIgnoreCase(TEXT_SIZE) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH_TEXTSIZE) == 0) {
						int tmpSize = (int) ((Button) child).getTextSize();
						tmpSize = (int) getScaledValue(tmpSize);
						((Button) child).setTextSize(unit, tmpSize);
					}

					if (valueToChange.compareToIgnoreCase(HEIGHT) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH_TEXTSIZE) == 0) {
						// No params are consulted here: setHeight fixes the button's height in
						// pixels directly, even when the measured height was 0.
						int height = child.getHeight();
						height = (int) getScaledValue(height);
						((Button) child).setHeight(height);
					}

					if (valueToChange.compareToIgnoreCase(WIDTH) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH_TEXTSIZE) == 0) {
						int width = child.getWidth();
						width = (int) getScaledValue(width);
						((Button) child).setWidth(width);
					}

				}

				if (element.compareToIgnoreCase(PROGRESS_BAR) == 0) {
					// ELEMENT PROGRESS BAR

					if (valueToChange.compareToIgnoreCase(HEIGHT) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH_TEXTSIZE) == 0) {
						int height = child.getHeight();
						height = (int) getScaledValue(height);
						ViewGroup.LayoutParams params = child.getLayoutParams();
						if (params.height != 0)
							params.height = height;
						child.setLayoutParams(params);
					}

					if (valueToChange.compareToIgnoreCase(WIDTH) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH_TEXTSIZE) == 0) {
						int width = child.getWidth();
						width = (int) getScaledValue(width);
						ViewGroup.LayoutParams params = child.getLayoutParams();
						if (params.width != 0)
							params.width = width;
						child.setLayoutParams(params);
					}

				}

				// setHeight and setWidth below give the text view an exact pixel size, replacing
				// any wrap or match setting.
				if (element.compareToIgnoreCase(TEXT_VIEW) == 0) {
					// ELEMENT TEXTVIEW
					if (valueToChange.compareToIgnoreCase(TEXT_SIZE) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH_TEXTSIZE) == 0) {
						int tmpSize = (int) ((TextView) child).getTextSize();
						tmpSize = (int) getScaledValue(tmpSize);
						((TextView) child).setTextSize(unit, tmpSize);
					}

					if (valueToChange.compareToIgnoreCase(HEIGHT) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH_TEXTSIZE) == 0) {
						int height = child.getHeight();
						height = (int) getScaledValue(height);
						((TextView) child).setHeight(height);
					}

					if (valueToChange.compareToIgnoreCase(WIDTH) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH_TEXTSIZE) == 0) {
						int width = child.getWidth();
						width = (int) getScaledValue(width);
						((TextView) child).setWidth(width);
					}

				}

				// Image views get a minimum size instead of a fixed one, so they can still grow
				// past the scaled value.
				if (element.compareToIgnoreCase(IMAGE_VIEW) == 0) {
					// ELEMENT IMAGE VIEW
					if (valueToChange.compareToIgnoreCase(HEIGHT) == 0
							|| valueToChange.compareToIgnoreCase(HEIGHT_WIDTH) == 0) {
						int height = child.getHeight();
						height = (int) getScaledValue(height);
						child.setMinimumHeight(height);
					}
					if (valueToChange.compareToIgnoreCase(WIDTH) == 0
							|| valueToChange.compareToIgnoreCase(HEIGHT_WIDTH) == 0) {
						int width = child.getWidth();
						width = (int) getScaledValue(width);
						child.setMinimumWidth(width);
					}

				}

				if (element.compareToIgnoreCase(RADIO_BUTTON) == 0) {
					// ELEMENT RADIO_BUTTON
					if (valueToChange.compareToIgnoreCase(TEXT_SIZE) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH_TEXTSIZE) == 0) {
						int tmpSize = (int) ((RadioButton) child).getTextSize();
						tmpSize = (int) getScaledValue(tmpSize);
						((RadioButton) child).setTextSize(unit, tmpSize);
					}

					if (valueToChange.compareToIgnoreCase(HEIGHT) == 0
							|| valueToChange.compareToIgnoreCase(HEIGHT_WIDTH) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH_TEXTSIZE) == 0) {
						int height = child.getHeight();
						height = (int) getScaledValue(height);
						((RadioButton) child).setHeight(height);
					}

					if (valueToChange.compareToIgnoreCase(WIDTH) == 0
							|| valueToChange.compareToIgnoreCase(HEIGHT_WIDTH) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH_TEXTSIZE) == 0) {
						int width = child.getWidth();
						width = (int) getScaledValue(width);
						((RadioButton) child).setWidth(width);
					}

				}

				if (element.compareToIgnoreCase(CHECK_BOX) == 0) {
					// ELEMENT CHECK_BOX
					if (valueToChange.compareToIgnoreCase(TEXT_SIZE) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH_TEXTSIZE) == 0) {
						int tmpSize = (int) ((CheckBox) child).getTextSize();
						tmpSize = (int) getScaledValue(tmpSize);
						((CheckBox) child).setTextSize(unit, tmpSize);
					}

					if (valueToChange.compareToIgnoreCase(HEIGHT) == 0
							|| valueToChange.compareToIgnoreCase(HEIGHT_WIDTH) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH_TEXTSIZE) == 0) {
						int height = child.getHeight();
						height = (int) getScaledValue(height);
						((CheckBox) child).setHeight(height);
					}

					if (valueToChange.compareToIgnoreCase(WIDTH) == 0
							|| valueToChange.compareToIgnoreCase(HEIGHT_WIDTH) == 0
							|| valueToChange
									.compareToIgnoreCase(HEIGHT_WIDTH_TEXTSIZE) == 0) {
						int width = child.getWidth();
						width = (int) getScaledValue(width);
						((CheckBox) child).setWidth(width);
					}

				}

				// Same rewrite as the parent layout branch, with both nonzero dimensions written
				// back.
				if (element.compareToIgnoreCase(VIEW) == 0)// VIEW
				{
					// ELEMENT VIEW
					int height = child.getHeight();

					int width = child.getWidth();
					if (valueToChange.compareToIgnoreCase(HEIGHT) == 0
							|| valueToChange.compareToIgnoreCase(HEIGHT_WIDTH) == 0) {
						height = (int) getScaledValue(height);
					}
					if (valueToChange.compareToIgnoreCase(WIDTH) == 0
							|| valueToChange.compareToIgnoreCase(HEIGHT_WIDTH) == 0) {
						width = (int) getScaledValue(width);
					}

					ViewGroup.LayoutParams params = child.getLayoutParams();
					if (params.height != 0)
						params.height = height;
					if (params.width != 0)
						params.width = width;
					child.setLayoutParams(params);

				}

				// Unlike in the linear branch, scroll views here ignore code 5 and write both
				// dimensions back, as the parent layout branch does.
				if (element.compareToIgnoreCase(SCROLL_VIEW) == 0)// SCROLL_VIEW
				{

					int height = child.getHeight();

					int width = child.getWidth();
					if (valueToChange.compareToIgnoreCase(HEIGHT) == 0
							|| valueToChange.compareToIgnoreCase(HEIGHT_WIDTH) == 0) {
						height = (int) getScaledValue(height);
					}
					if (valueToChange.compareToIgnoreCase(WIDTH) == 0
							|| valueToChange.compareToIgnoreCase(HEIGHT_WIDTH) == 0) {
						width = (int) getScaledValue(width);
					}

					ViewGroup.LayoutParams params = child.getLayoutParams();
					if (params.height != 0)
						params.height = height;
					if (params.width != 0)
						params.width = width;
					child.setLayoutParams(params);

				}

			}// RELATIVE

			// Scale the padding when the tag asks for it
			if (scalePadding) {
				// Runs for any layout code, even ones without a branch, and uses the same factor:
				// a 10 px padding on a 1080 px wide screen becomes 10 * 2.25 * 0.9 = 20.25, kept
				// as 20.
				int paddingLeft = child.getPaddingLeft();
				paddingLeft = (int) getScaledValue(paddingLeft);
				int paddingRight = child.getPaddingRight();
				paddingRight = (int) getScaledValue(paddingRight);
				int paddingTop = child.getPaddingTop();
				paddingTop = (int) getScaledValue(paddingTop);
				int paddingBtm = child.getPaddingBottom();
				paddingBtm = (int) getScaledValue(paddingBtm);

				child.setPadding(paddingLeft, paddingTop, paddingRight,
						paddingBtm);
			}

			// If the child is a view group then continue looping
			try {
				// Plain views fail this cast and land in the catch; the catch also covers the
				// nested call, so an exception while scaling a subtree ends that subtree and the
				// loop moves on to the next sibling.
				int childCount = ((ViewGroup) child).getChildCount();
				if (childCount > 0) {
					scaleUI(context, ((ViewGroup) child));
				}

			} catch (Exception e) {
				// the child is not a view group
			}

		}// outer loop

	}

	/**
	 * Splits the tag into layout, element, value to change and padding flag.
	 */

	private void splitTagToValues(String tagObj) {

		// A five-character tag always clears the padding flag; e.g. "10354" gives layout 1,
		// element 035 and value 4. The characters are not checked to be digits, and unknown codes
		// simply match no branch.
		if ((tagObj != null) && (tagObj.length() == 5)) {
			layout = String.valueOf(tagObj.charAt(0));
			element = String.valueOf(tagObj.charAt(1))
					+ String.valueOf(tagObj.charAt(2))
					+ String.valueOf(tagObj.charAt(3));
			valueToChange = String.valueOf(tagObj.charAt(4));
			scalePadding = false;

		}

		else if ((tagObj != null) && (tagObj.length() == 6)) {
			layout = String.valueOf(tagObj.charAt(0));
			element = String.valueOf(tagObj.charAt(1))
					+ String.valueOf(tagObj.charAt(2))
					+ String.valueOf(tagObj.charAt(3));
			valueToChange = String.valueOf(tagObj.charAt(4));
			// Only "1" in the sixth place turns padding on, so "103541" scales padding and
			// "103540" does not.
			if (0 == String.valueOf(tagObj.charAt(5)).compareToIgnoreCase("1"))
				scalePadding = true;
			else 
				scalePadding = false;

		} else {
			// Null or any other length blanks all codes, so scaleUI does nothing for the child
			// except recurse into it.
			layout = "";
			element = "";
			valueToChange = "";
			scalePadding = false;
		}
	}

	/**
	 * 
	 * @param currentValue
	 * @return New calculated value
	 */
	private double getScaledValue(int currentValue) {
		// Returns currentValue times the fitted width over 480, damped by 0.9 when the factor is
		// above 1.5 and truncated toward zero; in landscape the input comes back unchanged. E.g. a
		// fitted width of 720 gives a factor of 1.5, so 40 becomes 60, while 1080 gives 2.25, so
		// 40 becomes 81.
		int scaledValue = 0;
		double multiplyingFactor = 0;
		// The orientation is read at each call, but the fitted size was fixed at construction.
		if (context.getResources().getConfiguration().orientation == UiScaling.PORTRAIT) {

			if (REFERENCE_HEIGHT == heightInPixelsWithAspectRatio
					&& REFERENCE_WIDTH == widthInPixelsWithAspectRatio) {
				scaledValue = currentValue;
			} else {

				// The cast to double makes 720 / 480 yield 1.5 rather than the integer 1.
				multiplyingFactor = widthInPixelsWithAspectRatio / (double)REFERENCE_WIDTH;

				// Results jump at the threshold: a factor of 1.5 scales 100 to 150, while a fitted
				// width of 768 (factor 1.6) gives 144.
				if(multiplyingFactor>1.5)
					scaledValue = (int) (currentValue * multiplyingFactor*0.9);
				else 
					scaledValue = (int) (currentValue * multiplyingFactor);
			}
		} else {
			scaledValue = currentValue;
		}

		// The int result is widened to double, and every caller casts it back to int.
		return scaledValue;

	}

	/**
	 * Measures the display and detects whether the device is a tablet.
	 */
	private void measureScreen() {

		// If the display query below throws, the stack trace is printed and measuring goes on with
		// whatever this object holds.
		DisplayMetrics outMetrics = new DisplayMetrics();
		try {
			Display d = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			d.getMetrics(outMetrics);
		} catch (Exception e) {
			e.printStackTrace();
		}

		widthInPixels = outMetrics.widthPixels;
		heightInPixels = outMetrics.heightPixels;

		densityInDPI = outMetrics.densityDpi;

		density = outMetrics.density;

		// Pixels divided by dots per inch give inches, e.g. 1920 px at 480 dpi is 4 inches.
		float heightDpi = outMetrics.heightPixels / outMetrics.ydpi;
		float widthDpi = outMetrics.widthPixels / outMetrics.xdpi;

		// Total diagonal length in inches
		diagonalLength = Math.sqrt((heightDpi * heightDpi)
				+ (widthDpi * widthDpi));

		// The diagonal comes from both sides: 1080 by 1920 at 480 dpi gives sqrt(4^2 + 2.25^2),
		// about 4.59 inches, which is not a tablet.
		if (diagonalLength >= 6.0) {
			// DEVICE IS A 'TABLET'
			tablet = true;
		}

		// Must follow the pixel reads above, since the fit uses widthInPixels and heightInPixels.
		calculateWidthAndHeightMaintainingAspectRatio();

	}

	/**
	 * Crops the measured screen to the largest 5:3 portrait box, trying the width-limited box
	 * first and the height-limited one when that box is too tall. E.g. 720 x 1280 gives 720 x
	 * 1200, and 1280 x 720 measured in landscape gives 432 x 720.
	 */
	private void calculateWidthAndHeightMaintainingAspectRatio() {

		// Aspect ratio 5:3 (same as the 480 * 800 reference)
		heightInPixelsWithAspectRatio = (int) (((5.0) / 3.0) * widthInPixels);
		widthInPixelsWithAspectRatio = widthInPixels;

		// A screen up to 5 px shorter than the 5:3 height keeps its full width: 480 x 798 fits as
		// 480 x 800, so nothing is scaled.
		if (heightInPixelsWithAspectRatio > (heightInPixels+TOLERANCE)) {

			// 0.6 is 3/5, the width of a 5:3 box with the measured height.
			widthInPixelsWithAspectRatio = (int) ((0.6) * heightInPixels);
			heightInPixelsWithAspectRatio = heightInPixels;

			if ( widthInPixelsWithAspectRatio > (widthInPixels+TOLERANCE)) {
				widthInPixelsWithAspectRatio = widthInPixels;
				heightInPixelsWithAspectRatio = heightInPixels;
			}
		}
	}

	/**
	 * This method is not used for anything other than calculating the Aspect
	 * ratio.
	 */
	// ------------------- Helper function
	private int gcd(int p, int q) {
		// Euclid's algorithm; gcd(1280, 720) is 80.
		return (q == 0) ? p : gcd(q, p % q);
	}

	/**
	 * Stores the ratio in fields instead of returning it; e.g. 720 x 1280 gives 9 and 16. If both
	 * sizes are 0 the gcd is 0, the division throws, and both parts are set to 0.
	 */
	public void getAspectRatio() {
		try {
			int gcd = gcd(heightInPixels, widthInPixels);

			// Width
			aspectRatioWidth = widthInPixels / gcd;
			// Height
			aspectRatioHeight = heightInPixels / gcd;
		} catch (Exception e) {
			aspectRatioWidth = 0;
			aspectRatioHeight = 0;
		}
	}

	/**
	 * True only if the diagonal measured at construction was at least 6 inches.
	 */
	public boolean isTablet() {
		return tablet;
	}

	/**
	 * Converts the distance in pixels to the relative distance when in density
	 * independant pixels (dp)
	 * 
	 * @param pxValue
	 *            the distance in pixels
	 * @return the distance in dp
	 */
	public int pxToDP(int pxValue) {
		// Uses the physical horizontal dpi rather than the density bucket and rounds to nearest;
		// at an xdpi of 320, 100 px gives 50 dp.
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		int dpValue = Math.round(pxValue / (displayMetrics.xdpi / 160f));
		return dpValue;
	}

	/**
	 * Converts a distance in dp to the relative distance in actual pixels
	 * 
	 * @param dpValue
	 *            distance in dp
	 * @return the distance in pixels
	 */
	public int dpToPx(int dpValue) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		// Inverse of pxToDP with the same xdpi factor, so at an xdpi of 320, 50 dp gives 100 px; a
		// round trip can drift because each direction rounds, e.g. at 300 dpi 1 px becomes 1 dp
		// and then 2 px.
		int pxValue = Math.round(dpValue * (displayMetrics.xdpi / 160f));
		return pxValue;
	}

}
