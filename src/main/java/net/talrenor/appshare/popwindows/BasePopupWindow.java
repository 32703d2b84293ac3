/*
 * Base for the app's popups. A subclass builds its content view and calls createPopupWindow with
 * it; ShowWindowInCenter and CloseWindow then run its hooks around showing and dismissing.
 * createPopupWindow must run before either call, since both use mPopupWindow without a null check;
 * only isShowing tolerates a window that was never created.
 */
package net.talrenor.appshare.popwindows;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Full-screen PopupWindow around one view, shown centred over the activity's window. mActivity is
 * set in the constructor, so subclasses may use getmActivity() in their field initializers.
 */
public abstract class BasePopupWindow {

    protected Activity mActivity;

    private PopupWindow mPopupWindow;

    private boolean mConsumeKeyEvent;

    public BasePopupWindow(Context activity) {
        // The cast needs an Activity; any other Context throws ClassCastException here.
        mActivity = (Activity) activity;
    }

    public Activity getmActivity() {
        return mActivity;
    }

    /**
     * When true, the window takes focus and key events, so Back closes it. Call before
     * createPopupWindow.
     */
    public void setConsumeKeyEvent(boolean consumeKeyEvent) {
        mConsumeKeyEvent = consumeKeyEvent;
    }

    public void createPopupWindow(View view) {
        // The last argument is PopupWindow's focusable flag, so it takes effect only if
        // setConsumeKeyEvent ran first.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, mConsumeKeyEvent);
    }

    public void ShowWindowInCenter() {
        // popupWindowWillShow can veto the show, and popupWindowDidShow runs only after
        // showAtLocation.
        if (popupWindowWillShow()) {
            mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            popupWindowDidShow();
        }
    }

    public void CloseWindow() {
        // The hook runs while the window is still showing.
        popupWindowWillDismiss();
        mPopupWindow.dismiss();
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    protected abstract boolean popupWindowWillShow();

    protected abstract void popupWindowDidShow();

    protected abstract void popupWindowWillDismiss();
}
