package com.mivorio.dev337735.app649775;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, with its title and caption over it. The captions state
 * is kept in the arguments, so a page made again by the pager shows the last state it was given.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ARG_PATH = "path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTIONS_ON = "captionsOn";

	private ImageCache imageCache;
	private View captions;

	public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsOn, ImageCache imageCache) {
		Bundle args = new Bundle();
		args.putString(ARG_PATH, path);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTIONS_ON, captionsOn);
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		fragment.imageCache = imageCache;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
		((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
		((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
		captions = view.findViewById(R.id.captions);
		updateCaptions(args.getBoolean(ARG_CAPTIONS_ON), false);

		// A page restored by the pager after recreation was not given the cache.
		if (imageCache == null) {
			imageCache = ImageCache.getInstance(getActivity());
		}
		String path = args.getString(ARG_PATH);
		ImageView photo = (ImageView) view.findViewById(R.id.photo);
		photo.setTag(path);
		BitmapDrawable drawable = imageCache.loadDrawable(path, new ImageLoadTask(photo, path));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
		}
		registerForContextMenu(photo);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		captions = null;
	}

	/**
	 * Shows or hides the title and caption, fading them when animate is set.
	 */
	public void updateCaptions(final boolean enabled, boolean animate) {
		getArguments().putBoolean(ARG_CAPTIONS_ON, enabled);
		if (captions == null) {
			return;
		}
		final View view = captions;
		view.animate().cancel();
		if (animate) {
			view.setVisibility(View.VISIBLE);
			view.animate().alpha(enabled ? 1f : 0f).withEndAction(new Runnable() {
				@Override
				public void run() {
					view.setVisibility(enabled ? View.VISIBLE : View.GONE);
				}
			});
		} else {
			view.setAlpha(enabled ? 1f : 0f);
			view.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}
}
