/*
 * Shows a grid of photo thumbnails bundled as app assets, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. The adapter reads
 * its entries from a string array and loads each thumbnail through an image cache keyed by asset
 * path. The view holder reports taps and builds the context menu, putting the adapter position in
 * each menu item's id. Setting a wallpaper needs the external-storage write permission, so the
 * chosen position waits in pendingPhotoIndex until that permission is known. The photo is then
 * either streamed straight into WallpaperManager or copied into public picture storage and offered
 * through a "set as" chooser, and wallpaperPending ties a direct set to the receiver that shows
 * the success toast.
 */
package com.galvodex.com;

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
import android.support.v7.app.AlertDialog;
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

public class Gallery146786 extends AndromoActivity implements ItemClickListener {
    /**
     * Computed once when the class loads; it decides whether the wallpaper menu entry exists and
     * whether setAsWallpaper does anything.
     */
    private static boolean canSetWallpaper = !FeatureCheck.isWallpaperDisabled();
    private static boolean canShare = true;
    private static AndromoActivity.ThemeResolver themeResolver = new AndromoActivity.ThemeResolver();
    protected RecyclerView recyclerView;
    PhotoAdapter photoAdapter;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 means not loaded yet; onCreate fills it from AppConfig only in that case.
     */
    int themeColor = -1;
    private int selectedPosition = -1;
    /**
     * Raised just before a direct WallpaperManager set and lowered on failure or by the receiver,
     * so the success toast follows a set started from this screen.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();
    /**
     * Request code used by the rationale dialog's permission request; it is set to 2 so
     * onRequestPermissionsResult recognises the answer.
     */
    int permissionRequestCode;
    /**
     * Position chosen in the context menu, kept so it is still known after the asynchronous
     * permission answer arrives.
     */
    private int pendingPhotoIndex;
    /**
     * Both are computed from the display size in onCreate; they stay 0 if the layout has no
     * recycler.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 0 selects a vertical list and 1 a grid; it is fixed at 1 here, so the grid and its spacing
     * decoration are used.
     */
    private int layoutMode = 1;

