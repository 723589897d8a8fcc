package com.mivorio.dev337735.app649775;

/**
 * Receives the adapter position of a tapped entry.
 */
public interface OnItemClickListener {
	void onItemClick(int position);
}
