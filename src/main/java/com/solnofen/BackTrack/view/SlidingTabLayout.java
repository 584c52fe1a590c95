/*
 * Builds one tab view per page of a ViewPager's adapter inside a horizontally scrolling strip, and
 * keeps a bar under the tab of the current page. Layout ids, even distribution and content
 * descriptions are read only while populateTabStrip builds the tabs, so they must be set before
 * setViewPager. A tap on a tab sets the pager's current item. The pager's selection callback then
 * moves the bar through TabStrip.select, and each pager callback is forwarded to the outside
 * listener when one is set.
 */
package com.solnofen.BackTrack.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs over a ViewPager: one tab a page, titled with the adapter's page title through
 * the custom tab view. Tapping a tab shows its page, the selected tab is underlined in the
 * indicator colour, and page changes are handed on to the listener given to
 * setOnPageChangeListener.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	/**
	 * Bar thickness in density-independent pixels, turned into whole pixels in TabStrip's
	 * constructor.
	 */
	static final int INDICATOR_HEIGHT_DIP = 3;

	private final TabStrip _tab_strip;
	private int _tab_view_layout_id;
	private int _tab_view_text_id;
	private boolean _distribute_evenly = false;
	private final SparseArray<String> _content_descriptions = new SparseArray<String>();

	private ViewPager _view_pager;
	private ViewPager.OnPageChangeListener _page_change_listener;

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Stretches the strip to the full width when the tabs are narrower than the view, which
		// gives weighted tabs room to share.
		setFillViewport(true);
		_tab_strip = new TabStrip(context);
		addView(_tab_strip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Only the first colour is used, so at least one must be passed; invalidate redraws the bar in
	 * it.
	 */
	public void setSelectedIndicatorColors(int... colors) {
		_tab_strip._indicator_paint.setColor(colors[0]);
		_tab_strip.invalidate();
	}

	/**
	 * Each tab is inflated from layoutResId and its title set on the TextView textViewId.
	 */
	public void setCustomTabView(int layoutResId, int textViewId) {
		_tab_view_layout_id = layoutResId;
		_tab_view_text_id = textViewId;
	}

	public void setDistributeEvenly(boolean distributeEvenly) {
		_distribute_evenly = distributeEvenly;
	}

	public void setContentDescription(int i, String desc) {
		_content_descriptions.put(i, desc);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		_page_change_listener = listener;
	}

	public void setViewPager(ViewPager viewPager) {
		// Old tabs are cleared first, so a second call rebuilds the row instead of appending to
		// it; a null pager leaves the row empty.
		_tab_strip.removeAllViews();
		_view_pager = viewPager;
		if (viewPager != null) {
			viewPager.addOnPageChangeListener(new InternalViewPagerListener());
			populateTabStrip();
		}
	}

	private void populateTabStrip() {
		final PagerAdapter adapter = _view_pager.getAdapter();
		LayoutInflater inflater = LayoutInflater.from(getContext());

		for (int i = 0; i < adapter.getCount(); i++) {
			View tab_view = inflater.inflate(_tab_view_layout_id, _tab_strip, false);
			TextView title_view = (TextView) tab_view.findViewById(_tab_view_text_id);
			title_view.setText(adapter.getPageTitle(i));

			if (_distribute_evenly) {
				// Zero width with weight 1 splits the strip equally: four tabs in a 400 px strip
				// get 100 px each.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
				tab_view.setLayoutParams(lp);
			}

			// Copied to a final local so each click listener keeps its own index.
			final int position = i;
			tab_view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					_view_pager.setCurrentItem(position);
				}
			});

			// A tab with no stored description keeps whatever its inflated layout gave it.
			String desc = _content_descriptions.get(i, null);
			if (desc != null) {
				tab_view.setContentDescription(desc);
			}

			_tab_strip.addView(tab_view);
		}
		// Puts the bar under the pager's current page, which need not be the first.
		_tab_strip.select(_view_pager.getCurrentItem());
	}

	private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (_page_change_listener != null) {
				_page_change_listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// The bar jumps on selection; scroll offsets are only forwarded, never drawn.
			_tab_strip.select(position);
			if (_page_change_listener != null) {
				_page_change_listener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (_page_change_listener != null) {
				_page_change_listener.onPageScrollStateChanged(state);
			}
		}
	}

	/**
	 * The tabs in a row, with a bar under the selected one.
	 */
	static class TabStrip extends LinearLayout {
		final Paint _indicator_paint = new Paint();
		final int _indicator_height;
		int _selected = 0;

		TabStrip(Context context) {
			super(context);
			// LinearLayout skips onDraw by default, and the bar is drawn there.
			setWillNotDraw(false);
			_indicator_paint.setColor(0xFFFFFFFF);
			// Rounds to the nearest pixel: at density 1.5, 3 × 1.5 + 0.5 = 5.0 gives 5 px; at
			// density 2, 6.5 truncates to 6 px.
			_indicator_height = (int) (INDICATOR_HEIGHT_DIP * getResources().getDisplayMetrics().density + 0.5f);
		}

		void select(int position) {
			_selected = position;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// A position with no tab, such as any position while the strip is empty, draws no bar.
			View tab = getChildAt(_selected);
			if (tab != null) {
				canvas.drawRect(tab.getLeft(), getHeight() - _indicator_height, tab.getRight(), getHeight(), _indicator_paint);
			}
		}
	}
}
