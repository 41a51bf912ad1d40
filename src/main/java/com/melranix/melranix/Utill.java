package com.melranix.melranix;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Same helper as Util, with identical behaviour.
 */
public class Utill {


    /**
     * Get appropriate kind of {@link LayoutParams LayoutParams} for a
     * {@link FrameLayout} container, when the new View is to be added to the
     * existing Container.<br/>
     * {@link LinearLayout.LayoutParams LayoutParams} for
     * {@link LinearLayout LinearLayout}, <br/>
     * {@link FrameLayout.LayoutParams LayoutParams} for
     * {@link FrameLayout FrameLayout}, or <br/>
     * {@link RelativeLayout.LayoutParams LayoutParams} for
     * {@link RelativeLayout RelativeLayout}
     *
     * @param view
     *            : The view to be added.
     * @param width
     * @param height
     * @return : {@link FrameLayout.LayoutParams} | * * * * * *
     *         {@link LayoutParams LinearLayout.LayoutParams} | *
     *         {@link LayoutParams RelativeLayout.LayoutParams}
     * @throws IllegalArgumentException
     */
    public static ViewGroup.LayoutParams getLayoutParamsBasedOnParent(View view, int width, int height)
            throws IllegalArgumentException {
        // The first matching parent type decides which LayoutParams class is returned.
        ViewParent parent = view.getParent();
        if (parent instanceof FrameLayout) {
            return new FrameLayout.LayoutParams(width, height);
        } else if (parent instanceof RelativeLayout) {
            return new RelativeLayout.LayoutParams(width, height);
        } else if (parent instanceof LinearLayout) {
            return new LinearLayout.LayoutParams(width, height);
        }
        // Thrown for a detached view (null parent) or any parent other than the three listed
        // types.
        throw new IllegalArgumentException("The PARENT of a FrameLayout container used by the GoogleMediaFramework "
                + "must be a LinearLayout, FrameLayout, or RelativeLayout. " + "Please ensure that the container is "
                + "inside one of these three supported view groups.");
    }
}
