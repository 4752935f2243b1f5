/*
 * Gives list rows rounded-corner press highlights: when a touch goes down on a row, the selector
 * drawable is swapped to match where that row sits in the list, and touch interception itself is
 * still left to ListView.
 */
package com.jalvotor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.jalvotor.android.openpos.R;

public class CornerListView extends ListView {
	public CornerListView(Context context) {
		super(context);
	}

	public CornerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int itemnum = pointToPosition(x, y);
			// Touches between or past rows give INVALID_POSITION and leave the current selector
			// unchanged.
			if (itemnum == CornerListView.INVALID_POSITION)
				break;
			else {
				// Picks by row position: a lone row gets round, the first of several gets
				// round_top, the last gets round_bottom, any other gets the plain shape; e.g. with
				// 3 rows, touching position 2 selects round_bottom.
				if (itemnum == 0) {
					if (itemnum == (getAdapter().getCount() - 1)) {
						setSelector(R.drawable.app_list_corner_round);
					} else {
						setSelector(R.drawable.app_list_corner_round_top);
					}
				} else if(itemnum == (getAdapter().getCount()-1)) {
					setSelector(R.drawable.app_list_corner_round_bottom);
				} else {
					setSelector(R.drawable.app_list_corner_shape);
				}
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
