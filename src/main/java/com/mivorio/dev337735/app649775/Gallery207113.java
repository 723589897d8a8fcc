/*
 * Shows a scrollable grid (or list) of photo thumbnails from bundled assets, opens a detail screen
 * when one is tapped, and offers a long-press menu to set a photo as wallpaper or share it.
 * onCreate measures the display to size square thumbnails, then builds the layout manager and
 * PhotoAdapter, whose view holders report taps to onItemClick and build a context menu whose item
 * id is the adapter position. onContextItemSelected routes by menu group. Wallpaper requests first
 * need storage write permission, with the position kept in pendingPhotoPosition until
 * onRequestPermissionsResult. applyWallpaper then either streams the asset to WallpaperManager or
 * copies it to public storage, registers it in MediaStore and offers an attach-data chooser.
 * WallpaperReceiver, registered in onCreate and unregistered in onDestroy, consumes the
 * wallpaperPending flag to show a single success toast.
 */
package com.mivorio.dev337735.app649775;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implementing OnItemClickListener lets the adapter's view holders pass tapped positions straight
 * back to this activity.
 */
public class Gallery207113 extends MivorioActivity implements OnItemClickListener
{
	protected RecyclerView 			recyclerView;
	protected RecyclerView.LayoutManager 	layoutManager;
	Gallery207113.PhotoAdapter adapter;
	
	/**
	 * A value of -1 means no theme has been read yet; onCreate fills it from AppConfig only while
	 * it is still -1.
	 */
	int themeId = -1;
	private int lastSelected = -1;
	/**
	 * True from the start of a direct WallpaperManager write until that write fails or the first
	 * ACTION_WALLPAPER_CHANGED broadcast arrives.
	 */
	private boolean wallpaperPending = false;
	/**
	 * One instance per activity, so the register call in onCreate and the unregister call in
	 * onDestroy act on the same object.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Request code used by the rationale dialog; it is set to 2, the only code
	 * onRequestPermissionsResult handles itself.
	 */
	int permissionRequest;
	/**
	 * Adapter position saved before asking for permission, because the grant arrives later in a
	 * separate callback.
	 */
	private int pendingPhotoPosition;
	
	// context menu
	private static boolean wallpaperEnabled = !ShareIntentFactory.isWallpaperDisabled();
	private static boolean shareEnabled = true;
	
