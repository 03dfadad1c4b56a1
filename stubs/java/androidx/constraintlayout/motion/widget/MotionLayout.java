// Stand-in for androidx.constraintlayout's MotionLayout, kept to the members the app calls. The build uses
// constraintlayout 1.1.3, which has no MotionLayout; 2.x has it, but Debian's aapt v1 refuses 2.x's resources
// ("Attribute android:alpha has already been defined"). This layout lays out as a ConstraintLayout and runs no
// transitions (there is no MotionScene), so its listener is never called.
package androidx.constraintlayout.motion.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class MotionLayout extends ConstraintLayout {

    public interface TransitionListener {
        void onTransitionStarted(MotionLayout motionLayout, int startId, int endId);

        void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress);

        void onTransitionCompleted(MotionLayout motionLayout, int currentId);

        void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress);
    }

    public MotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Drops the listener; MotionLayout stores it to call as transitions run.
     */
    public void setTransitionListener(TransitionListener listener) {
    }
}
