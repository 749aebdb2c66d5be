/*
 * Shows a grid of image thumbnails read from the app's assets and lets the user open, share or set
 * each one as wallpaper. onCreate sizes the cells from the display, builds a PhotoAdapter, and
 * registers a wallpaper-change receiver that onDestroy unregisters. Tapping a cell starts a
 * separate content activity at that position. A long press opens a context menu whose item id
 * carries the adapter position. The wallpaper path runs through a storage permission check, then
 * copies the asset to the public Pictures folder, finds or adds its MediaStore row and offers a
 * system chooser, falling back to WallpaperManager.
 */
package com.mivorio.dev660614.app726625;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

public class Gallery120875 extends MivorioActivity implements ItemClickListener {
    /**
     * Evaluated once when the class loads. The nested ThumbnailHolder and the context-menu handler
     * both read it, so the wallpaper option is either on or off for every cell.
     */
    private static boolean wallpaperEnabled = !ShareUtils.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    private static final MivorioActivity.OptionHelper appHelper = new MivorioActivity.OptionHelper();
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 means "not resolved yet"; onCreate fills it in through ContentIdResolver only while it
     * still holds -1.
     */
    int contentId = -1;
    private int lastPosition = -1;
    /**
     * Set to true just before a direct WallpaperManager.setStream call and cleared on failure. The
     * receiver uses it to show a success toast only for changes this activity started. Changes
     * made through the chooser never set it.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Position saved by the context-menu handler, so onRequestPermissionsResult can set the same
     * wallpaper once the permission arrives.
     */
    private int pendingPosition;
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid of spanCount columns with spacing; 0 or any other value selects a
     * single-column list.
     */
    private int layoutType = 1;

