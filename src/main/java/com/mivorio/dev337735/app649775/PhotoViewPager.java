package com.mivorio.dev337735.app649775;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo pager. activeView is the page view in use; the screen clears it when another page is
 * selected.
 */
public class PhotoViewPager extends ViewPager {
	View activeView;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
