/*
 * Content provider that serves asset files, taking the URI path after its leading slash as the
 * asset name. Query returns a single row with name, size when known, a JPEG type and a _data
 * value. The open methods return descriptors from the asset manager and turn I/O errors into
 * FileNotFoundException. Insert, update and delete change nothing.
 */
package com.mivorio.dev337735.app649775;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Read-only content provider that serves files from the app's assets as JPEG images.
 */
public class FileAssetProvider extends ContentProvider {
	/**
	 * Set in onCreate and used by every read method.
	 */
	private AssetManager assetManager;

	private static String buildErrorMessage(Uri uri) {
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	@Override
	public boolean onCreate() {
		assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Example: path "/photo.jpg" gives asset name "photo.jpg".
		String fileName = uri.getPath().substring(1); // strip off leading '/'
		long size = 0;
		if (fileName != null) {
			try {
				AssetFileDescriptor afd = assetManager.openFd(fileName);
				if (afd != null) {
					size = afd.getLength();
					afd.close();
				}
			} catch (IOException ioe) {
				// Ignored
			}
		}
		String[] columns;
		// A size of 0 means the asset could not be opened or is empty. In that case the _size
		// column is left out.
		if (size == 0) {
			columns = new String[] {"_display_name", "mime_type", "_data"};
		} else {
			columns = new String[] {"_display_name", "_size", "mime_type", "_data"};
		}
		MatrixCursor cursor = new MatrixCursor(columns);
		if (size == 0) {
			cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
		} else {
			cursor.addRow(new Object[]{uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()});
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI is reported as JPEG, whatever the asset actually contains.
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		// The MIME filter and options are ignored, and the lookup is the same as in openAssetFile.
		AssetFileDescriptor afd;
		String fileName = uri.getPath().substring(1); // strip off leading '/'
		if (fileName == null) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		} else {
			try {
				afd = assetManager.openFd(fileName);
			} catch (IOException ioe) {
				throw new FileNotFoundException(buildErrorMessage(uri));
			}
		}
		return afd;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// The mode is ignored, so descriptors are always opened the same way.
		AssetFileDescriptor afd;
		String fileName = uri.getPath().substring(1); // strip off leading '/'
		if (fileName == null) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		} else {
			try {
				afd = assetManager.openFd(fileName);
			} catch (IOException ioe) {
				throw new FileNotFoundException(buildErrorMessage(uri));
			}
		}
		return afd;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