    private Uri copyAssetToPictures(int position, boolean isWallpaper) {
        String sourcePath = getAssetPath(position);
        Uri destUri = null;

        if (sourcePath != ""){
            Uri sourceUri = Uri.parse(sourcePath);
            if (sourceUri != null) {
                // The last segment of an asset path such as "Gallery120875/…/x.jpg" is just
                // "x.jpg".
                String fileName = sourceUri.getLastPathSegment();
                int extIndex = fileName.lastIndexOf(".");
                String fileExt = fileName.substring(extIndex);

                if (!isWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    } else {
                        extIndex = fileName.lastIndexOf(".");
                        fileExt = fileName.substring(extIndex);
                        fileName = "wallpaper";
                    }
                }

                File dir = null;
                // Before FROYO there is no public-directory API, so the same Pictures subfolder is
                // built by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Dragon DBZ HD Anime Wallpaper");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Dragon DBZ HD Anime Wallpaper");
                }

                // mkdirs also creates missing parents. Its result is not checked, and a failed
                // copy is handled by the catch below.
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                String path = dir.getAbsolutePath();
                String destPath = null;
                if (path != null) {
                    // Never overwrites an earlier copy. Each call picks the next free numbered
                    // name.
                    destPath = uniqueFilePath(path, fileName, fileExt);
                }
                if (destPath != null) {
                    destUri = Uri.parse(destPath);
                }
                File file = null;
                if (destUri != null) {
                    file = new File(destUri.getPath());
                }
                if (file != null) {
                    try {
                        AssetFileDescriptor src = getResources().getAssets().openFd(sourcePath);
                        copyStream(src, file);
                        // Asks the media scanner to index the new file, so that it can show up in
                        // MediaStore.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(destUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so setWallpaper doesn't offer it.
                        file.delete();
                    }
                }
            }
        }

        return destUri;
    }

    private static String uniqueFilePath(String dir, String fileName, String fileExt) {
        // first try the original name
        String newFileName = fileName + fileExt;
        File f = new File(dir,newFileName);
        int i = 0;
        // add numbers to the name while the file exists
        while (f.exists()) {
            i++;
            newFileName = fileName + i + fileExt;
            f = new File(dir, newFileName);
        }
        return "file://" + dir + File.separator + newFileName;
    }

    /**
     * Streams the asset into dest through an 8192-byte buffer until read returns -1. Any
     * IOException from reading, writing or closing is logged and rethrown, so the caller can
     * delete the partial file. Both streams are closed in finally whether or not the copy
     * succeeded.
     */
    private static void copyStream(AssetFileDescriptor src, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));
            byte[] buffer = new byte[8192];
            int i = -1;
            // read returns how many bytes it filled, which can be fewer than 8192 on the last
            // pass. Writing only i bytes keeps stale buffer contents out of the file.
            while ((i = in.read(buffer)) != -1) {
                out.write(buffer, 0, i);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try{
                if (in != null){
                    in.close();
                }
                if (out != null ){
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to an asset path by prefixing the entry from the photo_files array with
     * the gallery folder. An empty entry yields "", which every caller checks before use. The same
     * adapter position indexes this array and the adapter's photo_index_files array, so the two
     * are read in the same order.
     */
    private String getAssetPath(int position) {
        Resources res = getResources();
        String[] photoFiles = res.getStringArray(R.array.Gallery120875_photo_files);
        String value = "";
        if (!photoFiles[position].isEmpty()) {
            String prePath = "Gallery120875/gallery_726625_660614_120875/";
            String path = photoFiles[position];
            value = prePath + path;
        }
        return value;
    }

    /**
     * Sets the image at position which as wallpaper. From GINGERBREAD on, or when
     * WallpaperFallback prefers it, the copied file gets a MediaStore content Uri and a "set as"
     * chooser is launched. Otherwise the asset stream goes straight to WallpaperManager. Callers
     * reach this only after WRITE_EXTERNAL_STORAGE is granted, because the chooser path writes to
     * public storage.
     */
    private void setWallpaper(int which) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.preferChooser()) {
                if (wallpaperEnabled) {
                    String wallpaperAssetPath = getAssetPath(which);
                    if (wallpaperAssetPath != "") {
                        Uri sourceUri = copyAssetToPictures(which, wallpaperEnabled);
                        File tempFile = new File(sourceUri.getPath());
                        String filePath = tempFile.getAbsolutePath();
                        ContentResolver cr = getContentResolver();
                        // Looks up an existing MediaStore row whose DATA column equals the copy's
                        // absolute path, so a file the scanner already indexed is reused.
                        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] {filePath}, null);
                        Uri tempUri = null;
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            tempUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (tempFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            tempUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (tempUri != null) {
                            Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            attachIntent.setDataAndType(tempUri, "image/*");
                            attachIntent.putExtra("mimeType", "image/*");
                            // The read and write grants let the receiving app open the MediaStore
                            // Uri without its own storage permission.
                            attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chooser start as its own task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(chooserIntent);
                            } catch (android.content.ActivityNotFoundException ex) {
                                // When no app can handle ATTACH_DATA, WallpaperFallback is tried
                                // first, and only then the direct WallpaperManager path.
                                if (WallpaperFallback.isAvailable()) {
                                    WallpaperFallback.show(this);
                                } else {
                                    try {
                                        if (wallpaperAssetPath != "") {
                                            // Set before setStream, because the WALLPAPER_CHANGED
                                            // broadcast can arrive while this method is still
                                            // running, and the receiver needs the flag to show its
                                            // toast.
                                            wallpaperPending = true;
                                            InputStream wallpaperStream = getResources().getAssets().open(wallpaperAssetPath);
                                            WallpaperManager manager = WallpaperManager.getInstance(this);
                                            manager.setStream(wallpaperStream);
                                            wallpaperStream.close();
                                        }
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    } catch (NullPointerException e) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Older platform without the chooser preference. The asset is applied directly,
                // and the success toast comes from the receiver.
                String wallpaperAssetPath = getAssetPath(which);
                if (wallpaperAssetPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream wallpaperStream = getResources().getAssets().open(wallpaperAssetPath);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        manager.setStream(wallpaperStream);
                        wallpaperStream.close();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    public boolean onOptionsItemSelected(MenuItem item){
        return super.onOptionsItemSelected(item);
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected boolean isOptionSet() {
        // Looks up the "none" option key through the shared static OptionHelper.
        return appHelper.isSet(this, "none");
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery120875_activity_title);
    }

    @Override
    protected String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected boolean isRootActivity() {
        return false;
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void refreshAds() {
        super.refreshAds();
        // Ads are set up again in the content ad container after the superclass refresh.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdHelper.setupAds(this, adLayout);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    /**
     * Listens for every WALLPAPER_CHANGED broadcast but reacts only while wallpaperPending is
     * true, then clears the flag. A later change from another app therefore produces no second
     * toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final Gallery120875 activity = Gallery120875.this;
            if (activity.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                activity.wallpaperPending = false;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver is active for the whole
        // life of this activity instance.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (contentId == -1) {
            contentId = ContentIdResolver.resolve(this);
        }

        setupActionBar();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // The cell size starts at a third of the shorter screen side. The column count is then
            // rounded up so the cells fill the width, and the size is recomputed from that count.
            // On 1080x1920: min(360, 640)=360, 1080/360=3 exactly, so the size stays 360. On
            // 1920x1080: 360, 1920/360=5 while 5.33 remains, so 6 columns of 320.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;
            // Integer division truncates. Comparing against the double quotient detects a
            // remainder and adds the extra column.
            if (spanCount < (double)display.getWidth() / thumbnailSize) {
                spanCount += 1;
            }
            thumbnailSize = display.getWidth() / spanCount;

            // The item sizes do not depend on adapter contents, so RecyclerView can skip relayout
            // when items change.
            recyclerView.setHasFixedSize(true);

            switch(layoutType) {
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

            adapter = new PhotoAdapter(this, thumbnailSize, this);

            // Spacing of 4 is applied only to the grid layout. The list layout gets no decoration.
            if (layoutType == 1) {
                int spacing = 4;
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, spacing));
            }

            recyclerView.setAdapter(adapter);
        }

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdHelper.setupAds(this, adLayout);
    }

    /**
     * Binds one square thumbnail per entry of the photo_index_files array. Images are fetched
     * through the shared ImageLoader, and clicks are forwarded to the ItemClickListener given at
     * construction, which is the activity.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private final int thumbnailSize;
        private ItemClickListener clickListener;
        private ImageLoader imageLoader = null;
        int fileListResId = R.array.Gallery120875_photo_index_files;
        String[] filePaths;
        Resources resources;

        public PhotoAdapter(Context context, int sizePixels, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            // The file list is read once here, so getItemCount and onBindViewHolder see the same
            // array for the adapter's lifetime.
            filePaths = resources.getStringArray(fileListResId);
            thumbnailSize = sizePixels;
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount() {
            return filePaths.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder data, int position) {
            ThumbnailHolder holder = (ThumbnailHolder)data;
            if (holder != null && holder.thumbnail != null) {
                String assetPath = "Gallery120875/gallery_726625_660614_120875/" + filePaths[position];
                ThumbnailLoadTask task = new ThumbnailLoadTask(holder.thumbnail, assetPath);
                holder.thumbnail.setTag(assetPath);
                BitmapDrawable image = imageLoader.loadDrawable(assetPath, task);
                if (image != null) {
                    holder.thumbnail.setImageDrawable(image);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
            final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            final View view = layoutInflater.inflate(R.layout.index_grid_entry, parent, false);
            // Every holder gets the same cell size and click listener, taken from the adapter's
            // final fields.
            return new ThumbnailHolder(view, thumbnailSize, this.clickListener);
        }

        /**
         * Holds one grid cell. It forwards taps by adapter position and builds the long-press menu
         * from the two static flags.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            private ItemClickListener clickListener;
            ImageView thumbnail = null;

            public ThumbnailHolder(View view, int thumbSize, ItemClickListener click) {
                super(view);
                this.clickListener = click;
                view.setOnClickListener(this);
                // The context-menu listener is attached only when at least one menu action is
                // enabled, so a long press on a cell with nothing to offer opens no empty menu.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail into a thumbSize square, matching the width share
                    // computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is
                    // being rebound, and the listener receives it as is.
                    final int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position is stored as the menu item's id, and the group id picks the action:
                // 1 for wallpaper, 3 for share. onContextItemSelected decodes both.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Request code carried into the rationale dialog's permission request. The context-menu
     * handler sets it to 2, the code onRequestPermissionsResult handles.
     */
    int permissionRequestCode = 0;

    /**
     * Opens the content activity by class name, passing the tapped position as "index_position".
     * CLEAR_TOP reuses an existing instance in the back stack. If the class cannot be loaded, the
     * tap does nothing.
     */
    @Override
    public void onItemClick(int position) {
        try {
            Class<?> cls = Class.forName("com.mivorio.dev660614.app726625.Gallery120875_Content");
            Intent pagerIntent = new Intent(this, cls);
            pagerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pagerIntent.putExtra("index_position", position);
            Navigator.launch(this, pagerIntent);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Decodes the menu item built in onCreateContextMenu: the item id is the adapter position, and
     * the group id is the action. NO_POSITION and unknown groups go to the superclass. Group 1
     * sets the wallpaper, and group 3 shares the asset.
     */
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1: {
                if (wallpaperEnabled) {
                    permissionRequestCode = 2;
                    pendingPosition = itemId;
                    // With the permission already held, the wallpaper is set at once. Otherwise
                    // the request goes out, explained first by a dialog when Android asks for a
                    // rationale, and the rest continues in onRequestPermissionsResult with
                    // pendingPosition.
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int button) {
                                    switch(button) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery120875.this, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                        default:
                                            break;
                                    }
                                }
                            };
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener);

                            android.support.v7.app.AlertDialog alert = builder.create();
                            alert.show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE},  2);
                        }
                    } else {
                        setWallpaper(pendingPosition);
                    }
                }
                break;
            }
            case 2:
                break;
            case 3:
            {
                if (shareEnabled) {
                    Intent intent = null;
                    if (shareEnabled) {
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("image/jpeg");
                        String assetPath = getAssetPath(itemId);
                        if (assetPath != "") {
                            // Shares the asset through the app's own content provider authority,
                            // so no copy to external storage and no storage permission are needed.
                            String uri = "content://com.mivorio.dev660614.app726625.provider.FileAssetProvider/" + assetPath;
                            sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse(uri));
                            intent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                        }
                    }
                    if (intent != null) {
                        startActivity(intent);
                        return true;
                    }
                }
                break;
            }
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    /**
     * Only code 2, the wallpaper request, is handled here. An empty results array counts as not
     * granted. All other codes go to the superclass.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        switch (requestCode) {
            case 2:
                if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pendingPosition);
                }
                return;
        }

        super.onRequestPermissionsResult(requestCode, permissions, results);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate. Unregistering a receiver that was never
        // registered throws, so the two calls must stay together.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
}
