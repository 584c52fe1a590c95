/*
 * Adds no behaviour to SwipeRefreshLayout; its two-argument constructor lets XML layouts inflate
 * it with their attributes.
 */
package com.solnofen.BackTrack.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The pull-to-refresh container of the history pages.
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {

	public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
