/*
 * A grid of the app's screens whose cells show each activity's manifest label. onCreate needs its
 * order: setupLayout() sets the layout that holds R.id.recycler, so the lookup comes after it. The
 * adapter reads the class names once and maps each position to a ComponentName through
 * screenComponent(). The same position comes back through onItemClick, which builds the Intent and
 * hands it to ActivityNavigator, so the interstitial's timing decides when the screen starts.
 */
package com.mivorio.dev337735.app649775;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen that lists the screens of getScreenClassNames() in a grid, each under its label from
 * the manifest. A tap opens that screen.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity implements OnItemClickListener {
	private static final int SPAN_COUNT = 2;

	protected RecyclerView recyclerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call the content view is not set and findViewById below returns null.
		setupLayout();
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		// SPAN_COUNT is only the column count asked for; DashboardTest shows that on a large
		// screen the manager may use more.
		recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, SPAN_COUNT));
		recyclerView.setAdapter(new ScreenAdapter());
	}

	/**
	 * The same list as getActivityClasses(): names relative to the package.
	 */
	protected String[] getScreenClassNames() {
		return getActivityClasses();
	}

	@Override
	protected void setScreenLayout() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.app_name);
	}

	@Override
	public void onItemClick(int position) {
		// The position indexes the same names the adapter listed, so the cell tapped and the
		// screen started match.
		ActivityNavigator.start(this, new Intent().setComponent(screenComponent(getScreenClassNames()[position])));
	}

	/**
	 * The names are relative, so "Gallery207113" becomes the package name, a dot, then
	 * "Gallery207113".
	 */
	private ComponentName screenComponent(String screenClassName) {
		return new ComponentName(this, getPackageName() + "." + screenClassName);
	}

	private final class ScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		/**
		 * Read once, when onCreate builds the adapter; the item count and every bind use this
		 * array.
		 */
		private final String[] screenClassNames = getScreenClassNames();

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
			final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
			};
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read at tap time, not when the holder is made, because a
					// holder is bound to other positions as the grid recycles it.
					onItemClick(holder.getAdapterPosition());
				}
			});
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PackageManager packageManager = getPackageManager();
			CharSequence label;
			try {
				label = packageManager.getActivityInfo(screenComponent(screenClassNames[position]), 0).loadLabel(packageManager);
			} catch (PackageManager.NameNotFoundException e) {
				// An activity the manifest does not declare shows its relative class name instead
				// of a label.
				label = screenClassNames[position];
			}
			((TextView) holder.itemView).setText(label);
		}

		@Override
		public int getItemCount() {
			return screenClassNames.length;
		}
	}
}
