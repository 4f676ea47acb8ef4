/*
 * Robolectric tests that drive both galleries from the launcher as a person would: thumbnails and
 * the photo viewer, the long-press menu's share and set-as-wallpaper entries, the storage
 * permission flow with its rationale dialog, direct wallpaper setting with its success and failure
 * toasts, and the image cache. A WallpaperManager shadow keeps the wallpaper bytes in static
 * fields, and setUp runs AsyncTask work inline so that idling the main looper delivers each load's
 * result. Most tests loop over both galleries, whose class, asset folder and launcher row share
 * one index.
 */
package com.galvodex.com;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GalleryTest.WallpaperStore.class)
public class GalleryTest {
    /**
     * Index g is also the launcher row of that gallery, and each class's photo viewer has the same
     * name plus "_Content".
     */
    static final Class<?>[] GALLERIES = {Gallery146781.class, Gallery146786.class};
    /**
     * Asset folders of the photos, in the same order as GALLERIES.
     */
    static final String[] FOLDERS = {"Gallery146781/gallery_785731_544672_146781/", "Gallery146786/gallery_785731_544672_146786/"};
    /**
     * Permission list handed to onRequestPermissionsResult as though the system were answering.
     */
    static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE};

    /** Keeps the wallpaper set; Robolectric's own wallpaper shadow needs classes that SDK 35 lacks. */
    @Implements(WallpaperManager.class)
    public static class WallpaperStore {
        /**
         * Bytes of the last wallpaper set, null until setStream succeeds; setUp clears it before
         * each test.
         */
        static byte[] wallpaper;
        /**
         * When true, setStream throws as if storage were out of space, which drives the failure
         * test.
         */
        static boolean full;

        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
            if (full) {
                throw new IOException("no space");
            }
            wallpaper = read(data);
            return 1;
        }
    }

    @Before
    public void setUp() {
        WallpaperStore.wallpaper = null;
        WallpaperStore.full = false;
        // Background work then runs inline on the calling thread, so only onPostExecute waits for
        // the main looper to idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Robolectric's media store refuses file paths, as it does for apps on scoped storage; this
        // app is on legacy storage (targetSdk 28), so inserts go to the resolver's own record.
        ShadowContentResolver.registerProviderInternal("media", null);
    }

    @After
    public void resetSettings() {
        // The setting is a static field, so resetting it keeps one test's choice out of the next.
        WallpaperHelper.alternative = false;
    }

    static void idle() {
        // Runs everything posted to the main thread, such as image results, dialogs and broadcast
        // receipts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the gallery at the launcher's entry g, as a person would. */
    static Activity open(int g) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row g matches GALLERIES[g]; the started intent is only recorded, so start() has to build
        // the screen itself.
        shadowOf(main.entryList).performItemClick(g);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GALLERIES[g].getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    /** Builds the activity that the intent names, as Android would start it. */
    static Activity start(Intent intent) {
        try {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            // Idling lets the thumbnail and photo loads finish before the caller asserts.
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static RecyclerView grid(Activity gallery) {
        return gallery.findViewById(R.id.recycler);
    }

    /** Long-presses a thumbnail and picks the context menu's entry. */
    static void pick(Activity gallery, int position, int entry) {
        // The long-press opens the thumbnail's menu; idling before and after the click lets the
        // dialog appear and its choice run, where entry 0 is Set as wallpaper and entry 1 is
        // Share.
        grid(gallery).getChildAt(position).performLongClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        idle();
    }

    static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            // Closes the stream even when reading fails.
            return stream.readAllBytes();
        }
    }

    static File savedCopy(String name) {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Saved copies land in the first folder found under the public Pictures directory.
        return new File(pictures.listFiles()[0], name);
    }

    @Test
    public void gridShowsThumbnailsAndTapOpensPhoto() {
        for (int g = 0; g < 2; g++) {
            Activity gallery = open(g);
            RecyclerView grid = grid(gallery);
            // Three thumbnails are laid out; positions 0 to 2 map to photo_1.jpg to photo_3.jpg,
            // as the later checks show.
            assertEquals(3, grid.getChildCount());
            // 320 px wide: columns of 106 px give 3.02, rounded up to 4.
            assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            assertTrue(grid.getItemDecorationAt(0) instanceof GridSpacingDecoration);
            ImageView thumb = grid.getChildAt(1).findViewById(R.id.thumbnail);
            // The thumbnail is decoded 64 px wide, smaller than the 240 px full photo checked
            // below.
            assertEquals(64, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
            // The grid's ad slot stays hidden.
            assertEquals(View.GONE, gallery.findViewById(R.id.contentAdLayout).getVisibility());

            grid.getChildAt(1).performClick();
            Intent intent = shadowOf(gallery).getNextStartedActivity();
            // The viewer learns which photo to show only from this extra.
            assertEquals(1, intent.getIntExtra("index_position", -1));
            Activity viewer = start(intent);
            assertEquals(GALLERIES[g].getName() + "_Content", viewer.getClass().getName());
            ImageView photo = (ImageView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
            // The tag is the full asset path, which ImageLoadTask compares before setting the
            // image.
            assertEquals(FOLDERS[g] + "photo_2.jpg", photo.getTag());
            assertEquals(240, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        }
    }

    @Test
    public void longPressSharesThePhotoThroughTheProvider() throws IOException {
        for (int g = 0; g < 2; g++) {
            Activity gallery = open(g);
            grid(gallery).getChildAt(2).performLongClick();
            idle();
            Adapter entries = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getAdapter();
            // The long-press menu offers exactly these two entries, in this order.
            assertEquals(2, entries.getCount());
            assertEquals("Set as wallpaper", entries.getItem(0).toString());
            assertEquals("Share", entries.getItem(1).toString());
            pick(gallery, 2, 1);
            // The share is wrapped in a chooser, so the send intent is found in its EXTRA_INTENT.
            Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The photo goes out as a FileAssetProvider URI rather than a file path, and reading
            // it back through the resolver must give the asset's exact bytes.
            assertEquals("content://com.galvodex.com.provider.FileAssetProvider/" + FOLDERS[g] + "photo_3.jpg", stream.toString());
            assertArrayEquals(read(gallery.getAssets().open(FOLDERS[g] + "photo_3.jpg")),
                    read(gallery.getContentResolver().openInputStream(stream)));
        }
    }

    @Test
    public void setAsWallpaperAsksForStorageThenOffersACopy() throws IOException {
        for (int g = 0; g < 2; g++) {
            Activity gallery = open(g);
            // With storage denied, picking Set as wallpaper only requests the permission, under
            // request code 2.
            shadowOf(gallery.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE);
            pick(gallery, 0, 0);
            assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
            // Cleared so the next check sees only what the grant starts.
            shadowOf(gallery).clearNextStartedActivities();

            shadowOf(gallery.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
            // A grant answering code 2 resumes the pending wallpaper action for photo_1.
            gallery.onRequestPermissionsResult(2, STORAGE, new int[]{PERMISSION_GRANTED});
            // The set-as chooser carries ATTACH_DATA with a content URI to a copy saved in
            // Pictures.
            Intent attach = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            assertEquals("content", attach.getData().getScheme());
            // On the second pass wallpaper.jpg from the first is still there, so the copy is
            // expected as wallpaper1.jpg.
            File copy = savedCopy(g == 0 ? "wallpaper.jpg" : "wallpaper1.jpg");
            assertArrayEquals(read(gallery.getAssets().open(FOLDERS[g] + "photo_1.jpg")), read(new java.io.FileInputStream(copy)));
        }
    }

    @Test
    public void rationaleDialogRequestsOnlyOnItsPositiveButton() {
        Activity gallery = open(1);
        // Makes the rationale dialog show before any request.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        pick(gallery, 0, 0);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button leaves the permission unrequested.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(gallery).getLastRequestedPermission());
        pick(gallery, 0, 0);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Only the positive button leads to the request, again with code 2.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppForThePhotoTheWallpaperIsSetDirectly() throws IOException {
        Activity gallery = open(0);
        shadowOf(gallery.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // With activity checks on, no app takes the photo, so the screen sets the wallpaper itself
        // through WallpaperManager.
        shadowOf(gallery.getApplication()).checkActivities(true);
        pick(gallery, 1, 0);
        assertArrayEquals(read(gallery.getAssets().open(FOLDERS[0] + "photo_2.jpg")), WallpaperStore.wallpaper);
        // Two change broadcasts still give only one success toast.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals("Wallpaper set successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        // With alternative on and a wallpaper picker registered, the same pick opens the system
        // picker instead.
        WallpaperHelper.alternative = true;
        shadowOf(gallery.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), new ResolveInfo());
        pick(gallery, 1, 0);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void aFailedWallpaperShowsTheFailureAndNoSuccess() {
        // Set before opening so the very first setStream call throws.
        WallpaperStore.full = true;
        Activity gallery = open(1);
        shadowOf(gallery.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        shadowOf(gallery.getApplication()).checkActivities(true);
        pick(gallery, 1, 0);
        assertEquals("Failed to set the wallpaper.", ShadowToast.getTextOfLatestToast());
        // After the failure toast, a change broadcast adds no success toast, so the count stays at
        // one.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void permissionAnswersOtherThanAGrantSetNothing() {
        for (int g = 0; g < 2; g++) {
            Activity gallery = open(g);
            // An empty result, a denial and a grant under another request code each start nothing.
            gallery.onRequestPermissionsResult(2, STORAGE, new int[0]);
            gallery.onRequestPermissionsResult(2, STORAGE, new int[]{PERMISSION_DENIED});
            gallery.onRequestPermissionsResult(3, STORAGE, new int[]{PERMISSION_GRANTED});
            assertNull(shadowOf(gallery).getNextStartedActivity());
        }
    }

    @Test
    public void imagesComeFromTheCacheAndSkipViewsThatMovedOn() {
        Activity gallery = open(0);
        String path = FOLDERS[0] + "photo_3.jpg";
        ImageView moved = new ImageView(gallery);
        moved.setTag(path);
        ImageCache cache = ImageCache.getInstance(gallery);
        // The path is not cached yet, so getDrawable returns null and starts the load, whose
        // result is queued on the main looper.
        assertNull(cache.getDrawable(path, new ImageLoadTask(moved, path)));
        // Retagged before idling, so the delivered image is cached but not shown in this view.
        moved.setTag("elsewhere");
        idle();
        assertNull(moved.getDrawable());

        // The second lookup hits the cache and starts no new task.
        BitmapDrawable cached = cache.getDrawable(path, new ImageLoadTask(moved, path));
        assertNotNull(cached);
        // In a freshly opened grid the first thumbnail ends with an image and no tag.
        ImageView thumb = grid(open(0)).getChildAt(0).findViewById(R.id.thumbnail);
        assertNull(thumb.getTag());
        assertNotNull(thumb.getDrawable());
    }
}
