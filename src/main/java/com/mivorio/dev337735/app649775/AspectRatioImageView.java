/*
 * Sizes an image view from its drawable's own aspect ratio, optionally capped by a fraction of a
 * chosen ancestor's size. The constructor reads the styled attributes once into final fields. Each
 * onMeasure pass first computes the content space (spec size minus padding), then shrinks it to
 * the ancestor cap if one applies. It then fixes one or both sides to EXACTLY from the drawable's
 * intrinsic ratio before calling ImageView's own measure.
 */
package com.mivorio.dev337735.app649775;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
	private final boolean useWidthRatio;
	private final boolean useHeightRatio;
	/**
	 * Resource id of the ancestor whose size caps this view, or -1 for no cap.
	 */
	private final int ratioParentId;
	/**
	 * Fractions of the ancestor's width and height used as the cap. When both are 1.0 the ancestor
	 * search is skipped, even if an id is set.
	 */
	private final double widthRatio;
	private final double heightRatio;

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
		// aspectFit is a bit set. 0x01 fits the width and derives the height, 0x02 does the
		// reverse, and both set fit the image inside both bounds.
		useWidthRatio = (a.getInt(R.styleable.AspectRatioImageView_aspectFit, 0) & 0x01) == 0x01;
		useHeightRatio = (a.getInt(R.styleable.AspectRatioImageView_aspectFit, 0) & 0x02) == 0x02;
		ratioParentId = a.getResourceId(R.styleable.AspectRatioImageView_ratioParent, -1);
		widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
		heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);

		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		final int totalXPadding = getPaddingLeft() + getPaddingRight();
		final int totalYPadding = getPaddingTop() + getPaddingBottom();

		// In UNSPECIFIED mode the spec size may carry no real bound, so the value here is only
		// meaningful for constrained sides.
		double maxWidth = MeasureSpec.getSize(widthMeasureSpec) - totalXPadding;
		double maxHeight = MeasureSpec.getSize(heightMeasureSpec) - totalYPadding;
		// Example: an ancestor with fixed width 600, widthRatio 0.5 and 20 px of horizontal
		// padding gives a cap of 280. The cap applies only when it is positive and smaller than
		// the current bound.
		if (ratioParentId != -1 && (widthRatio != 1f || heightRatio != 1f)) {
			View parentView = (View) getParent();
			while (parentView != null) {
				if (parentView.getId() == ratioParentId) {
					ViewGroup.LayoutParams parentLp = parentView.getLayoutParams();
					if (parentLp != null) {
						double maxParentWidth =
							(parentLp.width > 0 ? parentLp.width : parentView.getMeasuredWidth()) * widthRatio - totalXPadding;
						double maxParentHeight =
							(parentLp.height > 0 ? parentLp.height : parentView.getMeasuredHeight()) * heightRatio - totalYPadding;
						if (maxParentWidth > 0 && maxWidth > maxParentWidth) {
							maxWidth = maxParentWidth;
						}
						if (maxParentHeight > 0 && maxHeight > maxParentHeight) {
							maxHeight = maxParentHeight;
						}
					}
					// The search stops at the nearest matching ancestor, whether or not that
					// ancestor had layout params.
					break;
				}
				parentView = (View) parentView.getParent();
			}
		}

		Drawable d = getDrawable();

		if (d == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			if (useWidthRatio && useHeightRatio) {
				final double intrinsicWidth = d.getIntrinsicWidth();
				final double intrinsicHeight = d.getIntrinsicHeight();
				// A drawable with no intrinsic size reports -1, so a ratio cannot be formed and
				// normal measuring is used.
				if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
					return;
				}
				// The smaller scale keeps the image inside both bounds. A 200x100 drawable in
				// 300x300 gets scale 1.5 and becomes 300x150 plus padding. An unspecified side, as
				// the height in a vertical scrolling list, is no bound. Adding 0.5 before the
				// cast rounds to the nearest pixel.
				final double scale = heightMode == MeasureSpec.UNSPECIFIED ? Math.abs(maxWidth / intrinsicWidth)
					: widthMode == MeasureSpec.UNSPECIFIED ? Math.abs(maxHeight / intrinsicHeight)
					: Math.min(Math.abs(maxWidth / intrinsicWidth), Math.abs(maxHeight / intrinsicHeight));
				// Padding is added back so the measured size covers both the content and the
				// padding.
				final int scaledWidth = (int) (intrinsicWidth * scale + 0.5) + totalXPadding;
				final int scaledHeight = (int) (intrinsicHeight * scale + 0.5) + totalYPadding;

				super.onMeasure(MeasureSpec.makeMeasureSpec(scaledWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(scaledHeight, MeasureSpec.EXACTLY));
			} else if (useWidthRatio) {
				final double intrinsicHeight = d.getIntrinsicHeight();
				final double intrinsicWidth = d.getIntrinsicWidth();
				if (intrinsicWidth <= 0) {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
					return;
				}
				// Width is kept and height is derived. A 300 px content width with a 200x100
				// drawable gives a height of 150 plus vertical padding.
				final int scaledHeight = (int) (maxWidth * intrinsicHeight / intrinsicWidth + 0.5) + totalYPadding;
				super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(scaledHeight, MeasureSpec.EXACTLY));
			} else if (useHeightRatio) {
				final double intrinsicHeight = d.getIntrinsicHeight();
				final double intrinsicWidth = d.getIntrinsicWidth();
				if (intrinsicHeight <= 0) {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
					return;
				}
				// Mirror of the width case: height is kept and width is derived from it.
				final int scaledWidth = (int) (maxHeight * intrinsicWidth / intrinsicHeight + 0.5) + totalXPadding;
				super.onMeasure(MeasureSpec.makeMeasureSpec(scaledWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
			} else {
				// With neither aspectFit bit set, the view measures like a plain ImageView.
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}
}
