/*
 * Draws a compass dial with a north marker. When a target is set and a location is known, it also
 * draws the target's icon on the rim and the remaining distance; otherwise it shows the heading in
 * degrees and a compass-point name. Each frame is painted into the offscreen bitmap mBit through
 * mCanvas, which onSizeChanged creates at the view's size along with the ring radii, and onDraw
 * then copies that bitmap to the screen. Callers feed state through setBearing, setLocation and
 * setInsideInstance, and drawing happens only while the view is attached.
 */
package com.solnofen.BackTrack.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.location.Location;
import android.view.View;

import com.solnofen.BackTrack.R;
import com.solnofen.BackTrack.util.AppPref;

public class CompassView extends View {

	static final double SQRT_2 = 1.4142;
	
	// final	
	private final int TEXT_SIZE_DIP = 30;
	/**
	 * These sizes are in dips; the constructor turns each into pixels as dip * density + 0.5,
	 * truncated, so 30 dips at density 2 give 60 pixels and 5 dips at density 1.5 give 8.
	 */
	private final int TARGET_DISTANCE_DIP = 5;
	private final int ONE_DIP = 1;
	private final int COMPASS_N_WIDTH_DIP = 10;
	private final int COMPASS_C_WIDTH_DIP = 20;
	private final int COMPASS_PADDING_DIP = 10;
	
	// values	
	private AppPref mPref = null;
	private Bitmap mCar = null;
	private Bitmap mHome = null;
	private Bitmap mFavorite = null;
	private Paint mTextPaint = null;
	private int mTextSize = 28;
	private int mBGSizeHalf = 0;
	private int mBGColor = 0;
	private int mViewWidth = 0, mViewHeight = 0;
	private int mViewWidthHalf = 0, mViewHeightHalf = 0;
	/**
	 * Both values come from the home bitmap, so all three target icons are placed as if they had
	 * its size.
	 */
	private int _target_height = 0;
	private int _target_width_half = 0;
	private int _target_distance = 0;
	private Bitmap mBit = null;
	private Canvas mCanvas = null;
	private Location mCurLocation = null;
	/**
	 * True only between attach and detach; while false, onDraw paints nothing.
	 */
	private boolean mAnimate = false;
	private float mBearing = 0.0f;
	private int mTargetId = 0;
	private float mDirect = 0;
	private float mDistance = 0;
	private float mAccuracy = 0;
	/**
	 * When mDistance is at or below this, the target counts as reached: the inner ring turns the
	 * warning colour and the icon is hidden.
	 */
	private float mInsideDist = 0;
	private String _str_degree = null;
	
	// Compass Drawer
	Paint _compass_circle_paint = null;
	Paint _compass_n_paint = null;
	int _one_dip = 0;
	int _compass_radius_in = 0;
	int _compass_radius_out = 0;
	int _compass_n_w = 0;
	int _compass_n_hw = 0;
	int _compass_padding = 0;
	int _compass_ci_w = 0;
	int _compass_co_w = 0;
	private String[] _str_orientations;
	
	int _compass_ci_color = 0;
	int _compass_co_color = 0;
	int _compass_cii_color = 0;
	
