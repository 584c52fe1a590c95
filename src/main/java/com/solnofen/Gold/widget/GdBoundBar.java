/*
 * Draws a horizontal range bar with two draggable thumbs that pick a low and a high integer value
 * inside a pair of bounds, read back through getMin and getMax. Values and pixel positions are
 * converted along a track whose width is the content width minus one thumb width, through
 * setThumbPosByValue, setThumbPos and getThumbValue. onDraw, onStartTrackingTouch and
 * trackTouchEvent all rely on that shared conversion and on the size and padding cached in
 * onSizeChanged. Labels show each value multiplied by a scale unit from the XML attributes. Bounds
 * and values are kept across state saving through SavedState.
 */
package com.solnofen.Gold.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solnofen.Gold.R;

import java.text.DecimalFormat;

/**
 * A bar to indicate the bound of the balance of the initialization.
 * 
 *
 */
public class GdBoundBar extends View {

    private int mBGC, mBoundC;
    private Drawable mThumbD;
    private int mMinWidth = 100, mMinHeight = 60, mBoundHeight = 40;
    private Paint mPaint;
    private float mTextSize = 20;
    private int mMaxValue, mMinValue;
    /**
     * mVWidth and mVHeight hold the full view size, and mViewWidth and mViewHeight hold the size
     * inside padding; all four are refreshed in onSizeChanged.
     */
    private int mViewWidth = 100, mViewHeight = 40, mVWidth = 100, mVHeight = 40;
    private int mPadTop = 0, mPadBottom = 0, mPadLeft = 0, mPadRight = 0;
    private int mMinBound = 0, mMaxBound = 100;
    /**
     * Set to 0 while no thumb is held, 1 for the low thumb and 2 for the high thumb.
     */
    private int mTouching = 0;
    /**
     * Multiplies only the displayed labels; the stored values stay integers.
     */
    private float mValueScale = 1;
    private int mTextC;
    private String mText = null;
    /**
     * Half the thumb drawable's width. The track is inset by it on both sides, so a thumb centred
     * on either end stays inside the view.
     */
    private int mThumbOffset;
    private boolean mIntValue = true;
    private boolean mShowText = false;

    public GdBoundBar(Context context) {
        this(context, null);
    }

