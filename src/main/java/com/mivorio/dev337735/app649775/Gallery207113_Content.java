/*
 * Shows bundled photo assets in a swipeable pager, one fragment per entry of three parallel string
 * arrays (files, titles, captions), and lets the user set the current photo as wallpaper or share
 * it. The adapter keeps weak references to live fragments by position, so a captions toggle can
 * reach pages other than the current one, while pages created later read captionsShown in getItem.
 * Wallpaper requests from either menu pass through requestStoragePermission and then
 * applyWallpaper. That method either streams the asset to WallpaperManager or saves a public copy,
 * registers it with MediaStore and offers it through a "Set as" chooser. Sharing copies the asset
 * into internal storage and hands out a file provider Uri. The wallpaper receiver is registered in
 * onCreate and unregistered in onDestroy.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Pager screen over the photos listed in R.array.Gallery207113_photo_files. It offers
 * set-as-wallpaper, share and a captions toggle. The captions state is saved under "CaptionState"
 * and kept in captionsShown.
 */
public class Gallery207113_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Listens for ACTION_WALLPAPER_CHANGED. It shows the success toast only when
     * awaitingWallpaperUpdate is set, which only the direct setStream paths do. It clears the
     * flag, so a later change from elsewhere stays silent.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (awaitingWallpaperUpdate)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                awaitingWallpaperUpdate = false;
            }
        }
    }

    /**
     * Besides the normal paging, the adapter records each instantiated fragment in a
     * position-keyed map of weak references. Entries are cleared but never removed, so lookups
     * must check both the map entry and the referent for null.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Read directly by onOptionsItemSelected to push caption changes to off-screen pages. Weak
         * values keep the map from holding destroyed fragments in memory.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fragmentManager)
        {
            super(fragmentManager);
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int position, Object object)
        {
            super.destroyItem(viewGroup, position, object);
            // The reference is cleared after the superclass has removed the fragment, so the
            // caption loop sees a null referent for this position and skips it.
            WeakReference<Fragment> weakReference = this.fragments.get(position);

            if (weakReference != null)
            {
                weakReference.clear();
            }
        }

        @Override
        public final int getCount()
        {
            // The count comes from the files array alone. getItem indexes the titles and captions
            // arrays with the same position, so those arrays need at least as many entries.
            return Gallery207113_Content.this.getResources().getStringArray(R.array.Gallery207113_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position)
        {
            Resources resources = Gallery207113_Content.this.getResources();

            if (resources != null)
            {
                String[] photoFiles = resources.getStringArray(R.array.Gallery207113_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery207113_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery207113_photo_captions);

                if ((photoFiles != null) && (photoTitles != null) && (photoCaptions != null))
                {
                    // The asset path prefix matches getPhotoPath, so the viewer and the save and
                    // share code read the same file. Passing the current captionsShown makes a
                    // newly created page start in the caption state the user last chose.
                    return PhotoViewerFragment.newInstance("Gallery207113/gallery_0/" + photoFiles[position], photoTitles[position], photoCaptions[position], Gallery207113_Content.this.captionsShown, Gallery207113_Content.this.imageCache);
                }
            }

            // Reached only when the resources or one of the arrays is null.
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int position)
        {
            // The superclass returns the fragment for this position, calling getItem when one has
            // to be made. The map is refreshed in either case.
            Object object = super.instantiateItem(viewGroup, position);

            if (object != null)
            {
                WeakReference<Fragment> weakReference = this.fragments.get(position);

                if (weakReference != null)
                {
                    // Any earlier reference for the position is cleared before it is replaced, so
                    // only the newest fragment is tracked.
                    weakReference.clear();
                }

                this.fragments.put(position, new WeakReference<Fragment>((Fragment) object));
            }

            return object;
        }
    }

    /**
     * Static, so every instance of this screen shares one helper.
     */
    private static MivorioActivity.AdsHelper adsHelper = new MivorioActivity.AdsHelper();

    /**
     * Holds the request code for the rationale dialog's listener, which runs later and cannot see
     * a local value.
     */
    private int permissionRequest;
    Gallery207113_Content.PhotoPagerAdapter adapter;
    PhotoViewPager viewPager;

    int themeId = -1;

    /**
     * When true, onCreate jumps to the page named by the "index_position" extra.
     */
    private boolean openAtIndexPosition = true;
    private boolean awaitingWallpaperUpdate = false;
    /**
     * Fixed when the activity is built. It gates the wallpaper menu items and every wallpaper
     * method, and it is also passed as isWallpaper to saveWallpaperFile.
     */
    private boolean wallpaperEnabled = !ShareIntentFactory.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Only a starting value; onCreate replaces it from the saved state or from captionsEnabled.
     */
    private boolean captionsShown = captionsEnabled;

    /**
     * Set in onCreate before the adapter exists, because getItem hands this cache to every
     * fragment it creates.
     */
    private ImageCache imageCache = null;

    private Uri saveWallpaperFile(int photoIndex, boolean isWallpaper) {
        String photoUri = this.getPhotoPath(photoIndex);
        Uri savedUri = null;
        if (photoUri != "") {
            Uri assetUri = Uri.parse(photoUri);
            if (assetUri != null) {
                String lastPathSegment = assetUri.getLastPathSegment();
                // The extension keeps its dot: "rex.png" gives ".png".
                String segmentExtension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                String extension;
                String baseName;
                // For a wallpaper the base name is always "wallpaper". The ".jpg" fallback applies
                // only when the segment is null or empty.
                if (isWallpaper) {
                    if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                        baseName = "wallpaper";
                        extension = segmentExtension;
                    } else {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    baseName = "image";
                    extension = ".jpg";
                } else {
                    baseName = lastPathSegment;
                    extension = segmentExtension;
                }
                File outputPath;
                // Froyo and later use the public Pictures directory. Older releases build the same
                // Pictures path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    outputPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Dinosaur Wallpaper");
                } else {
                    outputPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Dinosaur Wallpaper");
                }

                if (outputPath.exists() == false) {
                    // Creates the folder and any missing parents. If that fails, opening the
                    // output stream in copyAsset throws IOException, which the catch below
                    // handles.
                    outputPath.mkdirs();
                }

                String filePath = outputPath.getAbsolutePath();
                if (filePath != null) {
                    filePath = uniqueFileUri(filePath, baseName, extension);
                }

                Uri fileUri;
                File file;
                if (filePath != null) {
                    fileUri = Uri.parse(filePath);
                    file = fileUri != null ? new File(fileUri.getPath()) : null;
                } else {
                    fileUri = null;
                    file = null;
                }

                if (file != null) {
                    try {
                        AssetFileDescriptor descriptor = this.getResources().getAssets().openFd(photoUri);
                        Gallery207113_Content.copyAsset(descriptor, file);
                        // Asks the media scanner to index the new file so gallery apps can see it.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException ex) {
                        // The partial copy is deleted, so findMediaUri finds no file and nothing
                        // is offered as wallpaper.
                        ex.printStackTrace();
                        file.delete();
                    }
                }
                // Returned even after a failed copy. openWallpaperChooser then finds no file
                // through findMediaUri and does nothing.
                savedUri = fileUri;
            }
        }
        return savedUri;
    }

    /**
     * Looks for the MediaStore image row whose DATA column equals the file's absolute path and
     * builds a content Uri from its _ID. If there is no row but the file exists, it inserts a row
     * holding only DATA and returns the new Uri. It returns null when neither is true.
     */
    private static Uri findMediaUri(Context ctx, File imageLocation) {
        ContentValues values = null;
        String filePath = imageLocation.getAbsolutePath();
        Cursor imageCursor = ctx.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{ filePath }, null);
        Uri insertUri = null;

        if (imageCursor != null && imageCursor.moveToFirst()) {
            int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
            insertUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (imageLocation.exists()) {
            values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            insertUri = ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The cursor is closed on both branches, after the id has been read.
        if (imageCursor != null) {
            imageCursor.close();
        }

        return insertUri;
    }

    private static String uniqueFileUri(String folderPath, String baseFileName, String ext) {
        File file;
        String fileName;
        int count = 0;
        for (fileName = baseFileName + ext, file = new File(folderPath, fileName); file.exists(); fileName = baseFileName + (++count) + ext, file = new File(folderPath, fileName)) {
        }
        return "file://" + folderPath + File.separator + fileName;
    }

    private void updatePhotoFragment(int position, boolean enabled, boolean animate) {
        int count = this.adapter.getCount();
        // Out-of-range positions are ignored. This covers position + 1 on the last page.
        if (position >= 0 && position < count) {
            // Going through instantiateItem returns the existing fragment, or creates one, and
            // also refreshes the adapter's weak map.
            Object frag = this.adapter.instantiateItem(this.viewPager, position);
            if (frag != null) {
                ((PhotoViewerFragment) frag).updateCaptions(enabled, animate);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // During a swipe both the page being left and its right neighbour can be visible, so both
        // get the current caption state without animation.
        updatePhotoFragment(position, this.captionsShown, false);
        updatePhotoFragment(position + 1, this.captionsShown, false);
    }

    /**
     * Copies in 8 KB chunks until read returns -1, closes both streams in the finally block and
     * rethrows any IOException to the caller.
     */
    private static void copyAsset(AssetFileDescriptor src, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            int n = 0;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
        catch (IOException exc) {
            exc.printStackTrace();
            throw exc;
        }
        finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            }
            catch (IOException exc) {
                exc.printStackTrace();
                throw exc;
            }
        }
    }

    private void showAlert(String alertMsg, DialogInterface.OnClickListener listener) {
        // Both buttons share one listener, which tells them apart by the button id it receives.
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(alertMsg).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    /**
     * Builds an ACTION_SEND share intent. It copies the asset into internal files under the
     * current millis plus the extension, e.g. 1700000000000.jpg. Returns null when sharing is off,
     * there is no photo, or any step throws.
     */
    private Intent createShareIntent(int photoIndex) {
        Intent retIntent = null;
        // Checked here as well as in createShareChooser, so a direct call also respects the
        // switch.
        if (this.shareEnabled == true) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String selectedPhotoPath = this.getPhotoPath(photoIndex);
            if (selectedPhotoPath != "") {
                // The extension keeps its dot, so a ".jpg" asset shares as, for example,
                // 1700000000000.jpg.
                String fileType = selectedPhotoPath.substring(selectedPhotoPath.lastIndexOf("."));
                long ts = System.currentTimeMillis();
                String fileName = ts + fileType;
                // Written to the app's internal files directory. Nothing here deletes older share
                // copies.
                File shareFile = new File(this.getFilesDir(), fileName);

                try {
                    InputStream assetFile = this.getAssets().open(selectedPhotoPath);
                    FileOutputStream destFile = null;
                    byte[] tempData = new byte[1024];
                    int count = 0;
                    try {
                        destFile = new FileOutputStream(shareFile);

                        // Copies in 1 KB chunks. The loop stops when read returns -1 at end of
                        // stream.
                        while ((count = assetFile.read(tempData, 0, 1024)) > 0) {
                            destFile.write(tempData, 0, count);
                        }
                    } finally {
                        if (destFile != null) {
                            destFile.close();
                        }
                        assetFile.close();
                    }

                    // The authority is the package name plus ".provider". The read grant lets the
                    // chosen app open the resulting content Uri.
                    Uri fileUri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", shareFile);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);

                    retIntent = shareIntent;
                } catch (Exception ex) {
                    retIntent = null;
                }
            }
        }

        return retIntent;
    }

    /**
     * Wraps the share intent in a chooser. Returns null whenever createShareIntent does.
     */
    private Intent createShareChooser(int photoIndex) {
        Intent retIntent = null;
        if (this.shareEnabled == true) {
            Intent shareIntent = this.createShareIntent(photoIndex);

            if (shareIntent != null) {
                retIntent = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
            }
        }

        return retIntent;
    }

    /**
     * Maps an index to its asset path, for example entry "a.jpg" at index 0 gives
     * "Gallery207113/gallery_0/a.jpg". It returns "" for an out-of-range index or an empty entry,
     * and callers compare against "" to skip the action.
     */
    private String getPhotoPath(int photoIndex) {
        String result = "";
        Resources resources = this.getResources();
        String[] photos = resources.getStringArray(R.array.Gallery207113_photo_files);
        if( (photoIndex >= 0) && (photoIndex < photos.length)) {
            if (photos[photoIndex] != "") {
                result = "Gallery207113/gallery_0/" + photos[photoIndex];
            }
        }

        return result;
    }

    /**
     * Below Gingerbread, and when WallpaperHelper.useChooser() is false, the asset is written
     * straight to WallpaperManager. Every other case goes through the "Set as" chooser.
     */
    private void applyWallpaper(int photoIndex) {
        if (this.wallpaperEnabled == true) {
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.useChooser()) {
                String selectedPhotoPath = this.getPhotoPath(photoIndex);
                if (selectedPhotoPath != "") {
                    try {
                        // Set before setStream so the receiver recognises the resulting broadcast
                        // and shows the success toast. It is reset on failure so no toast follows
                        // the error toast.
                        this.awaitingWallpaperUpdate = true;
                        InputStream imageStream = getResources().getAssets().open(selectedPhotoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(imageStream);
                        } finally {
                            // The stream is closed whether or not setStream succeeds.
                            imageStream.close();
                        }
                        getString(R.string.Gallery207113_activity_title);
                    } catch (IOException ex) {
                        this.awaitingWallpaperUpdate = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // Also covers every Gingerbread-or-later device.
                this.openWallpaperChooser(photoIndex);
            }
        }
    }

    /**
     * Saves a public copy, which needs WRITE_EXTERNAL_STORAGE, and resolves its MediaStore Uri. It
     * then offers ATTACH_DATA so another app sets the wallpaper. Because wallpaperEnabled is true
     * here, the file is named "wallpaper" plus the extension.
     */
    private void openWallpaperChooser(int photoIndex) {
        if (this.wallpaperEnabled == true) {
            String selectedPhotoPath = this.getPhotoPath(photoIndex);
            if (selectedPhotoPath != "") {
                // wallpaperEnabled is passed as isWallpaper, so the saved copy is named
                // "wallpaper" plus the asset's extension.
                Uri wallpaperUri = this.saveWallpaperFile(photoIndex, this.wallpaperEnabled);
                File wallpaperFile = new File(wallpaperUri.getPath());
                // Null when the copy failed and was deleted, in which case no chooser is shown.
                Uri mediaUri = Gallery207113_Content.findMediaUri(this, wallpaperFile);

                if (mediaUri != null) {
                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(mediaUri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    // Grants on the intent let the receiving app read the MediaStore content Uri.
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(attachIntent, this.getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.getString(R.string.Gallery207113_activity_title);

                    try {
                        // Failure to launch falls through to the picker or to setStream below.
                        this.startActivity(chooser);
                    } catch (ActivityNotFoundException ex) {
                        // No app handles ATTACH_DATA, so it opens the wallpaper picker if
                        // there is one, otherwise sets the stream directly.
                        if (WallpaperHelper.hasWallpaperPicker()) {
                            WallpaperHelper.openWallpaperPicker(this);
                        } else {
                            // fallback to legacy if possible
                            try {
                                // only set if there is a photo
                                if (selectedPhotoPath != "") {
                                    try {
                                        // This fallback mirrors applyWallpaper's direct path,
                                        // including the flag that lets the receiver show the
                                        // success toast.
                                        this.awaitingWallpaperUpdate = true;
                                        InputStream imageStream = this.getResources().getAssets().open(selectedPhotoPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(imageStream);
                                        } finally {
                                            imageStream.close();
                                        }
                                        this.getString(R.string.Gallery207113_activity_title);
                                    } catch (IOException ex2) {
                                        this.awaitingWallpaperUpdate = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // do nothing
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Request code 2 must match case 2 in onRequestPermissionsResult, and permissionRequest carries
     * the same value for the rationale dialog. When the permission is already held, the wallpaper
     * is set at once.
     */
    private void requestStoragePermission()
    {
        // Stored so the rationale dialog's listener, which runs later, requests with the same code
        // 2.
        this.permissionRequest = 2;

        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            // When Android advises a rationale, the request is made only after the user presses OK
            // in the dialog. Cancel ends the flow.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                this.showAlert(this.getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener()
                {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int actionId)
                    {
                        if (actionId == DialogInterface.BUTTON_POSITIVE)
                        {
                            ActivityCompat.requestPermissions(Gallery207113_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery207113_Content.this.permissionRequest);
                        }
                    }
                });

                return;
            }

            // Without a rationale the request goes out at once. Its result arrives in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

            return;
        }

        // With the permission already held, the current page's photo is applied straight away.
        Gallery207113_Content.this.applyWallpaper(Gallery207113_Content.this.viewPager.getCurrentItem());
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    @Override
    protected final boolean isAdEnabled()
    {
        // Delegates to the shared static helper with the "none" key.
        return Gallery207113_Content.adsHelper.isEnabled(this, "none");
    }

    @Override
    public final void onPageSelected(int position)
    {
        // The pager's activeView is reset before the newly selected page gets the current caption
        // state.
        this.viewPager.activeView = null;
        updatePhotoFragment(position, this.captionsShown, false);
    }

    @Override
    public final String[] getActivityClasses()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName()
    {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle()
    {
        return this.getString(R.string.Gallery207113_activity_title);
    }

    @Override
    protected final boolean isBannerEnabled()
    {
        return true;
    }

    @Override
    protected final void setScreenLayout()
    {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final int getThemeStyle()
    {
        // Swaps each unpinned detail style for its pinned counterpart, for example UnpinnedNoImage
        // becomes PinnedNoImage. Any other style passes through unchanged.
        int styleId = super.getThemeStyle();

        if (styleId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            styleId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else
        {
            if (styleId == R.style.DetailOverrides_UnpinnedNoImage)
            {
                styleId = R.style.DetailOverrides_PinnedNoImage;
            }
        }

        return styleId;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        boolean status = true;

        int currentIndex = this.viewPager.getCurrentItem();
        if (currentIndex != -1) {
            // Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share.
            // Group 2 is consumed with no action, and other groups go to the superclass.
            switch (item.getGroupId())
            {
                case 1: // set as wallpaper
                    if (this.wallpaperEnabled == true) {
                        // The context menu path goes through the same permission check as the
                        // options menu.
                        this.requestStoragePermission();
                    }
                    break;
                case 2:
                    break;
                case 3: // share
                    if (this.shareEnabled == true) {
                        Intent sharePhotoIntent = this.createShareChooser(currentIndex);
                        if (sharePhotoIntent != null) {
                            this.startActivity(sharePhotoIntent);
                        }
                    }
                    break;
                default:
                    status = super.onContextItemSelected(item);
                    break;
            }
        } else {
            status = super.onContextItemSelected(item);
        }

        return status;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        applyTheme();

        // A missing key defaults to true; a fresh start uses captionsEnabled.
        this.captionsShown = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : this.captionsEnabled;

        // Must run before the adapter is created, because getItem passes this cache to new
        // fragments.
        this.imageCache = ImageCache.getInstance(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy.
        this.registerReceiver(this.wallpaperReceiver, intentFilter);

        this.adapter = new Gallery207113_Content.PhotoPagerAdapter(this.getSupportFragmentManager());
        this.viewPager = (PhotoViewPager) this.findViewById(R.id.pager);
        // A 16 dp gap between pages converted to pixels, for example 32 px at density 2.0.
        this.viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, this.getResources().getDisplayMetrics()));
        this.viewPager.setAdapter(this.adapter);
        this.viewPager.setOnPageChangeListener(this);

        if (this.openAtIndexPosition == true)
        {
            Bundle intentExtras = this.getIntent().getExtras();
            int indexPosition = -1;

            if (intentExtras != null)
            {
                // A missing extra gives -1, which leaves the pager on the page it already shows.
                indexPosition = intentExtras.getInt("index_position", -1);
            }

            if (indexPosition != -1)
            {
                this.viewPager.setCurrentItem(indexPosition, false);
            }
        }

        AdManager.showBanner(this, (LinearLayout) this.findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (this.wallpaperEnabled) {
            // Items are added only when their feature is on. The group ids 1 and 3 are what
            // onContextItemSelected switches on.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater = this.getMenuInflater();
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
        MenuItem menuItem = null;
        if (menu != null)
        {
            if (!this.captionsEnabled)
            {
                // The captions and wallpaper items come from the menu resource and are removed
                // when their features are off.
                menu.removeItem(R.id.captions);
            }

            if (!this.wallpaperEnabled)
            {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (this.shareEnabled)
        {
            // The share item is added in code, always shown in the action bar with a share icon.
            menuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);

            if (menuItem != null)
            {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Matches the registration in onCreate.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.captions:
                // Toggling animates only the current page. Other live pages from the weak map
                // update without animation, and pages created later read the new value in getItem.
                this.captionsShown = !this.captionsShown;
                int currentIndex = this.viewPager.getCurrentItem();
                updatePhotoFragment(currentIndex, this.captionsShown, true);

                int pagerCount = this.adapter.getCount();

                for (int idx = 0; idx < pagerCount; ++idx)
                {
                    // A position with no entry, or whose fragment was cleared or collected, yields
                    // null and is skipped.
                    PhotoViewerFragment viewerFragment = (this.adapter.fragments.get(idx) != null ? (PhotoViewerFragment) this.adapter.fragments.get(idx).get() : null);

                    if ((idx != currentIndex) && (viewerFragment != null))
                    {
                        viewerFragment.updateCaptions(this.captionsShown, false);
                    }
                }

                return true;
            case R.id.set_as_wallpaper:
                // Both wallpaper entry points go through the permission check first.
                this.requestStoragePermission();
                return true;
            case R.id.share:
                int currentItem = this.viewPager.getCurrentItem();
                Intent shareChooser = this.createShareChooser(currentItem);
                if (shareChooser != null) {
                    this.startActivity(shareChooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 2 is the request code used in requestStoragePermission.
            case 2: {  // set wallpaper
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Gallery207113_Content.this.applyWallpaper(Gallery207113_Content.this.viewPager.getCurrentItem());
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            // Runs after onCreate on recreation and reads the same key with the same default of
            // true.
            this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        if (outState != null)
        {
            // The key read back in onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", this.captionsShown);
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
    public final void loadAds()
    {
        super.loadAds();
        // After the superclass loads ads, the content banner is placed in the same layout slot
        // that onCreate used.
        AdManager.showBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }
}
