/*
 * A horizontal slider view that keeps an integer value between a minimum and a maximum bound. The
 * constructor reads styled attributes for the bounds, the default value, the display scale, the
 * thumb drawable and the label text. onSizeChanged caches the padding and the inner size. Touch
 * handling uses those cached sizes to turn the finger's x position into a value, calls the
 * listener when the value changes, and redraws. onDraw paints the track, the filled part, the
 * thumb and labels showing the stored integer times the scale, and SavedState carries the bounds
 * and value across restarts.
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

public class GdValueBar extends View {
	private Paint mPaint;
	
	private int mBGC, mBoundC;							//background color, bound color
	
	private int mMinWidth = 100;
	private int mMinHeight = 80;
	private int mBoundHeight = 40;
	private float mTextSize = 20;
	private int mViewWidth = 100;
	private int mViewHeight = 40;
	private int mVWidth = 100;
	private int mVHeight = 40;
	private int mPadTop = 0;
	private int mPadBottom = 0;
	private int mPadLeft = 0;
	private int mPadRight = 0;
	private int mMinBound = 0;
	private int mMaxBound = 100;
	private int mThumbOffset;
	private Drawable mThumbD;
	
	private int mValue;
	private float mValueScale = 1;
	private boolean mIntValue = true;
	private boolean mShowText = false;
	private boolean mShowValue = true;
	private boolean mShowThumb = true;
	private String mText = null;
	private int mTextC;							//mTextColor
	
	// event executes when the value is changed
	private ValueChangeEvent mValueChangeEvent = null;
	
	// define an interface for value changed up call back
	public interface ValueChangeEvent {
	    void onValueChange(int value);
	}	
	
	public GdValueBar(Context context) {
		this(context, null);
	}
	
	public GdValueBar(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public GdValueBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.GdValueBar, defStyle, 0);
		
		mPaint = new Paint();		
		mPaint.setAntiAlias(true);
			
		mBGC = Color.GRAY;
		mBoundC = a.getColor(R.styleable.GdValueBar_boundColor, Color.WHITE);
		mThumbD = a.getDrawable(R.styleable.GdValueBar_valueThumb);
		int def_v, min_b, max_b;
		min_b	= a.getInt(R.styleable.GdValueBar_minBound, 0);
		max_b	= a.getInt(R.styleable.GdValueBar_maxBound, 100);
		def_v  = a.getInt(R.styleable.GdValueBar_defValue, (min_b+max_b)/2);
		
		mValueScale = a.getFloat(R.styleable.GdValueBar_valueScaleUnit, 1);		
		// A whole-number scale uses the "0" format in onDraw, while any other scale uses "0.0": a
		// scale of 2.0 shows 50 as "100", and a scale of 0.5 shows 50 as "25.0".
		if(mValueScale==(int)mValueScale)
			mIntValue = true;
		else
			mIntValue = false;
	
		mText = a.getString(R.styleable.GdValueBar_text);
		if(mText != null)
			mShowText = true;
		
		mShowValue = a.getBoolean(R.styleable.GdValueBar_showValue, false);
		mShowThumb = a.getBoolean(R.styleable.GdValueBar_showThumb, true);
		
		mTextC = a.getColor(R.styleable.GdValueBar_textColor, Color.WHITE);
		mTextSize = a.getDimension(R.styleable.GdValueBar_textSize, 20);
		// Half the thumb width is the inset kept at each end of the track, and the thumb height
		// sets the bar height. The minimum height reserves one text line above the bar and one
		// below, plus 4 pixels.
		mThumbOffset = mThumbD.getIntrinsicWidth()/2;
		mBoundHeight = mThumbD.getIntrinsicHeight();
		mMinHeight = mBoundHeight + 2*(int)mTextSize + 4;
		mThumbD.setBounds(0, 0, mThumbD.getIntrinsicWidth(), mThumbD.getIntrinsicHeight());
		
		
		setBound(min_b, max_b); // set min and max bounds, exchange them if they're inverted
		setBound(mMinBound, mMaxBound);
		
		// The value is set after the bounds so that it is clamped to them; with the default bounds
		// 0 and 100, the default value is 50.
		setValue(def_v);
		
		a.recycle(); 
	}

	private void attemptClaimDrag() {
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	} // end attemptClaimDrag
	
	private int getThumbValue(int x) {
		int v;
		// Maps a pixel offset inside the track back to a value, truncating toward zero. With a
		// width of 200, an offset of 10 (track 180) and bounds 0..100, x=90 gives 90*100/180 = 50.
		v = (int)( (float)x*(mMaxBound-mMinBound)/(mViewWidth - 2*mThumbOffset) ) + mMinBound;
		return v;
	} // end getThumbValue
	
	private int setThumbPos(float p) {
		int x;
		// Converts a fraction from 0 to 1 into a pixel offset along the track; 0.5 on a 180-pixel
		// track gives 90.
		x = (int)((mViewWidth - 2*mThumbOffset)*p);
		return x;
	}	
	
	private int setThumbPosByValue(int value) {
		int x;
		float p;
		// Fraction of the bound range the value covers, for example 25 within 0..100 gives 0.25.
		p = (float)(value - mMinBound) / (float)(mMaxBound - mMinBound);
		x = setThumbPos(p);
		return x;
	}
	
	private void trackTouchEvent(MotionEvent event) {
		int x = (int)event.getX();
		float p;
		// Touches before the left end of the track pin to 0, and touches past the right end pin to
		// 1. Otherwise, with padLeft 0 and an offset of 10, x=100 gives (100-10)/180 = 0.5, then
		// pixel 90, then value 50.
		if( x < mPadLeft + mThumbOffset)
			p = 0;
		else if( x > mVWidth-mPadRight-mThumbOffset)
			p = 1;
		else
			p = (float)(x - mPadLeft - mThumbOffset) / (float)(mViewWidth - 2*mThumbOffset);
		x = setThumbPos(p);
		int value = getThumbValue(x);
		// The listener fires only on a real change, but the view redraws on every tracked touch.
		if(mValue!=value) {
			mValue = value;
			
			if(mValueChangeEvent != null)
				mValueChangeEvent.onValueChange(mValue);
			
		} // end if
		invalidate();
	} // end trackTouchEvent

	public int getMaxBound() {
		return mMaxBound;
	}

	public int getMinBound() {
		return mMinBound;
	}

	public void decValue()
	{
		// Unlike touch input, this step does not call the listener. postInvalidate lets it be
		// called from a thread other than the UI thread.
		mValue -= 1;
		if(mValue < mMinBound)
			mValue = mMinBound;
		postInvalidate();
	}
	
	public int getValue()
	{
		return mValue;
	}

	public void incValue()
	{
		mValue+=1;
		if(mValue > mMaxBound)
			mValue = mMaxBound;
		postInvalidate();
	} // end inc
	
	@Override
    protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	
		String text;
		Rect rect = null;
		int thumbC_x;
		int count;
		// The formatter is rebuilt on every draw.
		DecimalFormat df = new DecimalFormat("0.0");
		if(mIntValue)
			df = new DecimalFormat("0");
		
		// draw bound background
		thumbC_x = setThumbPosByValue(mValue);
		
		canvas.save();
		// Moves down by one text line plus 4 pixels, plus half of any extra height so the bar sits
		// vertically centred. A height of 100 against a minimum of 84 adds 8.
		canvas.translate(mPadLeft, mPadTop + (int)mTextSize + 4 + (mViewHeight-mMinHeight)/2);
		mPaint.setColor(mBGC);
		rect = new Rect();
		// The grey track is inset by half the thumb width on both sides and by 4 pixels at the top
		// and bottom.
		rect.set(mThumbOffset, 4, mViewWidth-mThumbOffset, mBoundHeight-4);
		canvas.drawRect(rect, mPaint);
		
		// draw bound
		mPaint.setColor(mBoundC);
		// The filled part runs from the track start to the thumb position, so its end lines up
		// with the thumb's centre.
		rect.set(mThumbOffset, 4, mThumbOffset+thumbC_x, mBoundHeight-4);
		canvas.drawRect(rect, mPaint);
		canvas.restore();

		if(mShowThumb) {
			// draw thumb
			canvas.save();
			// The thumb bounds start at 0, so shifting by thumbC_x places its centre at
			// mThumbOffset + thumbC_x.
			canvas.translate(mPadLeft + thumbC_x, mPadTop + (int)mTextSize + 4 + (mViewHeight-mMinHeight)/2);
			mThumbD.draw(canvas);
			canvas.restore();	// restore canvas to original
		}
		
		
		
		mPaint.setTextSize(mTextSize);
		mPaint.setColor(mTextC);
		mPaint.setTypeface(Typeface.DEFAULT);
		if(mShowValue) {
			// draw min, max text.
			
			// draw but don't change canvas
			// draw min
			canvas.save();
			// The min label's baseline is the top of the bar area, so the text sits just above the
			// bar.
			text = df.format(mMinBound*mValueScale);
			count = (int)mPaint.measureText(text);
			canvas.translate(mPadLeft, mPadTop + (int)mTextSize + 4 + (mViewHeight-mMinHeight)/2);
			canvas.drawText(text, mThumbOffset, 0, mPaint);
			canvas.restore();
			
			// draw max
			canvas.save();
			text = df.format(mMaxBound*mValueScale);
			count = (int)mPaint.measureText(text);
			// The max label is right-aligned: it is shifted left by its measured width plus 10
			// pixels before drawing at mThumbOffset.
			canvas.translate(mVWidth - mPadRight - count - 10, mPadTop + (int)mTextSize + 4 + (mViewHeight-mMinHeight)/2);
			canvas.drawText(text, mThumbOffset, 0, mPaint);
			canvas.restore();
			
			// draw value at vertical down
			canvas.save();
			text = df.format(mValue*mValueScale);
			count = (int)mPaint.measureText(text);
			// The value label is centred under the thumb. Its baseline lies mTextSize +
			// mBoundHeight - 2 pixels below the min label's baseline.
			canvas.translate(mPadLeft + thumbC_x - count/2, mPadTop + 2*(int)mTextSize + 2 + mBoundHeight + (mViewHeight-mMinHeight)/2);
			canvas.drawText(text, mThumbOffset, 0, mPaint);
			canvas.restore();
		} // end if ShowValue
		
		if(mShowText) {
			// draw text on the bar, center
			canvas.save();
			mPaint.setTypeface(Typeface.DEFAULT_BOLD);
			count = (int)mPaint.measureText(mText);
			// The title is centred on the full view width, on the same baseline as the min and max
			// labels.
			canvas.translate((mVWidth)/2-count/2, mPadTop + (int)mTextSize + 4 + (mViewHeight-mMinHeight)/2);
			canvas.drawText(mText, mThumbOffset, 0, mPaint);
			canvas.restore();
		} // end if ShowText
	}// end onDraw(Canvas)
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The wanted size is the minimum content size plus padding. resolveSize lets an exact or
		// at-most parent spec override it.
		int mw = mMinWidth;
		int mh = mMinHeight;
		
		mw += getPaddingLeft() + getPaddingRight();
		mh += getPaddingTop() + getPaddingBottom();
		
		setMeasuredDimension(resolveSize(mw, widthMeasureSpec), resolveSize(mh, heightMeasureSpec));
	}
	
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState( ss.getSuperState() );
		// Bounds are restored before the value so that the clamp in setValue uses them.
		setBound(ss.min_bound, ss.max_bound); // recover previous bound
		setValue(ss.value); // restore previous value
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState( superState );
		ss.min_bound = mMinBound;
		ss.max_bound = mMaxBound;
		ss.value = mValue;
		return ss;
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		// Touch mapping and drawing use these cached sizes. Until this first runs they keep the
		// field defaults, such as a width of 100.
		mVWidth = width;
		mVHeight = height;
		mPadTop = getPaddingTop();
		mPadBottom = getPaddingBottom();
		mPadLeft = getPaddingLeft();
		mPadRight = getPaddingRight();
		mViewWidth = mVWidth - mPadRight - mPadLeft;
		mViewHeight = mVHeight - mPadBottom - mPadTop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled view returns false so the event passes on. An enabled one consumes every
		// action.
		if(isEnabled()) {
			switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					setPressed(true);
					trackTouchEvent(event);
					break;
				case MotionEvent.ACTION_MOVE:
					trackTouchEvent(event);
					// Asks the parent not to intercept later moves, so a scrolling container does
					// not steal the drag.
					attemptClaimDrag();
					break;
				case MotionEvent.ACTION_UP:
					trackTouchEvent(event);
					setPressed(false);
					invalidate();
					break;
				// A cancelled gesture clears the pressed state but leaves the value unchanged.
				case MotionEvent.ACTION_CANCEL:
					setPressed(false);
					invalidate();
					break;
			} // end switch
			return true;
		} 
		return false;
	} // end onTouch
	
	public void setBound(int min, int max) {
		// Equal bounds reach the else branch, which gives the same result.
		if(min < max ) {
			mMinBound = min;
			mMaxBound = max;
		} else {
			mMinBound = max; // min>max
			mMaxBound = min;
		}
		postInvalidate();
	} // end setBound
	
	public void setValue(int v) {
		// limit to valid bounds
		mValue = (v < mMinBound) ? mMinBound : v;
		mValue = (mValue > mMaxBound) ? mMaxBound : mValue;
		postInvalidate();
	} // end setValue
	
	public void setValueChangeEvent(ValueChangeEvent event) {
	    mValueChangeEvent = event;
	} // end setValueChangeEvent
	
	/**
	 * Holds the bounds and the value. The parcel constructor must read the ints in the same order
	 * writeToParcel writes them.
	 */
	static class SavedState extends BaseSavedState
	{
		int min_bound;
		int max_bound;
		int value;
		
		private SavedState(Parcel in) {
			super(in);
			min_bound = in.readInt(); // follow the write order!!
			max_bound = in.readInt();
			value = in.readInt();
		}
		
		SavedState(Parcelable state) {
			super(state);
		}
		
		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(min_bound);
			out.writeInt(max_bound);
			out.writeInt(value);
		}
		
		/**
		 * Used by the framework to rebuild the state from a parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>()
		{
			public SavedState createFromParcel(Parcel in)
			{
				return new SavedState(in);
			}
			
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}
}
