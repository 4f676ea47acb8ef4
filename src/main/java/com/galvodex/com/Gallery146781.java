/*
 * Shows photo thumbnails packaged as app assets in a grid or list and lets the user open one,
 * share it, or set it as wallpaper. onCreate sizes the thumbnails from the display and builds
 * PhotoAdapter. Its view holders report taps back through onItemClick. They also build the
 * long-press context menu, whose group ids onContextItemSelected dispatches on. Setting a
 * wallpaper needs the storage-write permission, so the chosen position is kept in pendingItemId
 * until onRequestPermissionsResult can resume with setAsWallpaper. A direct WallpaperManager set
 * raises wallpaperPending, and WallpaperChangeReceiver clears it when the system broadcasts the
 * change.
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

public class Gallery146781 extends AndromoActivity implements ItemClickListener {
  /**
   * Computed once when the class loads; it gates the wallpaper menu entry, the group 1 handler and
   * setAsWallpaper.
   */
  private static boolean canSetWallpaper = !FeatureCheck.isWallpaperDisabled();
  /**
   * Gates the share menu entry and the group 3 handler; nothing shown assigns it after
   * initialisation.
   */
  private static boolean canShare = true;
  private static AndromoActivity.ThemeResolver themeResolver;
  PhotoAdapter adapter;
  int themeColor;
  int permissionRequestCode;
  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;

  private int lastSelectedIndex;
  /**
   * True only between a direct WallpaperManager set and the next wallpaper-changed broadcast, so
   * the receiver shows its toast only for changes this activity started.
   */
  private boolean wallpaperPending;
  private final BroadcastReceiver wallpaperReceiver;
  /**
   * Side length in pixels of each square thumbnail, fixed in onCreate and passed to PhotoAdapter.
   */
  private int thumbWidth;
  private int spanCount;
  /**
   * Adapter position waiting for the storage permission result, read again in
   * onRequestPermissionsResult.
   */
  private int pendingItemId;
  /**
   * Chooses the layout manager in onCreate; any value other than 0 or 1 falls back to a list.
   */
  private int layoutMode;

  static {
    themeResolver = new AndromoActivity.ThemeResolver();
  }



  public Gallery146781() {
    super();
    themeColor = -1;
    lastSelectedIndex = -1;
    wallpaperPending = false;
    wallpaperReceiver = new WallpaperChangeReceiver();
    thumbWidth = 0;
    spanCount = 0;
    layoutMode = 1; // 0 == list; 1 == grid
  }

  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  private Uri exportPhotoUri(int index, boolean isWallpaper) {
    File dir;
    String fileName;
    String uniquePath;
    Uri uri = null;
    String assetPath = this.assetPath(index);
    if ((assetPath != "") && ((uri = Uri.parse(assetPath)) != null)) {
      final String path = uri.getLastPathSegment();
      // Keeps the dot, so "b.png" gives ".png"; a last segment with no dot defaults to ".jpg".
      String ext = ((path == null) || (path.lastIndexOf(".") < 0)) ? ".jpg" : path.substring(path.lastIndexOf("."));

      if (isWallpaper) {
        if ((path == null) || ("".equals(path)) || (path.lastIndexOf(".") < 0)) {
          fileName = "wallpaper";
          ext = ".jpg";
        } else {
          fileName = "wallpaper";
          ext = path.substring(path.lastIndexOf("."));
        }
      } else {
        if ((path == null) || ("".equals(path))) {
          fileName = "image";
          ext = ".jpg";
        } else {
          fileName = path;
        }
      }

      // The public-pictures getter only exists from API 8, so older devices build the same path
      // from the storage root by hand.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
        dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Naruto Wallpapers HD 2018");
      } else {
        dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Naruto Wallpapers HD 2018");
      }

      // The mkdirs result is not checked; if the folder still cannot be created, opening the
      // output file throws an IOException that the catch below handles.
      if (!dir.exists()) {
        // create the dir because it might not exist
        dir.mkdirs();
      }

      String filePath = dir.getAbsolutePath();
      File toFile = null;
      if (filePath != null) {
        uniquePath = uniqueFileUri(filePath, fileName, ext);
        if (uniquePath != null) {
          uri = Uri.parse(uniquePath);
          if (uri != null) {
            toFile = new File(uri.getPath());
          }
        } else {
          uri = null;
        }
      } else {
        uri = null;
      }
      if (toFile != null) {
        try {
          // openFd only works for assets stored uncompressed in the package; a compressed asset
          // throws IOException here and takes the catch path.
          final AssetFileDescriptor fileDescriptor = this.getResources().getAssets().openFd(assetPath);
          copyAsset(fileDescriptor, toFile);


          // tell the media scanner about the new file so that it is
          // immediately available to the user.
          this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
          e.printStackTrace();
          // A partial copy is removed, so the caller finds no file to offer.
          toFile.delete();
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
    }

    return uri;
  }

  private static String uniqueFileUri(String dirPath, String fileName, String fileExt) {
    int count = 0;
    String uniqueName = fileName + fileExt;
    File file = new File(dirPath, uniqueName);
    while (file.exists()) {
      count++;
      uniqueName = fileName + count + fileExt;
      file = new File(dirPath, uniqueName);
    }
    return "file://" + dirPath + File.separator + uniqueName;
  }

  /**
   * Streams the asset into outFile in 8 KB chunks through buffered streams, prints and rethrows
   * any IOException so the caller can clean up, and closes both sides in finally.
   */
  private static void copyAsset(AssetFileDescriptor inFd, File outFile) throws IOException {
    byte[] buffer = new byte[8192];
    InputStream is = null;
    BufferedInputStream in = null;
    FileOutputStream fos = null;
    BufferedOutputStream out = null;
    try {
      is = inFd.createInputStream();
      in = new BufferedInputStream(is);
      fos = new FileOutputStream(outFile);
      out = new BufferedOutputStream(fos);

      int read;
      // read returns -1 at end of stream; only the bytes actually read are written, since the last
      // chunk is usually shorter than the buffer.
      while ((read = in.read(buffer)) != -1) {
        out.write(buffer, 0, read);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      // Closing the buffered wrappers also closes the streams they wrap, and closing out flushes
      // the last buffered bytes to the file; without it the copy could end short.
      try {
        if (is != null) {
          in.close();
        }
        if (fos != null) {
          out.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery146781_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo Index";
  }

  @Override
  protected boolean isParentReachable() {
    // Parent navigation is offered only when the material theme is active.
    return themeResolver.isTheme(this, "material");
  }

  @Override
  protected boolean isDetailActivity() {
    return false;
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  /**
   * The item id carries the adapter position and the group id carries the action. These must match
   * the menu.add calls in onCreateContextMenu: 1 sets the wallpaper, 3 shares. An id of
   * RecyclerView.NO_POSITION falls through to super.
   */
  public boolean onContextItemSelected(MenuItem item) {
    int photoIndex = item.getItemId();
    boolean result = true;
    if (photoIndex != RecyclerView.NO_POSITION) {
      switch (item.getGroupId()) {
        case 1:  // SET AS WALLPAPER
          if (canSetWallpaper) {
            // Request code 2 is the case handled in onRequestPermissionsResult; the position is
            // saved because the permission result arrives later, in a separate callback.
            permissionRequestCode = 2;
            pendingItemId = photoIndex;
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
              // When the system says a rationale should be shown, the message is displayed first;
              // only OK goes on to request the permission, and cancel drops the action.
              if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery146781.this,
                      android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                final DialogInterface.OnClickListener alertListener = new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                      case DialogInterface.BUTTON_POSITIVE:
                        ActivityCompat.requestPermissions(Gallery146781.this,
                                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                permissionRequestCode);
                        break;
                      case DialogInterface.BUTTON_NEGATIVE:
                      default:
                        break;
                    }
                  }
                };

                String msg = getString(R.string.file_save_permission_request);
                new AlertDialog.Builder(Gallery146781.this)
                        .setMessage(msg)
                        .setPositiveButton(android.R.string.ok, alertListener)
                        .setNegativeButton(android.R.string.cancel, alertListener)
                        .create()
                        .show();
              } else {
                // Uses the same request code 2 as the dialog path, so both land in the same result
                // case.
                ActivityCompat.requestPermissions(Gallery146781.this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
              }
            } else {
              // Permission is already granted, so the wallpaper is set immediately.
              this.setAsWallpaper(pendingItemId);
            }
          }
          break;
        // onCreateContextMenu only adds groups 1 and 3; group 2 is consumed here without action.
        case 2:
          break;
        case 3:  // SHARE PHOTO
          if (canShare) {
            Intent intent = null;
            String shareImagePath;
            if (canShare) {
              intent = new Intent(Intent.ACTION_SEND);
              intent.setType("image/jpeg");
              // Unlike the wallpaper path, sharing exports no file and asks for no storage
              // permission; the receiving app gets a content uri that combines the provider
              // authority with the asset path.
              shareImagePath = assetPath(photoIndex);
              if (shareImagePath != "") {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.galvodex.com.provider.FileAssetProvider/" + shareImagePath));
                intent = Intent.createChooser(intent, getString(R.string.share_using));
              } else {
                intent = null;
              }
            } else {
              intent = null;
            }
            if (intent != null) {
              startActivity(intent);
            }
          }
          break;
        default:
          // Groups not handled here go to the base activity.
          result = super.onContextItemSelected(item);
      }
    } else {
      result = super.onContextItemSelected(item);
    }

    return result;
  }

  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);

    // Registered here and unregistered in onDestroy, so the receiver lives as long as the activity
    // and can see the broadcast that follows a direct wallpaper set.
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    this.registerReceiver(wallpaperReceiver, filter);

    // -1 is the value set in the constructor, so the theme color is looked up only once.
    if (themeColor == -1) {
      themeColor = AppConfig.getThemeColor(this);
    }
    setToolbarTitle(R.string.Gallery146781_activity_title);

    this.recyclerView = this.findViewById(R.id.recycler);
    if (this.recyclerView != null) {
      final Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      // Aims for about three thumbnails across the shorter side. For a 1080x1920 display: min(360,
      // 640) = 360 and 1080 / 360 = 3 columns, with no remainder, so the width stays 360. For
      // 1920x1080: 360 gives 1920 / 360 = 5 rounded down, which becomes 6, so thumbWidth = 1920 /
      // 6 = 320.
      thumbWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      spanCount = display.getWidth() / thumbWidth;
      // Integer division drops the remainder; adding a column and then recomputing the width
      // shrinks the thumbnails to fill the row instead of leaving a gap.
      if (spanCount < ((double) display.getWidth() / thumbWidth)) {
        spanCount += 1;
      }
      thumbWidth = display.getWidth() / spanCount;

      // The item count comes from a resource array that does not change, so a fixed size is
      // allowed.
      recyclerView.setHasFixedSize(true);
      switch(layoutMode) {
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
      adapter = new PhotoAdapter(this, thumbWidth, this);
      if (layoutMode == 1) {
        // Spacing is added only in grid mode.
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
      }
      recyclerView.setAdapter(adapter);
    }

    LinearLayout adLayout = findViewById(R.id.contentAdLayout);
    AdLoader.loadBanner(this, adLayout, AdSettings.AdIds.contentAdId);

  }

  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregistering here pairs with the registration in onCreate, so the receiver is not leaked
    // past the activity.
    this.unregisterReceiver(wallpaperReceiver);
  }

  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                         final int[] grantResults) {
    // Only request code 2 is handled here. An empty grantResults array, from a cancelled request,
    // or a denial leaves the wallpaper unset.
    switch (requestCode) {
      case 2: {
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          setAsWallpaper(pendingItemId);
        }
      }
      break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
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
  protected void setContentView() {
    setContentView(R.layout.photo_index_main);
  }

  /**
   * Maps an adapter position to an asset path through Gallery146781_photo_files, while
   * PhotoAdapter draws thumbnails from Gallery146781_photo_index_files. The two arrays must list
   * photos in the same order and length for a position to mean the same photo. An empty entry
   * yields "", and an index outside the array throws.
   */
  private String assetPath(int photoIndex) {
    String photoName;
    final String[] names = getResources().getStringArray(R.array.Gallery146781_photo_files);
    photoName = (!"".equals(names[photoIndex]) ? "Gallery146781/gallery_785731_544672_146781/" + names[photoIndex] : "");
    return photoName;
  }

  /**
   * On API 9 and later, or when WallpaperHelper prefers a chooser, this exports the photo and
   * resolves it to a media-store uri. It then offers a "set as" chooser and falls back to
   * WallpaperHelper's alternative or a direct WallpaperManager set when no activity handles it.
   * Older devices without that preference always set the wallpaper directly from the asset stream.
   */
  private void setAsWallpaper(int index) {
    String assetPath;
    Uri uri;
    if (canSetWallpaper) {
      if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperHelper.isChooserPreferred())) {
        if (canSetWallpaper) {
          assetPath = this.assetPath(index);
          if (assetPath != "") {
            uri = this.exportPhotoUri(index, canSetWallpaper);
            final File imageFile = new File(uri.getPath());

            String filePath = imageFile.getAbsolutePath();
            uri = null;

            // Looks for an existing media-store row whose DATA column equals the exported file's
            // absolute path.
            final Cursor imageCursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[]{filePath},
                    null);
            if ((imageCursor != null) && imageCursor.moveToFirst()) {
              final int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
              uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (imageFile.exists()) {
              final ContentValues values = new ContentValues();
              values.put(MediaStore.Images.Media.DATA, filePath);
              uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            if (imageCursor != null) {
              imageCursor.close();
            }

            if (uri != null) {
              final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
              intent.setDataAndType(uri, "image/*");
              intent.putExtra("mimeType", "image/*");
              // Lets whichever app is picked open the media-store uri.
              intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
              Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
              chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              getActivityTitleForAnalytics();
              try {
                startActivity(chooserIntent);
              } catch (ActivityNotFoundException exception) {

                if (WallpaperHelper.hasAlternative()) {
                  WallpaperHelper.launchAlternative(this);
                } else {

                  try {
                    try {
                      if (assetPath != "") {
                        // Raised before setStream so the wallpaper-changed broadcast finds it
                        // true; the catch lowers it again, so a later, unrelated change shows no
                        // success toast.
                        wallpaperPending = true;
                        // try-with-resources closes the asset stream once setStream has consumed
                        // it.
                        try (InputStream inputStream = this.getResources().getAssets().open(assetPath)) {
                          WallpaperManager myWallpaperManager =
                                  WallpaperManager.getInstance(this);
                          myWallpaperManager.setStream(inputStream);
                        }
                        this.getActivityTitleForAnalytics();
                      }
                    } catch (IOException e) {
                      wallpaperPending = false;
                      Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                  } catch (NullPointerException e) {
                    // deliberately ignored
                  }
                }
              }
            }
          }
        }
      } else {
        // This path needs no export, media-store entry or storage permission; the asset stream
        // goes straight to WallpaperManager.
        assetPath = this.assetPath(index);
        try {
          if (assetPath != "") {
            wallpaperPending = true;
            try (InputStream inputStream = this.getResources().getAssets().open(assetPath)) {
              WallpaperManager myWallpaperManager =
                      WallpaperManager.getInstance(this);

              myWallpaperManager.setStream(inputStream);
            }
            this.getActivityTitleForAnalytics();
          }
        } catch (IOException e) {
          wallpaperPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
    }
  }

  @Override
  public void onItemClick(int position) {
    try {
      // The viewer class is looked up by name at runtime; if it cannot be found, the tap does
      // nothing.
      final Class<?> photoViewerClass = Class.forName("com.galvodex.com.Gallery146781_Content");
      final Intent intent = new Intent(this, photoViewerClass);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // The viewer receives the tapped adapter position under this key.
      intent.putExtra("index_position", position);
      ActivityLauncher.launch(this, intent);
    } catch (ClassNotFoundException exception) {
      // no photo viewer available
    }
  }

  private final class WallpaperChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Only wallpaper changes started by this activity produce a toast; others are ignored.
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }

    private WallpaperChangeReceiver() {
    }
  }

  /**
   * Supplies one square thumbnail per entry of Gallery146781_photo_index_files, loading each
   * through ImageCache, and gives every holder the same click listener and size.
   */
  public static final class PhotoAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    private ImageCache imageCache = null;
    String[] photoNames;
    private ItemClickListener clickListener;
    Resources resources;
    int photoArrayId = R.array.Gallery146781_photo_index_files;
    private int thumbSize;

    public PhotoAdapter(Context context, int size, ItemClickListener itemClickListener) {
      this.inflater = LayoutInflater.from(context);
      this.imageCache = ImageCache.getInstance(context);
      this.resources = context.getResources();
      this.photoNames = resources.getStringArray(photoArrayId);
      this.thumbSize = size;
      this.clickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
      return this.photoNames.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
      if ((holder != null) && (holder.thumbnail != null)) {
        // The path is stored as the view's tag before the cache lookup. The tag is cleared only
        // when the cache returns a drawable at once; otherwise loadTask has been handed to the
        // cache and the tag still names this path.
        final String path = "Gallery146781/gallery_785731_544672_146781/" + photoNames[position];
        final ImageLoadTask loadTask = new ImageLoadTask(holder.thumbnail, path);
        holder.thumbnail.setTag(path);
        final BitmapDrawable drawable = imageCache.getDrawable(path, loadTask);
        if (drawable != null) {
          holder.thumbnail.setImageDrawable(drawable);
          holder.thumbnail.setTag(null);
        }
      }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
      return new PhotoViewHolder(view, this.thumbSize, this.clickListener);
    }

    /**
     * Forwards taps to the ItemClickListener and builds the long-press menu; its group ids and
     * item ids are what onContextItemSelected reads back.
     */
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnail = null;
      private ItemClickListener clickListener;

      public PhotoViewHolder(View itemView, int thumbSize, ItemClickListener itemClickListener) {
        super(itemView);

        this.clickListener = itemClickListener;
        itemView.setOnClickListener(this);
        // The listener is attached only when at least one action exists, so a long press cannot
        // open a menu with nothing but a header.
        if (canSetWallpaper || canShare) {
          itemView.setOnCreateContextMenuListener(this);
        }
        this.thumbnail = itemView.findViewById(R.id.thumbnail);
        if (this.thumbnail != null) {
          // Makes the thumbnail a square of thumbSize pixels, the width computed in onCreate.
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
          this.thumbnail.setLayoutParams(params);
        }
      }

      @Override
      public void onClick(View v) {
        if (clickListener != null) {
          // getAdapterPosition can return RecyclerView.NO_POSITION while the layout is changing;
          // that value is passed to onItemClick unchanged.
          final int position = getAdapterPosition();
          clickListener.onItemClick(position);
        }
      }

      @Override
      public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // The position becomes the menu item id and the group id selects the action (1 wallpaper,
        // 3 share); NO_POSITION sends the selection to the base activity.
        final int adapterPosition = getAdapterPosition();

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (canSetWallpaper) {
          menu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
        }
        if (canShare) {
          menu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
        }
      }
    }

  }


}
