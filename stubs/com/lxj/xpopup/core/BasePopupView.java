// Stand-in for XPopup's BasePopupView: a full-screen FrameLayout laid over the activity that hosts one popup's content.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupAnimation;

public abstract class BasePopupView extends FrameLayout {

    private static final int SHADOW_COLOR = Color.argb(0x80, 0, 0, 0);
    private static final int ANIMATION_DURATION = 300;

    /** Settings from the builder that last showed this popup through asCustom/as... */
    public PopupInfo popupInfo = new PopupInfo();

    private FrameLayout contentFrame;
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /** Layout inflated as the popup's content; 0 when the content is built in code. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Fixed width of the content in px; 0 leaves it to the kind of popup. */
    protected int getPopupWidth() {
        return 0;
    }

    /** Largest height of the content in px; 0 for no limit. */
    protected int getMaxHeight() {
        return 0;
    }

    /** Where the content sits inside the popup's area. */
    protected int getContentGravity() {
        return Gravity.CENTER;
    }

    /** Whether the content spans the whole width when no popup width is given. */
    protected boolean isContentFullWidth() {
        return false;
    }

    /** Builds the content view; by default inflates getImplLayoutId() into the container. */
    protected View createImplView(ViewGroup container) {
        int layoutId = getImplLayoutId();
        if (layoutId == 0) {
            return null;
        }
        return LayoutInflater.from(getContext()).inflate(layoutId, container, false);
    }

    /** Runs once per build, right after the content view exists. */
    protected void initPopupContent() {
    }

    /** Runs once per build, after initPopupContent. */
    protected void onCreate() {
    }

    /** Runs each time the popup has been put on screen. */
    protected void onShow() {
    }

    /** Runs each time the popup has been taken off screen. */
    protected void onDismiss() {
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return this;
        }
        ViewGroup host = null;
        if (!popupInfo.hasStatusBarShadow) {
            host = activity.findViewById(android.R.id.content);
        }
        if (host == null) {
            host = (ViewGroup) activity.getWindow().getDecorView();
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (popupInfo.atView != null) {
            int[] at = new int[2];
            int[] hostAt = new int[2];
            popupInfo.atView.getLocationInWindow(at);
            host.getLocationInWindow(hostAt);
            lp.topMargin = Math.max(0, at[1] + popupInfo.atView.getHeight() - hostAt[1]);
        }
        setBackgroundColor(popupInfo.hasShadowBg ? SHADOW_COLOR : Color.TRANSPARENT);
        host.addView(this, lp);
        showing = true;

        if (!created) {
            buildContent();
            created = true;
            initPopupContent();
            onCreate();
        }
        // Only TranslateFromTop gets an animation in this stub, and any other PopupAnimation value
        // shows the content at once with none, unlike XPopup, which plays an animation for each
        // PopupAnimation value.
        if (popupInfo.popupAnimation == PopupAnimation.TranslateFromTop) {
            Animation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
            animation.setDuration(ANIMATION_DURATION);
            contentFrame.startAnimation(animation);
        }
        requestFocus();
        if (popupInfo.autoOpenSoftInput) {
            openSoftInput();
        }
        onShow();
        if (popupInfo.callback != null) {
            popupInfo.callback.onShow(this);
        }
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        // The stub takes the popup off screen and calls onDismiss and the callback straight away
        // with no closing animation, unlike XPopup, which first plays the dismiss animation and
        // runs these once it ends.
        showing = false;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        if (contentFrame != null) {
            contentFrame.clearAnimation();
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (popupInfo.isDestroyOnDismiss) {
            removeAllViews();
            contentFrame = null;
            created = false;
        }
        onDismiss();
        if (popupInfo.callback != null) {
            popupInfo.callback.onDismiss(this);
        }
    }

    public boolean isShow() {
        return showing;
    }

    public boolean isDismiss() {
        return !showing;
    }

    private void buildContent() {
        removeAllViews();
        final int maxHeight = getMaxHeight();
        contentFrame = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                if (maxHeight > 0) {
                    int size = MeasureSpec.getSize(heightMeasureSpec);
                    int limit = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                            ? maxHeight : Math.min(size, maxHeight);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        // The content itself keeps touches, so they never count as "outside".
        contentFrame.setClickable(true);
        int width = getPopupWidth();
        if (width <= 0) {
            width = isContentFullWidth() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = getContentGravity();
        addView(contentFrame, lp);
        View impl = createImplView(contentFrame);
        if (impl != null) {
            contentFrame.addView(impl);
        }
    }

    private void openSoftInput() {
        final EditText editText = findEditText(contentFrame);
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private boolean isInsideContent(MotionEvent event) {
        if (contentFrame == null) {
            return false;
        }
        Rect rect = new Rect();
        contentFrame.getHitRect(rect);
        return rect.contains((int) event.getX(), (int) event.getY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isInsideContent(event)) {
            return true;
        }
        if (popupInfo.isClickThrough) {
            // The touch goes on to the views beneath; only its start is looked at.
            if (event.getAction() == MotionEvent.ACTION_DOWN && popupInfo.dismissOnTouchOutside) {
                dismiss();
            }
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && popupInfo.dismissOnTouchOutside) {
            dismiss();
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (showing && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back never reaches the activity while a popup is up; it closes the popup if allowed.
            if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.dismissOnBackPressed) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
