package com.solnofen.BackTrack.view.number_picker;

import android.content.Context;

/**
 * The number picker of the settings dialogs; the framework's picker does the work.
 */
public class NumberPicker extends android.widget.NumberPicker {

	public NumberPicker(Context context) {
		super(context);
	}
}
