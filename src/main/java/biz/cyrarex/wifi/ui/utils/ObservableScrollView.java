/*
 * A ScrollView that reports its vertical offset, touch-down and touch-up to one
 * ObservableScrollViewCallbacks listener, and that can pass a downward drag to a parent ViewGroup
 * once the content is at the top. onInterceptTouchEvent marks the start of a gesture,
 * onScrollChanged records the offset and the direction, and onTouchEvent reports the last
 * direction on up or cancel and decides on handing the drag over. With no listener set, none of
 * the tracking fields change and the view behaves like a plain ScrollView. The previous and
 * current offsets are kept across instance-state save and restore through SavedState.
 */
package biz.cyrarex.wifi.ui.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 滚动视图的扩展,滚动事件回调 {@link ObservableScrollViewCallbacks}
 */
public class ObservableScrollView extends ScrollView implements Scrollable {

    /**
     * Single listener; while it is null, every tracking branch below is skipped.
     */
    private ObservableScrollViewCallbacks mCallbacks;
    /**
     * UP after the offset grew, DOWN after it shrank; an equal offset keeps the old value, and it
     * stays null until the offset first changes.
     */
    private ScrollState mScrollState;

    /**
     * Set on each touch-down and cleared right after the first scroll report that follows it.
     */
    private boolean mFirstScroll;
    /**
     * True from touch-down until up or cancel, so scrolling that continues after the finger lifts
     * is reported with dragging false.
     */
    private boolean mDragging;
    /**
     * Set once the parent has taken the gesture, so later moves at the top return false instead of
     * being handed over again.
     */
    private boolean mIntercepted;
    /**
     * Copy of the last move event, used only to work out the per-move change in Y.
     */
    private MotionEvent mPrevMoveEvent;
    private ViewGroup mTouchInterceptionViewGroup;

    private int mPrevScrollY;
    private int mScrollY;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getCurrentScrollY() {
        return mScrollY;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touch-down is caught here because interception is consulted for each down event, even
        // when a child would go on to consume it.
        if (mCallbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDragging = true;
                    mFirstScroll = true;
                    mCallbacks.onDownMotionEvent();
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast requires a state produced by onSaveInstanceState; the fields are restored
        // before the superclass state is handed back.
        SavedState ss = (SavedState) state;
        mPrevScrollY = ss.prevScrollY;
        mScrollY = ss.scrollY;
        super.onRestoreInstanceState(ss.getSuperState());
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.prevScrollY = mPrevScrollY;
        ss.scrollY = mScrollY;
        return ss;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (mCallbacks != null) {
            final int currentScrollY = t;
            mScrollY = currentScrollY;
            mCallbacks.onScrollChanged(currentScrollY, mFirstScroll, mDragging);
            if (mFirstScroll) {
                mFirstScroll = false;
            }

            // Example: with mPrevScrollY 100, t 140 gives UP and t 90 gives DOWN; t 100 leaves the
            // state as it was.
            if (mPrevScrollY < currentScrollY) {
                mScrollState = ScrollState.UP;
            } else if (currentScrollY < mPrevScrollY) {
                mScrollState = ScrollState.DOWN;
            }
            mPrevScrollY = currentScrollY;

        }

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mCallbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mIntercepted = false;
                    mDragging = false;
                    mCallbacks.onUpOrCancelMotionEvent(mScrollState);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // On the first move of a gesture the event is compared with itself, giving a
                    // change of 0.
                    if (mPrevMoveEvent == null) {
                        mPrevMoveEvent = ev;
                    }
                    // diff is positive when the finger moves down; a copy is kept because the
                    // framework may recycle ev after dispatch.
                    float diff = ev.getY() - mPrevMoveEvent.getY();
                    mPrevMoveEvent = MotionEvent.obtainNoHistory(ev);
                    // Example: at offset 0 a finger moving down 12 px gives 0 - 12 = -12 ≤ 0, so
                    // the content is already at its top and the parent is offered the drag.
                    if (getCurrentScrollY() - diff <= 0) {
                        if (mIntercepted) {
                            return false;
                        }
                        final ViewGroup parent;
                        // An explicitly set group takes priority; otherwise the direct parent is
                        // used.
                        if (mTouchInterceptionViewGroup == null) {
                            parent = (ViewGroup) getParent();
                        } else {
                            parent = mTouchInterceptionViewGroup;
                        }
                        // Translate the event into the coordinate space of the intercepting parent
                        float offsetX = 0;
                        float offsetY = 0;
                        View child = this;
                        // Sums each view's position minus its scroll up to the parent; e.g. this
                        // view at top 50 inside a container at top 20 gives offsetY 70.
                        while (true) {
                            if (child != null && child != parent) {
                                offsetX += (float) child.getLeft() - (float) child.getScrollX();
                                offsetY += (float) child.getTop() - (float) child.getScrollY();
                                child = (View) child.getParent();
                            } else {
                                break;
                            }
                        }
                        final MotionEvent event = MotionEvent.obtainNoHistory(ev);
                        event.offsetLocation(offsetX, offsetY);
                        // If the parent wants the gesture, the copy becomes a DOWN and is posted
                        // so the parent starts a fresh gesture after this call returns; returning
                        // false stops this view handling it.
                        if (parent.onInterceptTouchEvent(event)) {
                            mIntercepted = true;
                            event.setAction(MotionEvent.ACTION_DOWN);
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    parent.dispatchTouchEvent(event);
                                }
                            });
                            return false;
                        }
                        // At the top but the parent declined, so normal scrolling goes on.
                        return super.onTouchEvent(ev);
                    }

                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void scrollVerticallyTo(int y) {
        // Horizontal position is always reset to 0.
        scrollTo(0, y);
    }

    @Override
    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        mCallbacks = listener;
    }

    @Override
    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
        mTouchInterceptionViewGroup = viewGroup;
    }


    /**
     * Carries the two offsets alongside the superclass state; the parcel is read in the same order
     * it is written.
     */
    static class SavedState extends BaseSavedState {
        int prevScrollY;
        int scrollY;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            prevScrollY = in.readInt();
            scrollY = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(prevScrollY);
            out.writeInt(scrollY);
        }

        /**
         * Creator that Android needs to rebuild SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
