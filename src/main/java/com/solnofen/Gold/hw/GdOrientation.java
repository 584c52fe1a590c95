/*
 * Turns accelerometer and magnetic-field readings into a compass heading in degrees and passes it
 * to an Event listener. Raw readings from each sensor are smoothed by lowPass and kept in separate
 * fields; once both have arrived, every new reading rebuilds a rotation matrix, remaps it for the
 * display rotation and extracts the azimuth. Call onResume with the current Surface rotation to
 * start listening and onPause to stop.
 */
package com.solnofen.Gold.hw;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;

public class GdOrientation implements SensorEventListener {
	public interface Event {
		void onOrientationChanged(float ori);
	}

	private static final int MATRIX_SIZE = 16;
	
	private Context _ctx = null;
	
	private Sensor _a_sensor = null;
	private Sensor _m_sensor = null;
	
	private float[] _accelerometer_values = null;
	private float[] _magnetic_values = null;
	
	private Sensor _o_sensor = null;
	private boolean _support_ori_sensor = false;
	
	private float _ori = 0;
	private int _display_rotate = 0;
	
	private SensorManager _s_manager = null;	
	
	private Event _event = null;
	
	public GdOrientation(Context ctx, Event event) {
		_ctx = ctx;
		_event = event;
		
		_s_manager = (SensorManager)_ctx.getSystemService(Context.SENSOR_SERVICE);
		
		if (_s_manager != null) {
			if (_o_sensor != null) {
				_support_ori_sensor = true;
			} else {
				_a_sensor = _s_manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				_m_sensor = _s_manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
			}
		}		
		
	}

	/**
	 * Each new reading moves the filtered value 15% of the way toward the raw value.
	 */
	static final float ALPHA = 0.15f;
	private float _avg_ori = 0;
	/**
	 * Adds or subtracts 360 until the angle lies in [-180, 180], so 370 becomes 10 and -200
	 * becomes 160.
	 */
	public static float normAngle(float value){
        while (value < -180) {
            value += 360;
        }
        
        while (value > 180) {
            value -= 360;
        }
        
        return value;
    }
	
	// Exponential smoothing of sensor readings; updates output in place.
	protected float[] lowPass(float[] input, float[] output) {
	    // The first reading has no previous state, so the raw copy itself becomes the filter
	    // state; later, output 10 with input 20 gives 10 + 0.15 * 10 = 11.5.
	    if (output == null)
	    	return input;

	    for (int i=0; i<input.length; i++) {
	        output[i] = output[i] + ALPHA * (input[i] - output[i]);
	    }
	    return output;
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) { }

	public void onPause() {
		if (_s_manager != null)
			_s_manager.unregisterListener(this);
	}

	/**
	 * The rotation is stored only here, so a display rotation change takes effect only through
	 * another call.
	 */
	public void onResume(int disp_rotate) {
		if (_s_manager != null) {
			if (_support_ori_sensor)
				_s_manager.registerListener(this, _o_sensor, SensorManager.SENSOR_DELAY_GAME);
			else {
				if (_a_sensor != null)
					_s_manager.registerListener(this, _a_sensor, SensorManager.SENSOR_DELAY_GAME);
				
				if (_m_sensor != null)
					_s_manager.registerListener(this, _m_sensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
		
		_display_rotate = disp_rotate;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (_support_ori_sensor)
			_ori = event.values[0];
		else {
			switch (event.sensor.getType()) {
			case Sensor.TYPE_ACCELEROMETER:
				// The clone keeps the filter state separate from the event's own array.
				_accelerometer_values = lowPass(event.values.clone(), _accelerometer_values);
				break;
			case Sensor.TYPE_MAGNETIC_FIELD:
				_magnetic_values = lowPass(event.values.clone(), _magnetic_values);
				break;
			}
		}
		
		// Nothing is computed until both sensors have delivered at least one reading.
		if (_magnetic_values != null && _accelerometer_values != null) {
			float[] out_r = new float[MATRIX_SIZE];
			float[] out_r2 = new float[MATRIX_SIZE];
			// When no rotation matrix can be built, no heading is reported for this reading.
			if (SensorManager.getRotationMatrix(out_r, null, _accelerometer_values, _magnetic_values)) {
				float[] orientation_values = new float[3];
				// Remap axes to match the current display rotation
				switch (_display_rotate) {
					case Surface.ROTATION_90:
						SensorManager.remapCoordinateSystem(out_r, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, out_r2);
						SensorManager.getOrientation(out_r2, orientation_values);					
						break;
					case Surface.ROTATION_180:
						SensorManager.remapCoordinateSystem(out_r, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y, out_r2);
						SensorManager.getOrientation(out_r2, orientation_values);							
						break;
					case Surface.ROTATION_270:
						SensorManager.remapCoordinateSystem(out_r, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, out_r2);
						SensorManager.getOrientation(out_r2, orientation_values);								
						break;
					default:
						SensorManager.getOrientation(out_r, orientation_values);							
						break;
				}
			
				// Element 0 is the azimuth in radians, so 3.5 rad becomes about 200.5 degrees,
				// which normAngle turns into about -159.5.
				_ori = (float)Math.toDegrees(orientation_values[0]) ;
				
				// Without a listener, _ori keeps the degrees without normalizing them.
				if (_event != null) {
					_ori = normAngle(_ori);
					_event.onOrientationChanged(_ori);
				}
			}
		}
	}

}
