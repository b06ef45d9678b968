/*
 * Covers image grids and photo picking. It checks the project and task grids loaded from the
 * ApiStub server, the AlbumSelectActivity picker with its review slideshow, and the three kinds of
 * result MainActivity accepts: Image parcelables, an all_path array or a single_path. Photos are
 * inserted into MediaStore so the picker has something to list. The picker is launched with the
 * Intent MainActivity started, and its result is fed back with receiveResult.
 */
package com.solrodex.savara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.solrodex.savara.activity.MainActivity;
import com.solrodex.savara.multipickselector.AlbumSelectActivity;
import com.solrodex.savara.multipickselector.models.Image;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotosTest extends AppTest {

    private static GridView grid(MainActivity activity) {
        return activity.findViewById(R.id.gridGallery);
    }

    /** gallery_item's 110dp, in pixels. */
    private static int cellHeight(Activity activity) {
        // Converts dp to pixels using the screen density; for example, at density 1.5 the result
        // is 165.
        return Math.round(110 * activity.getResources().getDisplayMetrics().density);
    }

    private MainActivity taskImages(String username, String password) {
        MainActivity activity = mainAs(username, password);
        tapRow(activity, R.id.lv_my_product, 0);
        chooseMenu(activity, "Task Images");
        return activity;
    }

    @Test
    public void projectAndTaskImagesAreLoadedFromTheStandIn() {
        MainActivity activity = mainAs("asha", "asha123");
        chooseMenu(activity, "Project Images");
        assertEquals(2, grid(activity).getCount());
        // Grid items are the full image URLs the server returned.
        assertEquals(stub.url() + "images/pipes.png", grid(activity).getAdapter().getItem(1));
        // imgSinglePick stays hidden while the grid has images and is shown when the grid is
        // empty, as the last block checks.
        assertEquals(View.GONE, activity.findViewById(R.id.imgSinglePick).getVisibility());
        ImageView photo = (ImageView) grid(activity).getChildAt(0);
        // The bitmap is set some time after the grid is drawn, so the test keeps idling until the
        // drawable is a BitmapDrawable.
        waitUntil(() -> photo.getDrawable() instanceof BitmapDrawable);
        // The served image is 64 pixels wide, but the cell still takes the layout's fixed height.
        assertEquals(64, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        assertEquals(cellHeight(activity), photo.getHeight());

        activity.onBackPressed();
        settle();
        tapRow(activity, R.id.lv_my_product, 0);
        chooseMenu(activity, "Task Images");
        assertEquals(stub.url() + "images/soil.png", grid(activity).getAdapter().getItem(0));

        activity.onBackPressed();
        activity.onBackPressed();
        settle();
        // The second task has no images, so its grid is empty.
        tapRow(activity, R.id.lv_my_product, 1);
        chooseMenu(activity, "Task Images");
        assertEquals(0, grid(activity).getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgSinglePick).getVisibility());
    }

    @Test
    public void anAgronomistSeesTheImagesOfTheFarmersTask() {
        MainActivity activity = firstFarmerAs("ravi", "ravi123");
        chooseMenu(activity, "Task Images");
        assertEquals(stub.url() + "images/soil.png", grid(activity).getAdapter().getItem(0));
    }

    private Intent addPhotos(MainActivity activity) {
        chooseMenu(activity, "Add Photos");
        // Add Photos starts an activity for result. Its Intent is kept both to launch the picker
        // and to send the result back to the same request.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The Intent must resolve to an activity declared in the manifest.
        assertNotNull(activity.getPackageManager().resolveActivity(pick, 0));
        return pick;
    }

    private static void done(AlbumSelectActivity picker) {
        RoboMenu menu = new RoboMenu(picker);
        picker.onCreateOptionsMenu(menu);
        // Presses the first menu item, then idles the picker's looper so the slideshow fragment is
        // added before the caller looks it up.
        picker.onOptionsItemSelected(menu.getItem(0));
        shadowOf(picker.getMainLooper()).idle();
    }

    @Test
    public void twoPhotosPickedAndReviewedReachTheTasksGrid() {
        MainActivity activity = taskImages("asha", "asha123");
        // Three photos are inserted, in the order c, b, a.
        for (String name : new String[]{"c", "b", "a"}) {
            ContentValues photo = new ContentValues();
            photo.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
            photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            photo.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
            activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        }
        Intent pick = addPhotos(activity);
        AlbumSelectActivity picker = Robolectric.buildActivity(AlbumSelectActivity.class, pick).setup().get();
        GridView photos = picker.findViewById(R.id.grid_view_album_select);
        assertEquals(3, photos.getCount());
        assertEquals(cellHeight(picker), photos.getChildAt(0).getHeight());
        // Clicks toggle selection: items 0 and 2 end up picked, and item 1, clicked twice, ends up
        // unpicked.
        photos.performItemClick(null, 0, 0);
        photos.performItemClick(null, 2, 2);
        photos.performItemClick(null, 1, 1);
        photos.performItemClick(null, 1, 1);
        // The paths are read after the clicks, in grid order, to compare with what MainActivity
        // receives.
        List<String> chosen = Arrays.asList(((Image) photos.getAdapter().getItem(0)).path,
                ((Image) photos.getAdapter().getItem(2)).path);

        done(picker);
        DialogFragment slideshow = (DialogFragment) picker.getSupportFragmentManager().findFragmentByTag("slideshow");
        View dialog = slideshow.getView();
        // The counter is one-based, so page 0 reads 1 of N.
        assertEquals("1 of 3", ((TextView) dialog.findViewById(R.id.lbl_count)).getText().toString());
        ((ViewPager) dialog.findViewById(R.id.viewpager)).setCurrentItem(2);
        assertEquals("3 of 3", ((TextView) dialog.findViewById(R.id.lbl_count)).getText().toString());
        // Closing the slideshow removes it but leaves the picker open, so Done can be pressed
        // again.
        dialog.findViewById(R.id.imgClose).performClick();
        shadowOf(picker.getMainLooper()).idle();
        assertNull(picker.getSupportFragmentManager().findFragmentByTag("slideshow"));
        assertFalse(picker.isFinishing());

        done(picker);
        // Upload in the slideshow finishes the picker with RESULT_OK.
        picker.getSupportFragmentManager().findFragmentByTag("slideshow").getView().findViewById(R.id.txtUpload).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();
        // The picked Image list is read back from the result Intent as parcelables.
        ArrayList<Image> images = picked.getParcelableArrayListExtra("");
        // Only the two photos still selected come back.
        assertEquals(2, images.size());

        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
        // MainActivity keeps the picked paths in listFileName, in the same order.
        assertEquals(chosen, activity.listFileName);
        // Once there are paths, the ViewSwitcher shows child 0, the grid.
        assertEquals(0, ((ViewSwitcher) activity.findViewById(R.id.viewSwitcher)).getDisplayedChild());
        // Local paths appear in the grid as file URIs.
        assertEquals("file://" + chosen.get(1), grid(activity).getAdapter().getItem(1));
    }

    @Test
    public void aSingleOrAListOfPathsReachTheTasksGrid() {
        MainActivity activity = taskImages("asha", "asha123");
        shadowOf(activity).receiveResult(addPhotos(activity), Activity.RESULT_OK,
                new Intent().putExtra("all_path", new String[]{"/sdcard/x.jpg", "/sdcard/y.jpg"}));
        assertEquals(Arrays.asList("/sdcard/x.jpg", "/sdcard/y.jpg"), activity.listFileName);
        assertEquals("file:///sdcard/y.jpg", grid(activity).getAdapter().getItem(1));

        // A single_path result switches to child 1 and leaves the grid empty, unlike the all_path
        // result above.
        shadowOf(activity).receiveResult(addPhotos(activity), Activity.RESULT_OK, new Intent().putExtra("single_path", "/sdcard/z.jpg"));
        assertEquals(1, ((ViewSwitcher) activity.findViewById(R.id.viewSwitcher)).getDisplayedChild());
        assertEquals(0, grid(activity).getCount());
    }

    @Test
    public void theImageScreensSurviveARecreation() {
        MainActivity activity = mainAs("asha", "asha123");
        chooseMenu(activity, "Project Images");
        activity = recreate();
        // The grid keeps its two server images after recreation.
        assertEquals(2, grid(activity).getCount());

        activity.onBackPressed();
        settle();
        tapRow(activity, R.id.lv_my_product, 0);
        chooseMenu(activity, "Task Images");
        activity = recreate();
        assertEquals(stub.url() + "images/soil.png", grid(activity).getAdapter().getItem(0));
        shadowOf(activity).receiveResult(addPhotos(activity), Activity.RESULT_OK,
                new Intent().putExtra("all_path", new String[]{"/sdcard/x.jpg"}));
        // After recreation, the added path still reaches the grid, and item 0 is now the local
        // file instead of the server image.
        assertEquals("file:///sdcard/x.jpg", grid(activity).getAdapter().getItem(0));
    }
}
