/*
 * Shows an untitled dialog fragment that hosts a caller-supplied view between a title and OK and
 * Cancel buttons. The title, view, OK state and OK callback can be set before or after the layout
 * exists. Each setter stores its value in a field and, when the layout is already inflated,
 * applies it at once; onCreateView applies whatever was stored earlier. OK dismisses the dialog
 * and then passes the hosted view to the callback, while Cancel or a touch outside only dismisses.
 */
package com.solnofen.BackTrack.dlg;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnofen.BackTrack.R;

public class CustomViewDlg extends DialogFragment {
	public static final String TAG = "simple_dlg_tag";
	static final int CORNER_RADIUS_DP = 10;
	static final int BORDER_WIDTH_DP = 5;
	int _width;
	int _height;
	int _margin;
	int _title_res_id = 0;
	RelativeLayout _child_layout;
	View _child_view;
	Button _ok_btn;
	Button _cancel_btn;
	TextView _title_txt;
	onOKClick _on_click;
	/**
	 * Remembers an OK state requested before the button exists, so onCreateView can apply it once
	 * the button is inflated.
	 */
	boolean _ok_enable = true;

	public interface onOKClick {
		public void okClick(View v);
	}

	public CustomViewDlg() {
	}

	public void enableOK(boolean bEnable) {
		if (_ok_btn != null) {
			_ok_btn.setEnabled(bEnable);
		}
		_ok_enable = bEnable;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Removes the system title bar so that only the layout's own title text is shown.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().setCanceledOnTouchOutside(true);
		View dialog = inflater.inflate(R.layout.custom_view_dlg, container,
				false);
		RelativeLayout content_layout = (RelativeLayout) dialog
				.findViewById(R.id.custom_view_dlg_content);
		_title_txt = (TextView) dialog.findViewById(R.id.custom_view_dlg_title);
		_child_layout = (RelativeLayout) dialog
				.findViewById(R.id.custom_view_dlg_content);
		_ok_btn = (Button) dialog.findViewById(R.id.custom_view_dlg_ok);
		_cancel_btn = (Button) dialog.findViewById(R.id.custom_view_dlg_cancel);

		// A resource id of 0 or less counts as no title and leaves the layout's default text
		// untouched.
		if (_title_res_id > 0) {
			_title_txt.setText(_title_res_id);
		}
		if (_child_view != null && _child_layout != null) {
			// Clears the placeholder content so the hosted view becomes the only child, centered
			// with the same margin on all four sides.
			_child_layout.removeAllViews();
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			p.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			p.setMargins(_margin, _margin, _margin, _margin);
			_child_layout.addView(_child_view, p);
		}

		_ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback runs, and the callback receives the
				// hosted view rather than the button that was clicked.
				dismiss();
				if (_on_click != null) {
					_on_click.okClick(_child_view);
				}
			}
		});
		_ok_btn.setEnabled(_ok_enable);

		_cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		return dialog;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (getDialog() == null)
			return;
	}

	public void setOnOkClick(onOKClick on_click) {
		_on_click = on_click;
	}

	public void setTitle(int id) {
		_title_res_id = id;
		// Unlike onCreateView, this blanks the visible title when the id is 0 or less.
		if (_title_txt != null) {
			if (_title_res_id > 0) {
				_title_txt.setText(_title_res_id);
			} else {
				_title_txt.setText("");
			}
		}
	}

	public void setView(View v) {
		_child_view = v;
		if (_child_layout != null) {
			_child_layout.removeAllViews();
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			p.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			p.setMargins(_margin, _margin, _margin, _margin);
			_child_layout.addView(_child_view, p);
		}
	}
}