	public CompassView(Context parent, AppPref pref) {
		super(parent);
		mPref = pref;
		mBGColor = 0xFF000000;
		_str_degree = parent.getResources().getString(R.string.str_degree);
		_str_orientations = parent.getResources().getStringArray(R.array.str_orientations);

		mHome = BitmapFactory.decodeResource(parent.getResources(), R.drawable.home);
		mCar = BitmapFactory.decodeResource(parent.getResources(), R.drawable.car);
		mFavorite = BitmapFactory.decodeResource(parent.getResources(), R.drawable.way_point);
		_target_height = mHome.getHeight();
		_target_width_half = mHome.getWidth() / 2;
		_target_distance = (int)(TARGET_DISTANCE_DIP * parent.getResources().getDisplayMetrics().density + 0.5f);
		mTextSize = (int)(TEXT_SIZE_DIP * parent.getResources().getDisplayMetrics().density + 0.5f);
		mTextPaint = new Paint();
		mTextPaint.setTextSize(mTextSize);
		mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mTextPaint.setColor(0xFFFFFFFF);
		mTextPaint.setAntiAlias(true);
		
		_one_dip = (int)(ONE_DIP * parent.getResources().getDisplayMetrics().density + 0.5f);
		_compass_n_w = (int)(COMPASS_N_WIDTH_DIP * parent.getResources().getDisplayMetrics().density + 0.5f);
		_compass_ci_w = (int)(COMPASS_C_WIDTH_DIP * parent.getResources().getDisplayMetrics().density + 0.5f);
		_compass_co_w = _compass_ci_w + _one_dip * 4;
		_compass_n_hw = _compass_n_w / 2;
		_compass_padding = (int)(COMPASS_PADDING_DIP * parent.getResources().getDisplayMetrics().density + 0.5f);
		_compass_ci_color = parent.getResources().getColor(R.color.compass_ci_color);
		_compass_co_color = parent.getResources().getColor(R.color.compass_co_color);
		_compass_cii_color = parent.getResources().getColor(R.color.gps_warning);
		
		_compass_circle_paint = new Paint();
		_compass_circle_paint.setAntiAlias(true);
		_compass_circle_paint.setStyle(Paint.Style.STROKE);
		
		_compass_n_paint = new Paint();
		_compass_n_paint.setColor(parent.getResources().getColor(R.color.compass_co_color));
		_compass_n_paint.setStrokeWidth(_compass_n_w);
		_compass_n_paint.setAntiAlias(true);
		_compass_n_paint.setStrokeCap(Paint.Cap.BUTT);
		_compass_n_paint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * Picks one of eight names from 45-degree buckets centred on each point, each bucket excluding
	 * its lower bound and including its upper one; 100 falls in (67.5, 112.5] and gives index 2.
	 * Any other value, such as 0 to 22.5, anything above 337.5, or a negative number, gives index
	 * 0.
	 */
	private String getBearingString(float bearing) {
		String str_orientation = _str_orientations[0]; // North
		if( (bearing > 22.5) && (bearing <= 67.5) ) {
			str_orientation = _str_orientations[1]; // Northeast
		} else if( (bearing > 67.5) && (bearing <= 112.5) ) {
			str_orientation = _str_orientations[2]; // East
		} else if( (bearing > 112.5) && (bearing <= 157.5) ) {
			str_orientation = _str_orientations[3]; // Southeast
		} else if( (bearing > 157.5) && (bearing <= 202.5) ) {
			str_orientation = _str_orientations[4]; // South
		} else if( (bearing > 202.5) && (bearing <= 247.5) ) {
			str_orientation = _str_orientations[5]; // Southwest
		} else if( (bearing > 247.5) && (bearing <= 292.5) ) {
			str_orientation = _str_orientations[6]; // West
		} else if( (bearing > 292.5) && (bearing <= 337.5) ) {
			str_orientation = _str_orientations[7]; // Northwest
		}
		
		return str_orientation;
	}
	
	public void destroy() {
		if( mBit != null ) {
			mBit.recycle();
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		mAnimate = true;
		
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		mAnimate = false;
		
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if( mAnimate ) {
			mCanvas.save();
			// CLEAR resets the persistent offscreen bitmap to transparent, so the previous frame's
			// rotated marker and text do not remain.
			mCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
			mCanvas.restore();
			
			// draw north bearing
			mCanvas.save();
			RectF rec = new RectF();
			rec.set(mViewWidthHalf - _compass_radius_out, mViewHeightHalf - _compass_radius_out, 
					mViewWidthHalf + _compass_radius_out, mViewHeightHalf + _compass_radius_out);
			mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			mCanvas.rotate(mBearing, mViewWidthHalf, mViewHeightHalf);
			// Android measures arc angles clockwise from 3 o'clock, so a 10-degree sweep starting
			// at 265 is centred on 12 o'clock; the rotation above turns it by mBearing.
			mCanvas.drawArc(rec, 265, 10, false, _compass_n_paint);
			mCanvas.restore();

			mCanvas.save();
			mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			_compass_circle_paint.setStrokeWidth(_compass_co_w);
			_compass_circle_paint.setColor(_compass_co_color);
			// This ring sits 4 dips inside the inner radius with a stroke 4 dips wider. With an
			// inner radius of 195, a stroke of 30 and 2-pixel dips, it spans radii 168 to 206, and
			// the inner ring drawn over it spans 180 to 210, leaving a 12-pixel band of this
			// colour.
			mCanvas.drawCircle(mViewWidthHalf, mViewHeightHalf, _compass_radius_in - _one_dip * 4, _compass_circle_paint);
			
			_compass_circle_paint.setStrokeWidth(_compass_ci_w);
			if( (mTargetId > 0) && (mCurLocation != null) && (mDistance <= mInsideDist) ) {
				_compass_circle_paint.setColor(_compass_cii_color);
			} else {
				_compass_circle_paint.setColor(_compass_ci_color);
			}
			mCanvas.drawCircle(mViewWidthHalf, mViewHeightHalf, _compass_radius_in, _compass_circle_paint);
			mCanvas.restore();
			
			if( (mTargetId > 0) && (mCurLocation != null) ) {
				if( mDistance > mInsideDist ) {
					mCanvas.save();
					mCanvas.rotate(mDirect, mViewWidthHalf, mViewHeightHalf);
					mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
					Bitmap b = mCar;
					switch( mTargetId ) {
					case AppPref.PREF_TYPE_HOME: b = mHome;break;
					case AppPref.PREF_TYPE_CAR: b = mCar;break;
					case AppPref.PREF_TYPE_TREASURE: b = mFavorite;break;
					}
					// The icon is centred horizontally, and its bottom edge rests on the outer
					// radius at 12 o'clock before the rotation by mDirect swings it around the
					// dial.
					mCanvas.drawBitmap(b, mViewWidthHalf - _target_width_half, 
							mViewHeightHalf - _target_height - _compass_radius_out, 
							null);
					mCanvas.restore();
				}
				
				String str = mPref.distanceToString(mDistance);
				int text_len = (int)mTextPaint.measureText(str);
				// The text baseline is a fixed 25 pixels below centre and is not scaled by
				// density.
				mCanvas.drawText(str, mViewWidthHalf - (text_len / 2), mViewHeightHalf + 25, mTextPaint);
			} else {
				// A bearing of -30 becomes 330 and is then mirrored to 30, which is named by index
				// 1. A bearing of 0 becomes 360, is printed as 360 and is named by index 0.
				float face = mBearing < 0 ? mBearing + 360 : mBearing;
				face = 360 - face; // convert to reverse compass
				String str = String.valueOf((int)face)  + _str_degree + " " + getBearingString(face);
				mCanvas.save();
				int text_len = (int)mTextPaint.measureText(str);
				mCanvas.drawText(str, mViewWidthHalf - (text_len / 2), mViewHeightHalf + 25, mTextPaint);
				mCanvas.restore();
			}
			
			canvas.drawBitmap(mBit, new Rect(0, 0, mViewWidth, mViewHeight), new Rect(0, 0, mViewWidth, mViewHeight), null);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if( mBit != null ) {
			mBit.recycle();
		}
		
		mCanvas = new Canvas();
		mBit = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		mViewWidth = w;
		mViewWidthHalf = mViewWidth / 2;
		mViewHeight = h;
		mViewHeightHalf = mViewHeight / 2;
		// For a 480x800 view at density 1.5 (padding 15, marker 15, stroke 30): half the short
		// side is 240, the outer radius is 240-15-15=210 and the inner radius is 195.
		_compass_radius_out = mViewWidth;
		if( mViewHeight < mViewWidth ) {
			_compass_radius_out = mViewHeight;
		}
		
		_compass_radius_out = _compass_radius_out / 2;
		_compass_radius_out = _compass_radius_out - _compass_padding - _compass_n_w;
		_compass_radius_in = _compass_radius_out - (_compass_ci_w / 2);
		
		mCanvas.setBitmap(mBit);
	}
	
	/**
	 * postInvalidate allows calls from any thread and redraws later on the UI thread. A targetid
	 * of 0 or less makes onDraw show the heading instead of a target.
	 */
	public void setBearing(float bearing, int targetid, 
			float a_direct, float a_dist, float a_accu) {
		mBearing = bearing;
		mTargetId = targetid;
		mDirect = a_direct;
		mDistance = a_dist;
		mAccuracy = a_accu;
		
		postInvalidate();
	}
	
	/**
	 * Stores the argument divided by 1000, so 500 becomes 0.5, which is then compared directly
	 * with the distance from setBearing; no redraw is scheduled.
	 */
	public void setInsideInstance(float insmeter ) {
		mInsideDist = insmeter / 1000;
	}

	public void setLocation(Location loc){
		mCurLocation = loc;
		postInvalidate();
	}
}