    public GdBoundBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GdBoundBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GdBoundBar, defStyle, 0);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mBGC = Color.GRAY;
        mBoundC = a.getColor(R.styleable.GdBoundBar_boundColor, Color.WHITE);
        mThumbD = a.getDrawable(R.styleable.GdBoundBar_valueThumb);
        int temp_min_bound = a.getInt(R.styleable.GdBoundBar_minBound, 0);
        int temp_max_bound = a.getInt(R.styleable.GdBoundBar_maxBound, 100);
        int temp_min_value = a.getInt(R.styleable.GdBoundBar_minDefValue, temp_min_bound);
        int temp_max_value = a.getInt(R.styleable.GdBoundBar_maxDefValue, temp_max_bound);
        mValueScale = a.getFloat(R.styleable.GdBoundBar_valueScaleUnit, 1);
        // A scale such as 0.5 is not integral, so labels get one decimal place; value 25 then
        // shows as 12.5.
        if (mValueScale != (int) mValueScale) {
            mIntValue = false;
        } else {
            mIntValue = true;
        }
        mText = a.getString(R.styleable.GdBoundBar_text);
        if (mText != null) {
            mShowText = true;
        }
        mTextC = a.getColor(R.styleable.GdBoundBar_textColor, Color.WHITE);
        mTextSize = a.getDimension(R.styleable.GdBoundBar_textSize, 20);
        mThumbOffset = mThumbD.getIntrinsicWidth() / 2;
        mBoundHeight = mThumbD.getIntrinsicHeight();
        // Room for the text line, a 4 px gap and the thumb.
        mMinHeight = mBoundHeight + (int) mTextSize + 4;
        mThumbD.setBounds(0, 0, mThumbD.getIntrinsicWidth(), mThumbD.getIntrinsicHeight());

        setBound(temp_min_bound, temp_max_bound);
        setBound(mMinBound, mMaxBound);
        // Defaults are clamped into the bounds just set, so a default outside the range moves to
        // the nearest bound.
        setMinMax(temp_min_value, temp_max_value);
        a.recycle();
    }

    private void attemptClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Maps a pixel offset along the track back to a value. With a 200 px track and bounds 0..100,
     * offset 50 gives 50*100/200 = 25. The int cast truncates.
     */
    private int getThumbValue(int value) {
        return (int) (value * (float) (mMaxBound - mMinBound) / (mViewWidth - mThumbOffset * 2)) + mMinBound;
    }

    private int onStartTrackingTouch(MotionEvent event) {
        float _x = (int) event.getX();
        // Turns x into a fraction of the track, clamped to 0..1. With left padding 0, thumb offset
        // 20 and content width 240, x = 120 gives (120-20)/200 = 0.5.
        if (_x < mPadLeft + mThumbOffset) {
            _x = 0;
        } else if (_x > mVWidth - mPadRight - mThumbOffset) {
            _x = 1;
        } else {
            _x = (_x - mPadLeft - mThumbOffset) / (mViewWidth - mThumbOffset * 2);
        }

        int _xp = setThumbPos(_x);
        int _min = setThumbPosByValue(mMinValue);
        int _max = setThumbPosByValue(mMaxValue);
        // A press within one thumb offset of the low thumb grabs it; otherwise the high thumb is
        // tried. If neither is in reach, mTouching is left as it was.
        if (_xp >= _min - mThumbOffset && _xp <= _min + mThumbOffset) {
            mTouching = 1;
            
            // If the high value sits on the lower bound, both thumbs overlap at the left end and
            // the low one cannot go further left. The high thumb is grabbed instead so the two can
            // be pulled apart.
            if(mMaxValue == mMinBound) {
                mTouching = 2;
            }
        } else if (_xp >= _max - mThumbOffset && _xp <= _max + mThumbOffset) {
            mTouching = 2;
        }
        return mTouching;
    }

    private void onStopTrackingTouch() {
        mTouching = 0;
    }

    /**
     * Converts a 0..1 fraction into a pixel offset from the track's left end; 0.5 on a 200 px
     * track gives 100.
     */
    private int setThumbPos(float pos) {
        return (int) ((mViewWidth - mThumbOffset * 2) * pos);
    }

    /**
     * Turns a value into a fraction of the bound range. With bounds 0..100, value 25 gives 0.25,
     * which is 50 px on a 200 px track.
     */
    private int setThumbPosByValue(int value) {
        return setThumbPos((float) (value - mMinBound) / (mMaxBound - mMinBound));
    }

    private void trackTouchEvent(MotionEvent event) {
        // Moves only count after a press has grabbed a thumb.
        if (mTouching == 0) {
            return;
        }

        float _x = (int) event.getX();
        if (_x < mPadLeft + mThumbOffset) {
            _x = 0;
        } else if (_x > mVWidth - mPadRight - mThumbOffset) {
            _x = 1;
        } else {
            _x = (_x - mPadLeft - mThumbOffset) / (mViewWidth - mThumbOffset * 2);
        }

        int _min = setThumbPosByValue(mMinValue);
        int _max = setThumbPosByValue(mMaxValue);
        switch (mTouching) {
        case 1:
            // Do not allow the cross the max.
            int _temp = setThumbPos(_x);
            // Dragging the low thumb past the high one pins it to the high value; the thumbs never
            // swap roles.
            if (_temp > _max) {
                mMinValue = mMaxValue;
                break;
            }

            mMinValue = getThumbValue(_temp);
            break;
        case 2:
            // Do not allow the cross the min.
            _temp = setThumbPos(_x);
            // In the same way, the high thumb is pinned to the low value when dragged below it.
            if (_temp < _min) {
                mMaxValue = mMinValue;
                break;
            }

            mMaxValue = getThumbValue(_temp);
            break;
        }

        invalidate();
    }

    public int getMax() {
        return mMaxValue;
    }

    public int getMaxBound() {
        return mMaxBound;
    }

    public int getMin() {
        return mMinValue;
    }

    public int getMinBound() {
        return mMinBound;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect _bd = new Rect();

        int _min = setThumbPosByValue(mMinValue);
        int _max = setThumbPosByValue(mMaxValue);
        DecimalFormat _df = new DecimalFormat("0.0");
        if (mIntValue) {
            _df = new DecimalFormat("0");
        }

        canvas.save();
        // Moves down past the top padding, the text line and a 4 px gap, plus half of any spare
        // content height, so the block is centred vertically.
        canvas.translate(mPadLeft, mPadTop + (int) mTextSize + 4 + (mViewHeight - mMinHeight) / 2);
        mPaint.setColor(mBGC);
        // The background covers the track between the end thumb centres and is inset 4 px at top
        // and bottom.
        _bd.set(mThumbOffset, 4, mViewWidth - mThumbOffset, mBoundHeight - 4);
        canvas.drawRect(_bd, mPaint);

        mPaint.setColor(mBoundC);
        // The bound colour fills only the stretch between the two thumbs.
        _bd.set(mThumbOffset + _min, 4, mThumbOffset + _max, mBoundHeight - 4);
        canvas.drawRect(_bd, mPaint);
        canvas.restore();

        canvas.save();
        // The thumb bounds start at 0, so this shift puts the thumb centre at mThumbOffset + _min,
        // the end of the filled stretch.
        canvas.translate(_min + mPadLeft, mPadTop + (int) mTextSize + 4 + (mViewHeight - mMinHeight) / 2);
        mThumbD.draw(canvas);
        canvas.restore();

        canvas.save();
        canvas.translate(_max + mPadLeft, mPadTop + (int) mTextSize + 4 + (mViewHeight - mMinHeight) / 2);
        mThumbD.draw(canvas);
        canvas.restore();

        mPaint.setTextSize(mTextSize);
        mPaint.setColor(mTextC);
        mPaint.setTypeface(Typeface.DEFAULT);

        canvas.save();
        // Labels show value times scale. Their baseline is the top of the bar, so they sit in the
        // text line above it.
        String _tm = _df.format(mMinValue * mValueScale);
        int tm_w = (int) mPaint.measureText(_tm);
        canvas.translate(mPadLeft, mPadTop + (int) mTextSize + 4 + (mViewHeight - mMinHeight) / 2);
        canvas.drawText(_tm, mThumbOffset, 0, mPaint);
        canvas.restore();

        canvas.save();
        _tm = _df.format(mMaxValue * mValueScale);
        tm_w = (int) mPaint.measureText(_tm);
        // The high label is placed by subtracting its measured width and a 10 px margin from the
        // right padding edge.
        canvas.translate(mVWidth - mPadRight - tm_w - 10, mPadTop + (int) mTextSize + 4 + (mViewHeight - mMinHeight) / 2);
        canvas.drawText(_tm, mThumbOffset, 0, mPaint);
        canvas.restore();

        if (mShowText) {
            canvas.save();
            mPaint.setTypeface(Typeface.DEFAULT_BOLD);
            tm_w = (int) mPaint.measureText(mText);
            // The caption is bold and centred on its own measured width.
            canvas.translate(mVWidth / 2 - tm_w / 2, mPadTop + (int) mTextSize + 4 + (mViewHeight - mMinHeight) / 2);
            canvas.drawText(mText, mThumbOffset, 0, mPaint);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for the minimum size plus padding; resolveSize lets an exact or at-most measure
        // spec override it.
        int _mw = mMinWidth + (getPaddingLeft() + getPaddingRight());
        int _mh = mMinHeight + (getPaddingTop() + getPaddingBottom());
        int _tmw = resolveSize(_mw, widthMeasureSpec);
        int _tmh = resolveSize(_mh, heightMeasureSpec);
        setMeasuredDimension(_tmw, _tmh);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // Bounds go first because setMinMax clamps against the current bounds.
        setBound(ss.min_bound, ss.max_bound);
        setMinMax(ss.min_value, ss.max_value);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.min_bound = mMinBound;
        ss.max_bound = mMaxBound;
        ss.min_value = mMinValue;
        ss.max_value = mMaxValue;

        return ss;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Caches size and padding for the touch and draw math; until the first call, the defaults
        // of 100 and 40 apply.
        mVWidth = w;
        mVHeight = h;
        mPadTop = getPaddingTop();
        mPadBottom = getPaddingBottom();
        mPadLeft = getPaddingLeft();
        mPadRight = getPaddingRight();
        mViewWidth = mVWidth - mPadRight - mPadLeft;
        mViewHeight = mVHeight - mPadBottom - mPadTop;
    }

    // Handle touch event.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            setPressed(true);
            if (onStartTrackingTouch(event) != 0) {
                trackTouchEvent(event);
            } else {
                // A press that misses both thumbs returns false, which leaves the gesture to other
                // views.
                setPressed(false);
                return false;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            trackTouchEvent(event);
            // Keeps a scrolling parent from taking over in mid-drag.
            attemptClaimDrag();
            break;
        case MotionEvent.ACTION_UP:
            // Applies the release position before dropping the grab.
            trackTouchEvent(event);
            onStopTrackingTouch();
            setPressed(false);
            invalidate();
            break;
        case MotionEvent.ACTION_CANCEL:
            // A cancel ends the drag without applying the last position.
            onStopTrackingTouch();
            setPressed(false);
            invalidate();
            break;
        }

        return true;
    }

    /**
     * Accepts the ends in either order. Values already set are not clamped again here, so call
     * setMinMax after changing the bounds.
     */
    public void setBound(int min, int max) {
        if (max < min) {
            mMinBound = max;
            mMaxBound = min;
        } else {
            mMinBound = min;
            mMaxBound = max;
        }

        postInvalidate();
    }

    // You can only set min and max value only there values are between bound.
    public void setMinMax(int min, int max) {
        // With bounds 0..100, setMinMax(120, -5) swaps to -5 and 120, then clamps to 0 and 100.
        if (min > max) {
            int temp = min;
            min = max;
            max = temp;
        }

        if (min < mMinBound)
            min = mMinBound;
        if (min > mMaxBound)
            min = mMaxBound;

        if (max > mMaxBound)
            max = mMaxBound;
        if (max < mMinBound)
            max = mMinBound;

        mMinValue = min;
        mMaxValue = max;

        postInvalidate();
    }

    static class SavedState extends BaseSavedState {
        int min_bound;
        int max_bound;
        int min_value;
        int max_value;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Fields are read in the same order writeToParcel writes them. Changing one order without
         * the other would mix up the values.
         */
        private SavedState(Parcel in) {
            super(in);
            min_bound = in.readInt();
            max_bound = in.readInt();
            min_value = in.readInt();
            max_value = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(min_bound);
            out.writeInt(max_bound);
            out.writeInt(min_value);
            out.writeInt(max_value);
        }

        /**
         * Parcelable looks for this static CREATOR field to rebuild the state from a parcel.
         */
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
