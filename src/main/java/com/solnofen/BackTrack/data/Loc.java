/*
 * Extends an Android Location with an id, a type code, a selection flag and an optional note, so
 * the list and storage code can carry app data with each position. The no-arg constructor passes a
 * null provider.
 */
package com.solnofen.BackTrack.data;

import android.location.Location;

public class Loc extends Location {
	public Loc() {
		super((String) null);
	}

	public Loc(Location l) {
		super(l);
	}

	private long _id = 0;
	private int _type = 0;
	private boolean _selected = false;
	private String _note = null;

	public long getId() {
		return _id;
	}

	public String getNote() {
		return _note;
	}

	public int getType() {
		return _type;
	}

	public boolean isSelected() {
		return _selected;
	}

	public void setId(long id) {
		this._id = id;
	}

	public void setNote(String s) {
		this._note = s;
	}

	public void setSelected(boolean b) {
		this._selected = b;
	}

	public void setType(int type) {
		this._type = type;
	}
}
