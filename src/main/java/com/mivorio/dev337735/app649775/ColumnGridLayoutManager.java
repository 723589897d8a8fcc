/*
 * Grid layout manager that, on large screens, picks a span count so each column's width stays near
 * screen width divided by the base count. Attaching stores a weak reference to the RecyclerView
 * and recomputes the count. If the view has no width yet, a one-shot global layout listener
 * recomputes it after layout. setSpanCount mirrors every value into a field, which becomes the
 * base for the next computation.
 */
package com.mivorio.dev337735.app649775;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
	/**
	 * Last span count set, used as the base count whenever the count is recomputed.
	 */
	protected int spanCount;
	/**
	 * Held weakly so the manager does not keep the view alive. It is cleared on detach, and then
	 * computeSpanCount returns the base count.
	 */
	protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);

	public ColumnGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
		private RecyclerView recyclerView;

		public SpanCountUpdater(RecyclerView recyclerView) {
			this.recyclerView = recyclerView;
		}

		@SuppressWarnings("deprecation")
		@Override
		public final void onGlobalLayout() {
			// Called once the RecyclerView has been laid out and its width is known,
			// so the span count can be recomputed.
			// removeOnGlobalLayoutListener exists only from API 16. Removing the listener makes it
			// run once per registration.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} else {
				recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}

			GridLayoutManager glm = (GridLayoutManager) recyclerView.getLayoutManager();
			glm.setSpanCount(computeSpanCount(spanCount));
		}
	}

	@Override
	public void onAttachedToWindow(RecyclerView recyclerView) {
		super.onAttachedToWindow(recyclerView);
		recyclerViewRef = new WeakReference<RecyclerView>(recyclerView);
		setSpanCount(computeSpanCount(spanCount));
	}

	@Override
	public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(view, recycler);
		recyclerViewRef = new WeakReference<RecyclerView>(null);
	}

	protected final int computeSpanCount(final int defaultCount) {
		RecyclerView recyclerView = recyclerViewRef.get();
		if (recyclerView == null) {
			return defaultCount;
		}
		// A zero width means the view is not laid out yet. The listener repeats this computation
		// once the width is known.
		if (recyclerView.getWidth() == 0) {
			recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
			return defaultCount;
		}

		final Context context = recyclerView.getContext();
		final int spanCount;
		if (DeviceScreenUtils.isLargeScreen(context)) {
			final int recyclerWidth = recyclerView.getWidth();
			// Counts from the base up to base+8 are tried, stopping once the difference starts to
			// grow. Example: screen 1200 and base 3 give a target of 400. With a 1600 px view, 3
			// columns give 533 (diff 133), 4 give 400 (diff 0) and 5 give 320 (diff 80, larger),
			// so 4 is chosen.
			final int targetSpanWidth = DeviceScreenUtils.getScreenWidth(context) / defaultCount;

			int bestSpanCount = defaultCount;
			int bestSpanCountDiff = Integer.MAX_VALUE;
			int previousDiff = Integer.MAX_VALUE;
			for (int count = defaultCount; count < defaultCount + 9; ++count) {
				int spanWidth = recyclerWidth / count;
				int diff = Math.abs(spanWidth - targetSpanWidth);
				if (diff < bestSpanCountDiff) {
					bestSpanCountDiff = diff;
					bestSpanCount = count;
				} else if (diff > previousDiff) {
					break;
				}
				previousDiff = diff;
			}
			spanCount = bestSpanCount;
		} else {
			spanCount = defaultCount;
		}
		return spanCount;
	}

	@Override
	public void setSpanCount(int spanCount) {
		super.setSpanCount(spanCount);
		this.spanCount = spanCount;
	}
}
