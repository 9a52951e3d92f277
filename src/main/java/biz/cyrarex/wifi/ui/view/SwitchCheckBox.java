/*
 * Draws a two-state switch from one of two bitmaps, with a label over it, and toggles the state on
 * touch release. The constructors that take attributes read the check state and text size first.
 * init then loads both bitmaps, sizes the text paint and fixes the view size from the open bitmap.
 * onMeasure always reports that fixed size. A toggle goes through setChecked, which redraws the
 * view and notifies the listener.
 */
package biz.cyrarex.wifi.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import biz.cyrarex.wifi.R;

/**
 * 控件SwitchCheckBox
 */
@SuppressLint({ "Recycle", "DrawAllocation" })
public class SwitchCheckBox extends View {

    // Reference screen width. When no size attribute is set, the default text size is scaled by
    // widthPixels / 480, so a 1080px-wide screen gives 2.25 × 25 = 56.25.
    private static final float DEFAULT_WIDTH = 480;
    // Horizontal inset of the label: from the left edge when checked, from the right edge when
    // unchecked.
    private static final int GAP = 30;
    private static final int DEFAULT_SIZE = 25;

    // Index 0 is drawn when checked and index 1 when unchecked; textWidth is measured from index 0
    // only.
    private static final String[] textArr = new String[] { "开", "关" };

    private Paint textPaint;

    // Assigning this field directly skips invalidate and the listener that setChecked triggers.
    public boolean isCheck;

    private float textSize;
    private int textWidth;
    private int textHeight;

    private Bitmap closeBitmap;
    private Bitmap openBitmap;

    private int minWidth = 50;
    private int minHeight = 30;

    private OnCheckChangedListener onCheckChangedListener;

    public SwitchCheckBox(Context context) {
        super(context);
        this.init();
    }

    public SwitchCheckBox(Context context, AttributeSet attr) {
        super(context, attr);
        // initAttr must run before init, because init treats a nonzero textSize as coming from an
        // attribute.
        this.initAttr(attr);
        this.init();
    }

    public SwitchCheckBox(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        this.initAttr(attr);
        this.init();
    }

    /** 初始化图片和画笔 */
    private void init() {
        closeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.switch_off_disable_holo_light);
        openBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.switch_on_disable_holo_light);

        // A textSize of 0 means no attribute gave a size, so the default applies and is then
        // screen-scaled.
        boolean fromAttr = textSize != 0;
        if (!fromAttr) {
            textSize = DEFAULT_SIZE;
        }
        textPaint = new Paint();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.widthPixels / DEFAULT_WIDTH;

        // Only the default size is scaled; a size from an attribute is used as given.
        if (density != 1 && !fromAttr) {
            textSize = density * DEFAULT_SIZE;
        }

        textPaint.setTextSize(textSize);

        this.meausreWrapContent();
    }

    /** 初始化属性用 */
    private void initAttr(AttributeSet attr) {
        TypedArray arr = this.getContext().obtainStyledAttributes(attr, R.styleable.SwitchCheckbox);
        // Attribute index 1 holds the initial check state and index 0 the text size, read as an
        // int where 0 means unset.
        isCheck = arr.getBoolean(1, false);

        textSize = arr.getInt(0, 0);
        arr.recycle();
    }

    /** 测量文字大小，从而兼容WRAP_CONTENT */
    private void meausreWrapContent() {
        // Adding 1 before truncating to int keeps the width from being rounded down below the
        // measured text.
        textWidth = (int) (this.textPaint.measureText(textArr[0]) + 1);
        float off = -15;

        // The view's size comes from the open bitmap alone; the close bitmap's dimensions are not
        // consulted.
        minWidth = openBitmap.getWidth();
        openBitmap.setDensity(getResources().getDisplayMetrics().densityDpi);

        FontMetrics fm = textPaint.getFontMetrics();
        // With top fixed at -15, textHeight becomes bottom + 15 rather than the font's real
        // top-to-bottom span.
        fm.top = off;
        textHeight = (int) (fm.bottom - fm.top);
        
        minHeight = openBitmap.getHeight();
    }

    /** 是否被选中 */
    public boolean isCheck() {
        return isCheck;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        if (isCheck) {
            bitmapPaint.setColor(Color.BLUE);
            canvas.drawBitmap(openBitmap, 0, 0, bitmapPaint);
        } else {
            bitmapPaint.setColor(Color.GRAY);
            canvas.drawBitmap(closeBitmap, 0, 0, bitmapPaint);
        }

        int paddingLeft = this.getPaddingLeft();

        if (isCheck) {
            textPaint.setColor(Color.WHITE);
            paddingLeft += GAP;
            // Baseline for roughly vertical centering. For example, a height of 60 and a
            // textHeight of 20 give 20 + 20 = 40.
            int paddingTop = (this.getHeight() - textHeight) / 2 + textHeight;

            canvas.drawText(textArr[0], paddingLeft, paddingTop, textPaint);
        } else {
            textPaint.setColor(Color.WHITE);
            // Right-aligns the label, with its right edge GAP pixels in from the view's edge.
            paddingLeft = this.getWidth() - textWidth - GAP;
            int paddingTop = (this.getHeight() - textHeight) / 2 + textHeight;

            canvas.drawText(textArr[1], paddingLeft, paddingTop, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored, so match_parent or exact sizes never change the
        // bitmap-derived size.
        this.setMeasuredDimension(minWidth, minHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            // A release outside the view's bounds does not toggle. Returning true for every event
            // makes sure ACTION_UP is delivered here.
            Rect rect = new Rect(0, 0, this.getWidth(), this.getHeight());

            if (rect.contains((int) event.getX(), (int) event.getY())) {
                this.setChecked(!isCheck);
            }
            break;
        default:
            break;
        }

        return true;
    }

    /**
     * 设置状态
     * 
     * @param isCheck
     */
    public void setChecked(boolean isCheck) {
        // Setting the same state does nothing, so the listener fires only on real changes.
        if (this.isCheck != isCheck) {
            this.isCheck = isCheck;
            this.invalidate();

            if (onCheckChangedListener != null) {
                onCheckChangedListener.onCheckChanged(this.isCheck);
            }
        }
    }

    public void setOnCheckChangedListener(OnCheckChangedListener onCheckChangedListener) {
        this.onCheckChangedListener = onCheckChangedListener;
    }

    public interface OnCheckChangedListener {
        /**
         * Receives the new state after a redraw has been requested.
         */
        void onCheckChanged(boolean isChecked);
    }

}