	// layout
	private int columnWidth = 0;
	private int spanCount = 0;
	/**
	 * Any value other than 1 ends up with a LinearLayoutManager, since 0 and the default case both
	 * build one.
	 */
	private int layoutType = 1; // 0=list, 1=grid

	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);

 
		// listen for wallpaper changed by second method
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		
		if(themeId == -1)
		{
    		themeId = AppConfig.getThemeId(this);
		}
		setupLayout();

    	
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if(recyclerView != null) 
        {
        	Display display 	= ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int screenWidth		= display.getWidth(); 
            int screenHeight	= display.getHeight();
            
            // calculate the maximum width of thumbnails for a 3x3 grid in landscape and portrait
            columnWidth = Math.min(screenWidth / 3, screenHeight / 3);
            
            // calculate the number of columns
            spanCount = screenWidth / columnWidth;
            
            // if the screen width does not divide evenly by thumb width add one more to fill space 
	        if (spanCount < ((double)screenWidth / (double)columnWidth)) 
	        {
	        	// Worked example for a 1920x1080 landscape screen: columnWidth = 360, 1920/360 =
	        	// 5, but 5 < 5.33, so spanCount becomes 6 and the width is recomputed below as
	        	// 1920/6 = 320.
	        	spanCount++;
	        }

	        // calculated total width of thumbnails added up now divide by spans
	        columnWidth = screenWidth / spanCount;
           
            // Declares that adapter changes never resize the RecyclerView itself, so it can skip
            // re-measuring on updates.
            recyclerView.setHasFixedSize(true);

            switch(layoutType) 
            {
               case 0: 
            	   	layoutManager = new LinearLayoutManager(this);
	                break;
	                
               case 1: 
            	   	layoutManager = new GridLayoutManager(this, spanCount);
	            	break;
	            	
               default:
            	   	layoutManager = new LinearLayoutManager(this);
                   break;
            }
            
            recyclerView.setLayoutManager(layoutManager);

            // The recomputed columnWidth becomes the square thumbnail size, and the activity is
            // passed as the tap listener.
            adapter = new Gallery207113.PhotoAdapter(this, columnWidth, this);
            
			if (layoutType == 1) 
			{
			    int spacing = 4;
			    // The 4-unit spacing decoration is added only for the grid layout.
			    recyclerView.addItemDecoration(new GridSpacingDecoration(this, spacing));
			}

            recyclerView.setAdapter(adapter);
        }
        
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // loadAds below reloads the content ad into the same layout.
        AdManager.loadContentAd(this, contentAdLayout);
    }
        
	@Override
	public final String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getScreenName()
	{
		return "Photo Index";
	}
	
	@Override
	protected final String getActivityTitle()
	{
		return getString(R.string.Gallery207113_activity_title);
	}
	
	@Override
	protected final boolean isBannerEnabled() 
	{
		// Delegates to the class-wide AdsHelper, passing the key "none".
		return adsHelper.isEnabled(this, "none");
	}

	private static MivorioActivity.AdsHelper adsHelper = new MivorioActivity.AdsHelper();	

	@Override
	protected final void setScreenLayout()
	{
		setContentView(R.layout.photo_index_main);
	}
	
	@Override
	protected final boolean isAdEnabled()
	{
		// Interstitial-style ads are switched off for this screen regardless of any helper
		// setting.
		return false;
	}
	
	@Override
	public final void loadAds()
	{
		// Runs the base ad loading first, then reloads the content ad into the same layout that
		// onCreate used.
		super.loadAds();
		LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdManager.loadContentAd(this, contentAdLayout);
	}

    
    /**
     * Static, so it keeps no reference to the activity. It reads the thumbnail file names once in
     * its constructor and serves one view holder per visible cell.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter 
    {
		private final LayoutInflater 	inflater;
		private ImageCache 				imageCache = null;
		String	 	photoFiles[];
		/**
		 * getPhotoPath resolves full-size paths from a separate array, Gallery207113_photo_files,
		 * using the same position.
		 */
		int 		photoFilesArrayId =  R.array.Gallery207113_photo_index_files;
		Resources 	resources;
	
		/**
	     * The listener that receives notifications when an item is clicked.
	     */
		private OnItemClickListener clickListener;
		
	    public PhotoAdapter(Context context, int thumbSize, OnItemClickListener clickListener) 
	    {
	    	inflater = LayoutInflater.from(context);
	    	imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			// Loaded once; getItemCount reports exactly this array's length.
			photoFiles = resources.getStringArray(photoFilesArrayId);
			
			this.thumbSize = thumbSize;
			this.clickListener = clickListener;
	    }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 
        {
            // Inflates with the parent's context rather than the stored inflater.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
        	
            // Each holder gets thumbSize so it can make its ImageView square.
            return new PhotoViewHolder(v, this.thumbSize, this.clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) 
        {
        	PhotoViewHolder thisHolder = (PhotoViewHolder) holder;
        	// This asset-relative path, a fixed folder prefix plus the file name, is used both as
        	// the cache key and as the view tag.
        	String uri = "Gallery207113/gallery_0/"+photoFiles[position];
        	
			if(thisHolder != null)
			{
				if(thisHolder.thumbnail != null)
				{
			    	ImageLoadTask mLoaderTask = new ImageLoadTask(thisHolder.thumbnail, uri);
			        // The tag is set to the uri before the cache lookup. On a non-null drawable
			        // the image is shown at once and the tag cleared; otherwise the tag stays set
			        // and mLoaderTask is left with the cache.
			        thisHolder.thumbnail.setTag(uri);
			        BitmapDrawable thumb = imageCache.loadDrawable(uri, mLoaderTask);
			        if(thumb != null)
			        {
			        	thisHolder.thumbnail.setImageDrawable(thumb);
			        	thisHolder.thumbnail.setTag(null);
			        }
				}
			}
        }

        @Override
        public final int getItemCount()
        {
            return photoFiles.length;
        }

        /**
         * A ViewHolder	 for this Adapter. This view holder is reused for multiple grid items: one
         * ViewHolder is created for each visible item. When the user scrolls, the contents
         * of each ViewHolder are changed to display the appropriate content for the new
         * position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder 
        	implements View.OnClickListener, View.OnCreateContextMenuListener 
        {
        	
        	/**
        	 * Stays null if the inflated layout has no view with the thumbnail id; bind and
        	 * constructor both check for that.
        	 */
        	ImageView thumbnail = null;
        	
            /**
             * Listener to handle click events for this ViewHolder's view.
             */
            private OnItemClickListener listener;

            public PhotoViewHolder(View itemView, int thumbSize, OnItemClickListener listener) 
            {
                super(itemView);
                this.listener = listener;

                itemView.setOnClickListener(this);
                // The static flags are read when each holder is created, so long-press is wired
                // only if at least one menu option is on.
                if(wallpaperEnabled || shareEnabled)
                {
                	itemView.setOnCreateContextMenuListener(this);
                }

    			thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
    			if(thumbnail != null)
    			{
    				// Sets width and height to the same thumbSize, which makes each cell square.
    				thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
    			}
            }

            @Override
            public final void onClick(View v) 
            {
                if (listener == null) 
                {
                    return; 
                }
                
                // Get the position
                int position = getAdapterPosition();
                listener.onItemClick(position);
            }
            
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
			{
				// The position becomes each menu item's id; onContextItemSelected treats an id of
				// -1 (NO_POSITION) by passing it to the superclass.
				int position = getAdapterPosition();
           	    menu.setHeaderTitle(R.string.photo_context_menu_title);
           	    
           	    if(wallpaperEnabled)
           	    {
           	    	// Group ids 1 (wallpaper) and 3 (share) are the values switched on in
           	    	// onContextItemSelected.
           	    	menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
           	    }
           	    if(shareEnabled)
           	    {
           	    	menu.add(3, position, 0, R.string.photo_context_menu_share);
           	    }
			}         
        }

		private int thumbSize;
    }	
   
    private Uri saveWallpaperFile(int index, boolean isWallpaper)
    {
    	File dFile  = null;
    	Uri dUri 	= null;
    	
		String photoPath = getPhotoPath(index);
		if(photoPath != "")
		{
			Uri assetUri = Uri.parse(photoPath);
			if(assetUri != null)
			{
				String fname = assetUri.getLastPathSegment();
				// ext keeps the leading dot, e.g. ".jpg", so uniqueFileUri can append it directly.
				String ext = fname.substring(fname.lastIndexOf("."));
				if(isWallpaper)
				{
					// set the asset name as the wallpaper
					if(fname != null && !"".equals(fname))
					{
						ext = fname.substring(fname.lastIndexOf("."));
						fname = "wallpaper";						
					}
					else
					{
						ext = ".jpg";
						fname = "wallpaper";						
					}					
				}
				else
				{
					// use default name if not a wallpaper
					if(fname != null && !"".equals(fname))
					{
					}
					else
					{
						ext = ".jpg";
						fname = "image";
					}					
				}
				
				File pictureFile = null;
		        // On Froyo and later the public Pictures directory comes from the platform API;
		        // older versions build the same path from the external storage root.
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) 
		        {
		        	pictureFile = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES),File.separator + "Dinosaur Wallpaper");
		        } 
		        else 
		        {
		        	pictureFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Dinosaur Wallpaper");
		        }
		        if (!pictureFile.exists()) 
		        {
		        	// mkdirs also creates any missing parent folders.
		        	pictureFile.mkdirs();
		        }
		        
		        String uri = pictureFile.getAbsolutePath();
		        if (uri != null)
		        {
		        	uri = uniqueFileUri(uri, fname, ext);
		        }
		        if (uri != null) 
		        {
		        	dUri = Uri.parse(uri);
			    	if (dUri !=null)
			    	{
			    		dFile = new File(dUri.getPath());
			    	}
		        }				
				if(dFile != null)
				{
					try 
					{
						// After determining filename save file in folder 
						AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
						// AssetManager.openFd only works for assets stored uncompressed. Any
						// IOException is logged below and the partial copy deleted, so
						// findMediaUri finds no file and nothing is offered.
						copyAsset(afd, dFile);
						
			    		// Tell the media scanner about the new file so that it is
			    		// immediately available to the user.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dUri);
						sendBroadcast(mediaScanIntent);
					} 
					catch (IOException e) 
					{
						e.printStackTrace();
						// Removes the partially written copy so that no broken image remains in
						// the folder.
						dFile.delete();
					}
				}
			}
		}
        
        return dUri;
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * returns its content Uri. If there is no row but the file exists, it inserts a row holding
     * only DATA and returns the new Uri; otherwise it returns null. The cursor is closed in
     * finally on every one of these paths.
     */
    private static Uri findMediaUri(Context context, File imageFile) 
 	{
         String filePath = imageFile.getAbsolutePath();
         Cursor cursor = context.getContentResolver().query(
                 MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                 new String[] { MediaStore.Images.Media._ID },
                 MediaStore.Images.Media.DATA + "=? ",
                 new String[] { filePath }, null);
         try {
             if (cursor != null && cursor.moveToFirst()) {
                 int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                 // For example, row id 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
                 return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
             } else if (imageFile.exists()) {
                 ContentValues values = new ContentValues();
                 values.put(MediaStore.Images.Media.DATA, filePath);
                 return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
             } else {
                 return null;
             }
         } finally {
             if (cursor != null) {
                 cursor.close();
             }
         }
 	}

    private static String uniqueFileUri(String dir, String fname, String ext)
 	{
    	String fUri = null;
    	String fileName = fname+ext;
    	File wFile = new File(dir, fileName);
    	int i = 0;
    	while(wFile != null && wFile.exists())
    	{
    		i++;
    		fileName = fname+i+ext;
    		wFile = new File(dir, fileName);    		
    	}
    	fUri = "file://"+ dir + File.separator + fileName;
		    	
    	return fUri;
  	}
     
    /**
     * Streams the asset into outFile through an 8 KB buffer. Failures are printed and rethrown so
     * that saveWallpaperFile can delete the partial file. The streams are closed in finally, input
     * before output.
     */
    private static void copyAsset(AssetFileDescriptor afd, File outFile) throws IOException
    {
 		InputStream     is  = null;
 		OutputStream	os  = null;
                
        try 
        {
    		byte[] buf = new byte[8192];
    		int len;
    		is = new BufferedInputStream(afd.createInputStream());
    		os = new BufferedOutputStream(new FileOutputStream(outFile));
    		while ((len = is.read(buf)) != -1) 
            {
    			os.write(buf, 0, len);
    		}
    	} 
    	catch (IOException ie) 
    	{
       		{
        		ie.printStackTrace();
				throw ie;
    		}
    	} finally 
    	{
    		 try 
    		 {
    			 if (is != null) 
    			 {
    				 is.close();
    			 }
    			 if (os != null) 
    			 {
    				 os.close();
    			 }
    		 }
    		 catch (IOException ie) 
    		 {
    		     ie.printStackTrace();
    		     throw ie;
    		 }
    	 }
  	}

	/**
	 * Re-reads the full-size file array on every call and returns the shared folder prefix plus
	 * the entry at index, or an empty string when that entry is empty.
	 */
	private String getPhotoPath(int index)
	{
		String photoUri = "";
		String photoFiles[];
		Resources resources;

		resources = getResources(); 
		int photoFilesArrayId = R.array.Gallery207113_photo_files;
		photoFiles = resources.getStringArray(photoFilesArrayId);
		
		if (photoFiles[index] != "")
		{
			photoUri = "Gallery207113/gallery_0/" + photoFiles[index];
		}
		return photoUri; 
	}
	
    /**
     * On Gingerbread and later, or whenever WallpaperHelper.useChooser() is true, hands off to the
     * chooser. Only on older versions without the chooser does it stream the asset straight into
     * WallpaperManager.
     */
    private void applyWallpaper(int index)
    {
		if(wallpaperEnabled)
		{
			// Set the wallpaper
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser())
			{
				// no direct wallpaper api call. Open chooser app and let user set wallpaper
				openWallpaperChooser(index);
			}
			else
			{
				// less than android 2.3 use the wallpaper api call
				String photoPath = getPhotoPath(index);
				if(photoPath != "")
				{
					try 
					{
						// Set before setStream so the broadcast that follows a successful write
						// triggers the toast; the catch clears it again on failure.
						wallpaperPending = true;
						InputStream wStream = getResources().getAssets().open(photoPath);
						WallpaperManager manager = WallpaperManager.getInstance(this);
						try
						{
							manager.setStream(wStream);
						}
						finally
						{
							// The inner finally closes the asset stream whether setStream succeeds
							// or throws.
							wStream.close();
						}
						getString(R.string.Gallery207113_activity_title);
					} 
					catch (IOException e) 
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
    }
    
    /**
     * Saves a copy of the photo, resolves its MediaStore Uri and offers an ACTION_ATTACH_DATA
     * chooser with read and write grants. If no activity can handle the chooser, it opens the
     * wallpaper picker when one exists, or else writes the asset directly through
     * WallpaperManager.
     */
    private void openWallpaperChooser(int index)
    {
		if(wallpaperEnabled)
		{
			// call the Attach Data option to allow user to set photo as wallpaper
			String photoPath = getPhotoPath(index);
			if(photoPath != "")
			{
				// save photo to the device and get its Uri in the media library
				Uri mediaUri = saveWallpaperFile(index, wallpaperEnabled);
				Uri mediaItemUri = findMediaUri(this, new File(mediaUri.getPath()));
				if(mediaItemUri != null)
				{
					// call chooser to get image apps as well as wallpaper apps
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(mediaItemUri, "image/*");
					// Repeats the MIME type as an extra for receivers that read "mimeType" instead
					// of the intent type.
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// NEW_TASK lets the chosen app start in its own task.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getString(R.string.Gallery207113_activity_title);
					try 
					{
						startActivity(chooser);
					} 
					catch (ActivityNotFoundException e) 
					{
						if(WallpaperHelper.hasWallpaperPicker())
						{
							// no Image/* apps available - let user set wallpaper
							WallpaperHelper.openWallpaperPicker(this);
						}
						else
						{
							// direct call to wallpaper api set wallpaper from asset
							try 
							{
								if(photoPath != "")
								{
									try 
									{
										// Same direct-write sequence as in applyWallpaper,
										// including setting the pending flag before the write and
										// clearing it on IOException.
										wallpaperPending = true;
										InputStream wStream = getResources().getAssets().open(photoPath);
										WallpaperManager manager = WallpaperManager.getInstance(this);
										try
										{
											manager.setStream(wStream);
										}
										finally
										{
											wStream.close();
										}
										getString(R.string.Gallery207113_activity_title);
									} 
									catch (IOException e1) 
									{
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} 
							catch (NullPointerException npe) 
							{
								
							}
						}
					}
				}
			}
		}
    }

    
    @Override
    public void onStart() 
    {
        super.onStart();
    }

    @Override
    public void onStop() 
    {
        super.onStop();
    }

    @Override
    public void onPause() 
    {
    	super.onPause();
    }

    @Override
    public void onResume() 
    {
    	super.onResume();
    }

    @Override
    public void onDestroy() 
    {
    	super.onDestroy();
    	// Paired with the registerReceiver call in onCreate.
    	unregisterReceiver(wallpaperReceiver);
    }
    
    @Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		return super.onCreateOptionsMenu(menu);
	}
	 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * The menu item id carries the adapter position set in onCreateContextMenu, and the group id
	 * selects the action.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		boolean result = true;
	    int index = item.getItemId();
	    if (index == -1) 
	    {
	      return super.onContextItemSelected(item);
	    }
	    
	    switch(item.getGroupId())
        {
         case 1: // set as wallpaper
            if(wallpaperEnabled)
            {
            	// Code 2 is the one onRequestPermissionsResult answers by calling applyWallpaper
            	// with pendingPhotoPosition.
            	permissionRequest = 2;
            	pendingPhotoPosition = index;
            	   
		    	if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) 
		    	{
		    	    // Permission has not been granted. 
		    	    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
		    	    {
		    	        // Show an explanation to the user *asynchronously* . Then request the permission
		    	    	// Receive onRequestPermissionsResult callback if dialog allowed.

		                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() 
			    	    {
			    	        @Override
			    	        public void onClick(DialogInterface dialog, int which) 
			    	        {
			    	            if (which == DialogInterface.BUTTON_POSITIVE)
		    	            	{
	    	            	    	// Only the positive button requests the permission; cancel
	    	            	    	// just closes the dialog, so the saved position is never used.
	    	            	    	ActivityCompat.requestPermissions(Gallery207113.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery207113.this.permissionRequest);
		    	            	}
			    	        }
			    	    };
	    	    		String message = getString(R.string.file_save_permission_request);
		    		    new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
		    	    }
		    	    else
		    	    {
		    			// No explanation needed, we can request the permission directly.
		    	    	// Receive onRequestPermissionsResult callback when dialog allowed.
	            	    ActivityCompat.requestPermissions(Gallery207113.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
		    	    }
		    	}
		    	else
		    	{
			    	// permission previously granted 
	            	//set the wallpaper image uri. Need permission to save data to file system.
		    		applyWallpaper(index);
		    	}
            } 
            break;
            
            case 2: //save image
	            // No view holder adds group 2, so this case only returns true.
	            break;            
            
            case 3: //share
            	if(shareEnabled)
                {
                    String path = getPhotoPath(index);
            		Intent sendIntent = null;
                	if(shareEnabled)
                	{
                		sendIntent = new Intent(Intent.ACTION_SEND);
                	    sendIntent.setType("image/jpeg");
                	    if(path != "")
                	    {
                		    // Points the share stream at the app's FileAssetProvider authority
                		    // with the asset path appended; the type is fixed to image/jpeg.
                		    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev337735.app649775.provider.FileAssetProvider/" + path));
                			// The intent is wrapped in a chooser only when a path exists;
                			// otherwise it is nulled and nothing starts.
                			sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                	    }
                	    else
                	    {
                	    	sendIntent = null;
                	    }
                	}
                	if(sendIntent != null)
                	{
                	    startActivity(sendIntent);
                	}
                }
                break;

            default:
                // Any other group is left to the superclass, which decides the return value.
                return super.onContextItemSelected(item);
	    }
	    
		// Returning true marks the menu selection as consumed.
		return result;	
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) 
	{
	    switch (requestCode) 
	    {
	        case 2: 
	        {
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
	            {
	                // permission was granted
	                //save photo to folder and set as wallpaper
	        		applyWallpaper(pendingPhotoPosition);
	            }
	        }
	        break;
	        
	        default:
	        	// Request codes other than 2 go to the superclass.
	        	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    }
	    
	    return;
	}
	
	//*************************************************************************************
	// Opens the content screen for the clicked photo

	@Override
	public final void onItemClick(int position) 
	{
		try 
		{
			// The detail activity is loaded by class name; if it cannot be found, the exception is
			// swallowed and the tap has no effect.
			Intent intent = new Intent(Gallery207113.this, Class.forName("com.mivorio.dev337735.app649775.Gallery207113_Content"));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The tapped position travels to the detail screen in the "index_position" extra.
			intent.putExtra("index_position", position);
			ActivityNavigator.start(this, intent);
		}
		catch(ClassNotFoundException e)
		{
		}		
	}

	// shows a confirmation once a wallpaper set from this screen has been applied
	final class WallpaperReceiver extends BroadcastReceiver
	{
		private WallpaperReceiver()
		{
		}

		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// Wallpaper changes that this screen did not start are ignored, and clearing the flag
			// limits the toast to one per direct write.
			if(wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
