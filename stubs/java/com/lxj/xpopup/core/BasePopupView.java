// Stand-in for XPopup 1.x's BasePopupView (com.lxj.xpopup, not served by any registry). show() adds the
// popup over the whole window of its activity (the decor view): a shadow layer, and the subclass's layout
// (getImplLayoutId()) inflated into a content box that the subclass places. onCreate() runs once, after the
// first inflation, so findViewById reaches the content there; then onShow() and the callback's onShow().
// dismiss() removes it, then onDismiss() and the callback's onDismiss(). A tap outside the content or the
// back key dismisses it.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.interfaces.XPopupCallback;

public abstract class BasePopupView extends FrameLayout {
    private static final int SHADOW_COLOR = 0x80000000;

    private final View shadow;
    private final FrameLayout content;
    private View atView;
    private XPopupCallback callback;
    private boolean created;

    public BasePopupView(Context context) {
        this(context, null);
    }

    public BasePopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadow = new View(context);
        shadow.setBackgroundColor(SHADOW_COLOR);
        addView(shadow);
        content = new FrameLayout(context);
        content.setClickable(true); // taps on the content don't reach the dismissing listener below
        addView(content);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setFocusableInTouchMode(true);
    }

    /** Set by XPopup.Builder.asCustom. */
    public void setPopupOptions(View atView, XPopupCallback callback) {
        this.atView = atView;
        this.callback = callback;
    }

    public BasePopupView show() {
        if (getParent() != null) return this;
        Activity activity = activityOf(getContext());
        if (activity == null) throw new IllegalStateException("a popup needs an activity's context");
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (!created) {
            int layout = getImplLayoutId();
            if (layout != 0) LayoutInflater.from(getContext()).inflate(layout, content, true);
        }
        Rect anchor = null;
        if (atView != null) {
            int[] at = new int[2];
            int[] origin = new int[2];
            atView.getLocationInWindow(at);
            decor.getLocationInWindow(origin);
            anchor = new Rect(at[0] - origin[0], at[1] - origin[1],
                    at[0] - origin[0] + atView.getWidth(), at[1] - origin[1] + atView.getHeight());
        }
        LayoutParams shadowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        shadow.setVisibility(VISIBLE);
        placePopup(shadow, shadowParams, contentParams, anchor);
        shadow.setLayoutParams(shadowParams);
        content.setLayoutParams(contentParams);
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (!created) {
            created = true;
            onCreate();
        }
        requestFocus();
        // XPopup calls onShow after its enter animation; here nothing is animated, so it runs
        // before show() returns.
        onShow();
        if (callback != null) callback.onShow();
        return this;
    }

    public void dismiss() {
        if (getParent() == null) return;
        ((ViewGroup) getParent()).removeView(this);
        // XPopup runs an exit animation before removing the popup, so its onDismiss comes later;
        // here it follows the removal at once.
        onDismiss();
        if (callback != null) callback.onDismiss();
    }

    /**
     * Sets where the shadow and the content go; anchor is the atView's bounds in the window, or null.
     * By default the content is centred over a full shadow.
     */
    protected void placePopup(View shadow, LayoutParams shadowParams, LayoutParams contentParams, Rect anchor) {
        contentParams.gravity = Gravity.CENTER;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
