package com.bellevel.sdk;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * In full screen, adjustResize does not shrink the content for the soft keyboard; this resizes the
 * content view to the visible frame whenever that changes.
 */
public class AndroidBug5497Workaround {
    private final View childOfContent;
    /**
     * Starts at 0, so the first layout pass always sets the height once.
     */
    private int usableHeightPrevious;

    /**
     * Call after setContentView: the constructor takes the content frame's first child and
     * registers on it.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    void possiblyResizeChildOfContent() {
        Rect visible = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(visible);
        // The bottom of the visible frame is the usable height. For example, with a root of 1920
        // and the keyboard leaving the bottom at 1100, 820 is hidden, more than 480, so the child
        // gets height 1100.
        int usableHeightNow = visible.bottom;
        // Only a change resizes. requestLayout brings another global layout pass, and this check
        // stops that from repeating.
        if (usableHeightNow != usableHeightPrevious) {
            int fullHeight = childOfContent.getRootView().getHeight();
            ViewGroup.LayoutParams params = childOfContent.getLayoutParams();
            // More than a quarter of the screen hidden means the keyboard is up.
            params.height = fullHeight - usableHeightNow > fullHeight / 4 ? usableHeightNow : ViewGroup.LayoutParams.MATCH_PARENT;
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
