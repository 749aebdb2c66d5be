/*
 * Shows a swipeable gallery of bundled photo assets and lets the user share the current photo or
 * set it as wallpaper. The photo list comes from a string array resource, and both getPhotoPath
 * and the pager adapter put the same asset folder in front of each entry, so pager page N maps to
 * array entry N. Page changes and the captions menu item push the shared captionState into live
 * page fragments, which the adapter tracks through weak references keyed by position. Wallpaper
 * requests go through ensureStoragePermission. It either calls setAsWallpaper at once or waits for
 * onRequestPermissionsResult with request code 2, and setAsWallpaper exports the asset with
 * exportPhoto before handing a MediaStore URI to a chooser.
 */
package com.mivorio.dev660614.app726625;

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

public class Gallery120875_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
	/**
	 * Static, so every instance of this activity shares one helper; isOptionSet queries it with
	 * the key "none".
	 */
	private static MivorioActivity.OptionHelper activityHelper = new MivorioActivity.OptionHelper();

	/**
	 * Set to 2 before the rationale dialog can request the permission, and
	 * onRequestPermissionsResult only acts on code 2, so the two values must stay equal.
	 */
	private int permissionRequestCode;

	/**
	 * Registered in onCreate and unregistered in onDestroy; it shows a toast only while
	 * wallpaperPending is true.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

	/**
	 * Raised just before a direct WallpaperManager.setStream call and lowered either by the
	 * receiver when the wallpaper-changed broadcast arrives or by the IOException handler.
	 */
	private boolean wallpaperPending = false;
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	int pendingIndex = -1;
	/**
	 * When true, onCreate opens the page given by the launching intent's index_position extra.
	 */
	private boolean useIntentIndex = true;
	/**
	 * Gates the wallpaper entries in both menus and the whole body of setAsWallpaper.
	 */
	private boolean wallpaperEnabled =!ShareUtils.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = false;
	/**
	 * Caption visibility applied to pages: it starts from captionsEnabled, is restored from a
	 * saved bundle (missing key reads as true), and is flipped by the captions menu item.
	 */
	private boolean captionState = captionsEnabled;
	/**
	 * Filled in onCreate and handed to every fragment the adapter builds.
	 */
	private ImageLoader imageLoader = null;

	// Copies the photo asset into the public Pictures folder and returns its file URI.
	private Uri exportPhoto(int index, boolean isWallpaper)
	{
		Uri resultUri = null;
		// getPhotoPath gives an empty string for an out-of-range index or a blank entry; that
		// skips the export and the method returns null.
		String source = getPhotoPath(index);
		if (source != "")
		{
			Uri imageUri = Uri.parse(source);
			if (imageUri != null)
			{
				String fileName = imageUri.getLastPathSegment();
				// The extension keeps its leading dot, e.g. an asset named a.png gives ".png".
				String extension = fileName.substring(fileName.lastIndexOf("."));
				String baseFileName = "image";
				// Wallpaper exports use the base name "wallpaper"; other exports use the asset's
				// full file name as the base.
				if (isWallpaper)
				{
					baseFileName = "wallpaper";
					if (fileName != null && !"".equals(fileName))
						extension = fileName.substring(fileName.lastIndexOf("."));
					else
						extension = ".jpg";
				}
				else
				{
					if (fileName != null && !"".equals(fileName))
					{
						baseFileName = fileName;
						extension = fileName.substring(fileName.lastIndexOf("."));
					}
					else
						extension = ".jpg";
				}

				File destPath;
				// Froyo and later ask the platform for the public Pictures directory; older
				// releases build the same location by hand under external storage.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO){
					destPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Dragon DBZ HD Anime Wallpaper");}
				else{
					destPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Dragon DBZ HD Anime Wallpaper");}

				// Creates the folder on first use so that uniqueFileUrl and FileOutputStream have
				// a parent directory to work in.
				if (!destPath.exists())
				{
					destPath.mkdirs();
				}

				String dest = destPath.getAbsolutePath();
				if (dest != null)
				{
					dest = uniqueFileUrl(dest, baseFileName, extension);
				}

				File destFile = null;
				Uri destUri = null;

				if (dest != null)
				{
					destUri = Uri.parse(dest);
					if (destUri != null)
						destFile = new File(destUri.getPath());
				}
				if (destFile != null)
				{
					try
					{
						// AssetManager.openFd throws an IOException for assets stored compressed
						// in the package, so such a photo ends in the catch below and its file is
						// deleted.
						copyAssetToFile(getResources().getAssets().openFd(source), destFile);
						// Asks the media scanner to index the new file so that galleries, and the
						// MediaStore lookup in setAsWallpaper, can find it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
					}
					catch (IOException e)
					{
						e.printStackTrace();
						destFile.delete();
					}
				}
				// Returned whether or not the copy succeeded. A failed copy is deleted above, and
				// setAsWallpaper only inserts a MediaStore row when the file exists.
				resultUri = destUri;
			}
		}
		return resultUri;
	}
	
	private static String uniqueFileUrl(String destPath, String baseFileName, String extension)
	{
		int tries = 0;
		String fileName = baseFileName + extension;
		File destinationFile = new File(destPath, fileName);
		while (destinationFile.exists())
		{
			tries++;
			fileName = baseFileName + tries + extension;
			destinationFile = new File(destPath, fileName);
		}
		return "file://" + destPath + File.separator + fileName;
	}

	/**
	 * Indexes outside the adapter's range are ignored, such as position + 1 on the last page
	 * during a scroll. FragmentStatePagerAdapter.instantiateItem returns the fragment it already
	 * holds for a position and otherwise builds one through getItem.
	 */
	private void updatePageCaptions(int index, boolean enable, boolean forceUpdate)
	{
		if (index >= 0 && index < pagerAdapter.getCount())
		{
			PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, index);
			if (fragment != null)
				fragment.setCaptionVisible(enable, forceUpdate);
		}
	}

	/**
	 * Copies in 8 KB chunks until read returns -1. Both streams are closed in finally, and an
	 * IOException from copying or closing is logged and rethrown to exportPhoto, which deletes the
	 * destination file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File destFile) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;
		try
		{
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(assetFileDescriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destFile));

			int read;

			while ((read = in.read(buffer)) != -1)
				out.write(buffer, 0, read);

		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
		// Do nothing
	}

	/**
	 * During a swipe two pages can be visible, the one at position and the next one, so both get
	 * the current caption state.
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		updatePageCaptions(position, captionState, false);
		updatePageCaptions(position + 1, captionState, false);
	}

	@Override
	public final void onPageSelected(int position)
	{
		updatePageCaptions(position, captionState, false);
	}

	@Override
	protected final String getActivityType()
	{
		return "Photo";
	}

	@Override
	protected final String getActivityTitle()
	{
		return getString(R.string.Gallery120875_activity_title);
	}

	@Override
	protected final boolean isOptionSet()
	{
		return activityHelper.isSet(this, "none");
	}

	@Override
	protected final void setContentLayout()
	{
		setContentView(R.layout.photo_main);
	}

	@Override
	protected final boolean isDetailView()
	{
		return true;
	}

	/**
	 * Maps the two unpinned detail styles from the base class to their pinned counterparts; any
	 * other style passes through unchanged.
	 */
	@Override
	protected final int getThemeStyle()
	{
		int result = super.getThemeStyle();
		switch (result)
		{
			case R.style.DetailOverrides_UnpinnedWithBackgroundImage:
				return R.style.DetailOverrides_PinnedWithBackgroundImage;
			case R.style.DetailOverrides_UnpinnedNoImage:
				return R.style.DetailOverrides_PinnedNoImage;
		}
		return result;
	}

	@Override
	public final void refreshAds()
	{
		super.refreshAds();
		// After the base refresh, the banner in this layout's own content ad slot is loaded again.
		AdHelper.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
	}

	/**
	 * Inner, non-static class so it can read and clear the activity's wallpaperPending flag. A
	 * wallpaper change from any source shows the toast while a direct set is pending.
	 */
	private final class WallpaperChangedReceiver extends BroadcastReceiver
	{

		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// The group id carries the action (1 for wallpaper, 3 for share), because
		// onContextItemSelected switches on the group id and not on the item id.
		if (wallpaperEnabled) menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		if (shareEnabled) menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int currentIndex = pager.getCurrentItem();
		if (currentIndex == -1)
		{
			return super.onContextItemSelected(item);
		}
		else
		{
			switch (item.getGroupId())
			{
				case 1:
					// Goes through the permission check rather than straight to setAsWallpaper,
					// because the export writes to external storage.
					if (wallpaperEnabled) {ensureStoragePermission();}
					return true;
				case 2:
					return true;
				case 3:
					if (shareEnabled)
					{
						// createShareIntent returns null when the page has no photo; in that case
						// nothing is started.
						Intent intent = createShareIntent(currentIndex);
						if (intent != null)
							startActivity(intent);
					}
					return true;
				default:
					return super.onContextItemSelected(item);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setupActionBar();
		// A saved caption state takes priority over the default when the activity is recreated.
		if (savedInstanceState != null)
		{
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		}
		else
		{
			captionState = captionsEnabled;
		}
		imageLoader = ImageLoader.getInstance(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		// captionState and imageLoader must be set before the adapter creates pages, because getItem
		// passes both to each new fragment.
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		registerForContextMenu(pager);
		// Puts a 16dp gap between pages, converted to pixels for the screen density; at density
		// 2.0 this is 32 px.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		// The activity itself receives page events so that captions stay in sync while swiping.
		pager.setOnPageChangeListener(this);
		if (useIntentIndex)
		{
			Bundle extras = getIntent().getExtras();
			// -1 means no index was passed, and the pager stays on its first page; smoothScroll
			// false jumps straight to the target page without animating through the pages before
			// it.
			int selectedIndex = (extras != null) ? extras.getInt("index_position", -1) : -1;
			if (selectedIndex != -1)
				pager.setCurrentItem(selectedIndex, false);
		}

		AdHelper.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		if (savedInstanceState != null)
		{
			// Stores the caption toggle so a recreated activity reopens with the same visibility.
			savedInstanceState.putBoolean("CaptionState", captionState);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			// Reads the same key that onCreate reads, and does so before handing the bundle to the
			// base restore.
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null)
		{
			// The inflated menu keeps the captions and wallpaper items only when those features
			// are enabled.
			if (!captionsEnabled) {menu.removeItem(R.id.captions);}
			if (!wallpaperEnabled){menu.removeItem(R.id.set_as_wallpaper);}
		}
		// The share item is added in code rather than inflated, and it is always shown in the
		// action bar with the share icon.
		if (shareEnabled) {
			MenuItem item = menu.add(
					Menu.NONE,
					R.id.share,
					Menu.NONE,
					R.string.options_menu_share
			);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.captions:
				// Flips the shared state and forces the current page to update, then walks every
				// tracked fragment so that pages still held off-screen match too. Pages created
				// later pick up the state from getItem.
				captionState = !captionState;
				int currentItem = pager.getCurrentItem();
				updatePageCaptions(currentItem, captionState, true);
				for (int i = 0; i < pagerAdapter.getCount(); i++)
				{
					Fragment fragment = null;
					// A position may have no entry, or its reference may have been cleared by
					// destroyItem; both give a null fragment, which is skipped.
					WeakReference<Fragment> fragRef = pagerAdapter.fragmentRefs.get(i);
					if (fragRef != null)
						fragment = fragRef.get();
					PhotoViewerFragment f = (PhotoViewerFragment) fragment;
					// The current page is skipped here because it was already updated with
					// forceUpdate true.
					if (i != currentItem && f != null)
						f.setCaptionVisible(captionState, false);
				}
				return true;
			case R.id.set_as_wallpaper:
				ensureStoragePermission();
				return true;
			case R.id.share:
				int currentIndex = pager.getCurrentItem();
				Intent intent = createShareIntent(currentIndex);
				startActivity(intent);
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Preferred path: export the photo, resolve it to a MediaStore content URI and offer
	 * ACTION_ATTACH_DATA through a chooser. If no activity handles it, WallpaperFallback is shown
	 * when available; otherwise the asset is streamed straight into WallpaperManager. Before
	 * Gingerbread, unless preferChooser() is true, only the direct path is used.
	 */
	private void setAsWallpaper(int index)
	{
		if (wallpaperEnabled)
		{
			//Try intent-based wallpaper setting for API level 9 and above:
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.preferChooser())
			{
				if (wallpaperEnabled){
					String source = getPhotoPath(index);
					if (source != "")
					{
						// wallpaperEnabled is known to be true at this point, so the exported file
						// gets the "wallpaper" base name.
						Uri wallpaperUri = exportPhoto(index, wallpaperEnabled);

						File imageFile = new File(wallpaperUri.getPath());
						Uri imageUri = null;
						String imageFilePath = imageFile.getAbsolutePath();

						// Looks for an existing MediaStore row whose DATA column holds this file's
						// absolute path.
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[] {imageFilePath}, null );
						if (cursor != null && cursor.moveToFirst()) {
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
				        } else if (imageFile.exists()) {
				            // With no matching row, a row is inserted directly so there is a
				            // content URI to hand out. If the file does not exist, no row is made,
				            // imageUri stays null and the method ends without further action.
				            ContentValues values = new ContentValues();
				            values.put(MediaStore.Images.Media.DATA, imageFilePath);
				            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				        }
						// The cursor is closed whichever branch resolved the URI.
						if (cursor != null) {
							cursor.close();
						}

						if (imageUri != null)
						{
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(imageUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							// The read and write grants let the app the user picks open the
							// MediaStore content URI.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try
							{
								startActivity(chooser);
								return;
							}
							catch (ActivityNotFoundException e)
							{
								if (WallpaperFallback.isAvailable())
								{
									WallpaperFallback.show(this);
									return;
								}
								try
								{

									if (source != "")
									{
										try
										{
											// The flag is raised before setStream so the
											// wallpaper-changed broadcast shows the success toast;
											// an IOException lowers it again.
											wallpaperPending = true;
											InputStream wallpaperStream = getResources().getAssets().open(source);
											WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
											wallpaperManager.setStream(wallpaperStream);
											wallpaperStream.close();
										}
										catch (IOException ex)
										{
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}

								}
								catch (NullPointerException e2)
								{
								}
							}
						}
					}

				}
			}
			else //Fallback for API level < 9:
			{
				// On this branch nothing is exported to storage; only the asset stream is read.
				String source = getPhotoPath(index);
				if (source != "")
				{
					try
					{
						wallpaperPending = true;
						InputStream wallpaperStream = getResources().getAssets().open(source);
						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						wallpaperManager.setStream(wallpaperStream);
						wallpaperStream.close();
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
	 * Builds an ACTION_SEND for image/jpeg whose stream URI is the provider authority followed by
	 * the asset path from getPhotoPath. It returns null when sharing is off or the index has no
	 * photo; otherwise it returns the send intent wrapped in a chooser.
	 */
	private Intent createShareIntent(int currentIndex)
	{
		Intent intent = null;
		if (shareEnabled){
			if (shareEnabled)
			{

					intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/jpeg");
					String photoPath = getPhotoPath(currentIndex);
					if (photoPath != "")
					{
						intent.putExtra(Intent.EXTRA_STREAM,
								Uri.parse("content://com.mivorio.dev660614.app726625.provider.FileAssetProvider/" + photoPath));
					}
					else
					{
						intent = null;
					}
			}

			if (intent != null)
				intent = Intent.createChooser(intent, getString(R.string.share_using));
		}
		return intent;
	}

	private String getPhotoPath(int currentIndex)
	{
		String result = "";
		// The array is read again from resources on every call; an index below zero or past the
		// end, or a blank entry, leaves the empty result.
		String[] fileNames = getResources().getStringArray(R.array.Gallery120875_photo_files);

		if (currentIndex >= 0 && currentIndex < fileNames.length && !fileNames[currentIndex].isEmpty())
		{
			result ="Gallery120875/gallery_726625_660614_120875/" + fileNames[currentIndex];}
		return result;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * FragmentStatePagerAdapter destroys and recreates page fragments as they leave and come back
	 * into range. The weak references let the activity reach live pages without keeping destroyed
	 * ones in memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Maps a position to a weak fragment reference; instantiateItem replaces the entry, and
		 * destroyItem clears it but leaves it in the map.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);
			WeakReference<Fragment> fragRef = fragmentRefs.get(position);
			if (fragRef != null) {fragRef.clear();}
		}

		@Override
		public final int getCount()
		{
			// The page count is the length of the photo file array; getItem indexes the titles and
			// captions arrays with the same position, so they must be at least as long.
			return getResources().getStringArray(R.array.Gallery120875_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position)
		{
			Fragment result = null;
			Resources resources = getResources();
			if (resources != null)
			{
				String[] photoFiles = resources.getStringArray(R.array.Gallery120875_photo_files);
				String[] photoTitles = resources.getStringArray(R.array.Gallery120875_photo_titles);
				String[] photoCaptions = resources.getStringArray(R.array.Gallery120875_photo_captions);

				// Each page gets the asset path, title and caption at the same index, plus the
				// current captionState and the shared imageLoader.
				if (photoFiles != null && photoTitles != null && photoCaptions != null)
					result = PhotoViewerFragment.newInstance("Gallery120875/gallery_726625_660614_120875/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionState, imageLoader);
			}
			return result;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position)
		{
			// Every call refreshes the weak reference for its position, including calls made
			// through updatePageCaptions.
			Object res = super.instantiateItem(container, position);
			if (res != null)
			{
				PhotoViewerFragment fragment = (PhotoViewerFragment) res;
				WeakReference<Fragment> fragRef = fragmentRefs.get(position);
				if (fragRef != null) {fragRef.clear();}
				fragmentRefs.put(position, new WeakReference<>(fragment));
			}
			return res;
		}
	}

	// Asks for storage access if needed, then sets the current photo as wallpaper.
	private void ensureStoragePermission() {
		permissionRequestCode = 2;
		String writePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;

		int writeState = android.support.v4.content.ContextCompat.checkSelfPermission(this, writePermission);
		// If the permission is already granted, setAsWallpaper runs for the current page at once.
		// Otherwise the user is either shown an explanation first or asked directly; both requests
		// use code 2, and the answer arrives in onRequestPermissionsResult.
		if (writeState != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(
					this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

				// Only the OK button requests the permission; Cancel closes the dialog and drops
				// the wallpaper request.
				DialogInterface.OnClickListener response = new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						switch (which){
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery120875_Content.this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										permissionRequestCode);
								break;
							default:
								break;
						}
					}
				};

				String message = getString(R.string.file_save_permission_request);

				new android.support.v7.app.AlertDialog.Builder(this)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, response)
						.setNegativeButton(android.R.string.cancel, response)
						.create()
						.show();

			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						2);
			}
		} else
			setAsWallpaper(pager.getCurrentItem());
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult)
	{
		switch (requestCode) {
			case 2: {
				// An empty result array, which Android delivers when the request is interrupted,
				// counts as denied. The current page is read when the answer arrives, so the
				// wallpaper comes from the page showing at that time.
				if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED)
					setAsWallpaper(pager.getCurrentItem());
				break;
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permission, grantResult);
				break;
			}
		}
	}
}