    private Uri prepareWallpaperUri(int index, boolean isWallpaper) {
        String photoPath = getPhotoPath(index);
        if (photoPath != "") {
            Uri assetUri = Uri.parse(photoPath);
            if (assetUri != null) {
                String lastPathSegment = assetUri.getLastPathSegment();
                // The extension keeps the dot and everything after the last dot: "sky.png" gives
                // ".png", and a name with no dot gives ".jpg".
                String extension = lastPathSegment == null || lastPathSegment.lastIndexOf(".") < 0 ? ".jpg" : lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                // For wallpapers only the extension survives, so the asset "photos/sky.png"
                // becomes "wallpaper.png".
                if (isWallpaper) {
                    if (lastPathSegment == null || "".equals(lastPathSegment) || lastPathSegment.lastIndexOf(".") < 0) {
                        lastPathSegment = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        lastPathSegment = "wallpaper";
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    lastPathSegment = "image";
                    extension = ".jpg";
                }
                File file;
                // From API 8 the platform's public pictures directory is used; older versions
                // build the same path under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Naruto Wallpapers HD 2018");
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Naruto Wallpapers HD 2018");
                }
                // The result of mkdirs is not checked; if the folder cannot be made, the copy
                // below throws and the catch handles it.
                if (!file.exists()) {
                    file.mkdirs();
                }
                String absolutePath = file.getAbsolutePath();
                String fileUrl = null;
                if (absolutePath != null) {
                    fileUrl = buildUniqueFileUrl(absolutePath, lastPathSegment, extension);
                }
                Uri uri;
                if (fileUrl != null) {
                    uri = Uri.parse(fileUrl);
                    if (uri != null) {
                        // The target File is rebuilt from the Uri's path, so the bytes land
                        // exactly where the returned Uri points.
                        file = new File(uri.getPath());
                    } else {
                        file = null;
                    }
                } else {
                    uri = null;
                    file = null;
                }
                if (file != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package;
                        // otherwise it throws an IOException, which reaches the catch below.
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), file);
                        // The scanner broadcast asks the media store to index the new file so
                        // gallery apps and the chooser can see it.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so setAsWallpaper finds no file to offer.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return uri;
            }
        }
        return null;
    }

    // Appends a counter to the base name until no file with that name exists.
    private static String buildUniqueFileUrl(String directory, String baseName, String extension) {
        int i = 0;
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        while (file.exists()) {
            i++;
            fileName = baseName + i + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Streams the asset into the file through an 8 KB buffer, closes both streams in finally and
     * rethrows any IOException after logging it.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            byte[] buffer = new byte[8192];
            bufferedInputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = bufferedInputStream.read(buffer);
                // read returns -1 only at end of stream; writing just the count read keeps a short
                // final chunk from adding stale bytes from the buffer.
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * index must be a valid index into Gallery146786_photo_files. Grid positions come from
     * Gallery146786_photo_index_files, so the two arrays must line up entry for entry.
     */
    private String getPhotoPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery146786_photo_files);
        // An empty array entry gives "", which each caller checks before using the path.
        if (!"".equals(photoFiles[index])) {
            return "Gallery146786/gallery_785731_544672_146786/" + photoFiles[index];
        }
        return "";
    }

    /**
     * Takes one of two routes. Below API 9, unless the helper prefers the chooser, it streams the
     * asset straight into WallpaperManager. Otherwise it copies the asset, finds or adds a media
     * store row for the copy, and opens a "set as" chooser for that content Uri.
     */
    private void setAsWallpaper(int index) {
        Uri uri = null;
        if (canSetWallpaper) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserPreferred()) {
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    try {
                        // The flag goes up before setStream so it is already set when the
                        // wallpaper-changed broadcast reaches the receiver.
                        this.wallpaperPending = true;
                        try (InputStream stream = getResources().getAssets().open(photoPath)) {
                            WallpaperManager.getInstance(this).setStream(stream);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (canSetWallpaper) {
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    // canSetWallpaper is true here, so the copy is named "wallpaper" plus the
                    // asset's extension.
                    File file = new File(prepareWallpaperUri(index, canSetWallpaper).getPath());
                    String absolutePath = file.getAbsolutePath();
                    // Looks up a media store row whose _data column equals the copy's path;
                    // reusing its id avoids adding a second row for the same file.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
                    } else if (file.exists()) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("_data", absolutePath);
                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (uri != null) {
                        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // So the receiving app can open the content Uri.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chooser start in its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException exception) {
                            if (WallpaperHelper.hasAlternative()) {
                                WallpaperHelper.launchAlternative(this);
                            } else {
                                try {
                                    if (photoPath != "") {
                                        try {
                                            this.wallpaperPending = true;
                                            try (InputStream stream = getResources().getAssets().open(photoPath)) {
                                                WallpaperManager.getInstance(this).setStream(stream);
                                            }
                                            getActivityTitleForAnalytics();
                                        } catch (IOException e) {
                                            this.wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException e) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery146786_activity_title);
    }

    /**
     * Reads back what onCreateContextMenu encoded: the item id is the adapter position and the
     * group id is the action, 1 for wallpaper and 3 for share. Group 2 is consumed with no action,
     * and a NO_POSITION id falls through to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        int groupId = menuItem.getGroupId();
        if (itemId != RecyclerView.NO_POSITION) {
            Intent chooser;
            switch (groupId) {
                case 1:
                    if (canSetWallpaper) {
                        this.permissionRequestCode = 2;
                        this.pendingPhotoIndex = itemId;
                        // Any result but PERMISSION_GRANTED asks for the permission, first
                        // showing a rationale dialog when the platform suggests one.
                        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener permissionDialogListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            // Any other button dismisses the dialog without
                                            // requesting the permission.
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery146786.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery146786.this.permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                // Both buttons share one listener, and only the positive button
                                // goes on to request the permission.
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, permissionDialogListener).setNegativeButton(android.R.string.cancel, permissionDialogListener).create().show();
                            } else {
                                // The literal 2 is the same code that permissionRequestCode holds,
                                // so both request paths end in the same result case.
                                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                            }
                        } else {
                            // The permission is already held, so the wallpaper is set right away
                            // for the remembered position.
                            setAsWallpaper(this.pendingPhotoIndex);
                        }
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (canShare) {
                        if (canShare) {
                            // The stream Uri points to the app's asset provider with the asset
                            // path appended, so no copy is made for sharing; the type is always
                            // image/jpeg whatever the file's extension.
                            Intent intent = new Intent("android.intent.action.SEND");
                            intent.setType("image/jpeg");
                            String photoPath = getPhotoPath(itemId);
                            if (photoPath != "") {
                                intent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.galvodex.com.provider.FileAssetProvider/" + photoPath));
                                chooser = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                chooser = null;
                            }
                        } else {
                            chooser = null;
                        }
                        // chooser is null when the photo entry is empty, and then nothing is
                        // started.
                        if (chooser != null) {
                            startActivity(chooser);
                        }
                    }
                    return true;
                default:
                    break;
            }
        }
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public void onCreate(Bundle bundle) {
        int width;
        int height;
        super.onCreate(bundle);
        IntentFilter intentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(this.wallpaperChangedReceiver, intentFilter);
        if (this.themeColor == -1) {
            this.themeColor = AppConfig.getThemeColor(this);
        }
        setToolbarTitle(R.string.Gallery146786_activity_title);
        this.recyclerView = findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display defaultDisplay = ((WindowManager) getSystemService("window")).getDefaultDisplay();
            width = defaultDisplay.getWidth();
            height = defaultDisplay.getHeight();

            // Thumbnails fill the width; at least three fit across the shorter side.
            this.thumbnailSize = Math.min(width / 3, height / 3);
            // Example: a 1080x1920 portrait screen gives size min(360, 640) = 360 and 1080/360 = 3
            // columns exactly. A 1920x1080 landscape screen gives size 360, 1920/360 = 5 in
            // integer division, then 6 columns after the check below, and a final size of 1920/6 =
            // 320.
            this.columnCount = width / this.thumbnailSize;
            // Integer division rounds down; comparing with the exact quotient adds a column
            // whenever a partial thumbnail would be left over.
            if (this.columnCount < (double) width / this.thumbnailSize) {
                this.columnCount++;
            }
            // Dividing the width by the final column count makes the columns fill the row exactly,
            // apart from the remainder of the integer division.
            this.thumbnailSize = width / this.columnCount;
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutMode) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            // The activity is passed as the click listener, so taps arrive in onItemClick.
            this.photoAdapter = new PhotoAdapter(this, this.thumbnailSize, this);
            switch (this.layoutMode) {
                case 1:
                    // The spacing decoration is added only in grid mode.
                    this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
                    break;
            }
            this.recyclerView.setAdapter(this.photoAdapter);
        }
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.AdIds.contentAdId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isParentReachable() {
        // The parent screen is reachable only when the theme resolver reports the "material"
        // theme.
        return themeResolver.isTheme(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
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
    public final void onItemClick(int position) {
        try {
            // The detail class is looked up by name at run time; if it cannot be found, the click
            // does nothing.
            Class<?> cls = Class.forName("com.galvodex.com.Gallery146786_Content");
            Intent intent = new Intent(this, cls);
            // An existing detail activity above this one is reused rather than stacked again.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen gets the tapped grid position under "index_position".
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the registerReceiver call in onCreate; leaving it out would leak the
        // receiver after the activity is destroyed.
        unregisterReceiver(this.wallpaperChangedReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty result array, as after a cancelled request, or a denial leaves the
                // wallpaper unset with no message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(this.pendingPhotoIndex);
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

	/**
	 * Binds each entry of the index file array to a square thumbnail and passes taps and
	 * long-presses to the holders. The item count is the length of that array, read once in the
	 * constructor.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		/**
		 * This is the thumbnail list; full-size files come from a separate array that is indexed
		 * by the same positions.
		 */
		int photoFilesArrayRes = R.array.Gallery146786_photo_index_files;
		Resources resources;
		String[] photoFiles;
		private int thumbnailSize;
		private final LayoutInflater inflater;
		private ItemClickListener clickListener;
		private ImageCache imageCache = null;

		public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener optionalClickListener) {
			this.inflater = LayoutInflater.from(context);
			this.imageCache = ImageCache.getInstance(context);
			this.resources = context.getResources();
			this.photoFiles = this.resources.getStringArray(this.photoFilesArrayRes);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = optionalClickListener;
		}

		@Override
		public final int getItemCount() {
			return this.photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
			if (holder != null && holder.thumbnail != null) {
				// The same folder prefix as getPhotoPath, so a thumbnail entry and a full-size
				// entry resolve to files in one asset folder.
				String localPath = "Gallery146786/gallery_785731_544672_146786/" + this.photoFiles[position];
				ImageLoadTask imageLoadTask = new ImageLoadTask(holder.thumbnail, localPath);
				// The tag records which path this view should show; it is cleared when the cache
				// returns a drawable at once.
				holder.thumbnail.setTag(localPath);
				// When the cache has nothing yet it returns null, and the view keeps its tag and
				// current image while the load task is handed to the cache.
				BitmapDrawable bitmapDrawable = this.imageCache.getDrawable(localPath, imageLoadTask);
				if (bitmapDrawable != null) {
					holder.thumbnail.setImageDrawable(bitmapDrawable);
					holder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			// Inflating with attachToRoot false leaves attaching the row to the RecyclerView.
			return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false), this.thumbnailSize, this.clickListener);
		}

		public static final class PhotoViewHolder
				extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private ItemClickListener itemClickListener;

			public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener optionalItemClickListener) {
				super(itemView);
				this.itemClickListener = optionalItemClickListener;
				itemView.setOnClickListener(this);
				// The long-press menu is hooked up only when at least one of its actions is
				// enabled.
				if (Gallery146786.canSetWallpaper || Gallery146786.canShare) {
					itemView.setOnCreateContextMenuListener(this);
				}
				this.thumbnail = itemView.findViewById(R.id.thumbnail);
				if (this.thumbnail != null) {
					// Each thumbnail is sized to the square edge computed in onCreate.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
					this.thumbnail.setLayoutParams(layoutParams);
				}
			}

			@Override
			public final void onClick(View view) {
				if (this.itemClickListener != null) {
					// getAdapterPosition can be NO_POSITION (-1) for an item that is being
					// removed, and it is passed on unchanged.
					this.itemClickListener.onItemClick(getAdapterPosition());
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu contextMenu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The position becomes the id of each menu item and the group id names the action;
				// onContextItemSelected reads both back.
				int adapterPosition = getAdapterPosition();
				contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
				if (Gallery146786.canSetWallpaper) {
					contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
				}
				if (Gallery146786.canShare) {
					contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

    /**
     * Shows a success toast when a wallpaper-changed broadcast arrives while a direct set from
     * this screen is pending, then lowers the flag so later changes do not show it again.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery146786.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery146786.this.wallpaperPending = false;
            }
        }
    }
}
