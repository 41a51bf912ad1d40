package com.melranix.melranix;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Layout helper: gives LayoutParams that match the view's current parent type.
 */
public class Util {


    /**
     * Get appropriate kind of {@link LayoutParams LayoutParams} for a
     * {@link FrameLayout} container, when the new View is to be added to the
     * existing Container.<br/>
     * {@link LinearLayout.LayoutParams LayoutParams} for
     * {@link android.widget.LinearLayout LinearLayout}, <br/>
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
        // Order matters only for layouts that extend more than one checked type: the first
        // matching check wins.
        ViewParent parent = view.getParent();
        if (parent instanceof FrameLayout) {
            return new FrameLayout.LayoutParams(width, height);
        } else if (parent instanceof RelativeLayout) {
            return new RelativeLayout.LayoutParams(width, height);
        } else if (parent instanceof LinearLayout) {
            return new LinearLayout.LayoutParams(width, height);
        }
        // A null parent (view not yet attached) or any other parent type reaches here and throws.
        throw new IllegalArgumentException("The PARENT of a FrameLayout container used by the GoogleMediaFramework "
                + "must be a LinearLayout, FrameLayout, or RelativeLayout. " + "Please ensure that the container is "
                + "inside one of these three supported view groups.");
    }
}
