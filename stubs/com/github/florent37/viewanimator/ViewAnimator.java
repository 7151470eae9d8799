/*
 * Offers rotation alone, where the library chains many more properties.
 */
package com.github.florent37.viewanimator;

import android.animation.ObjectAnimator;
import android.view.View;

// Stand-in for the ViewAnimator library, on the platform's ObjectAnimator.
public class ViewAnimator {

    private final View view;
    private ObjectAnimator animator;

    private ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator animate(View view) {
        return new ViewAnimator(view);
    }

    public ViewAnimator rotation(float... values) {
        animator = ObjectAnimator.ofFloat(view, View.ROTATION, values);
        return this;
    }

    public void start() {
        animator.start();
    }
}
