package com.branero.wordentify.utilities;

import android.widget.Button;

import java.util.ArrayList;

/**
 * This class provides a generic library of methods for common button functions.
 * Currently it has a routine to find the maximum width of a collection of buttons.
 */
public class ButtonSize {

    public static final int DEFAULT_SIZE = 50;

    /**
     * Receives an arraylist of Buttons and determines which one has the widest width
     * @param buttonlist the buttons to examine
     * @return The largest width in pixels, or DEFAULT_SIZE if no positive width is found
     */
    public static int getMaxButtonSize(ArrayList<Button> buttonlist) {
        int maxSize = 0;

        for(Button b : buttonlist) {
            // getWidth is 0 until layout has run, so call this after the buttons have been
            // measured.
            int tmpSize = b.getWidth();
            if(maxSize < tmpSize) maxSize = tmpSize;
        }

        // Covers an empty list and buttons not yet laid out, which both give DEFAULT_SIZE (50). A
        // null list throws NullPointerException.
        if (maxSize <= 0) {
            maxSize = DEFAULT_SIZE;
        }

        return maxSize;
    }

}
