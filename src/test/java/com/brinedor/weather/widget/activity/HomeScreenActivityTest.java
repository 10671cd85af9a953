/*
 * Drives HomeScreenActivity under Robolectric with native graphics, reaching into its two
 * fragments by fragment and view id: the current background (fragment_default) and the gallery
 * picker (fragment_add_image). The tests check which image is shown. They also check that apply
 * saves the chosen path under KEY, sends the CLICK_SKIN broadcast and finishes, while cancel only
 * finishes. Pictures are real PNG files in a temporary folder, so decoding gives known sizes.
 */
package com.brinedor.weather.widget.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.brinedor.weather.widget.R;
import com.brinedor.weather.widget.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenActivityTest {

    /**
     * Preference key under which the tests expect the editor to keep the chosen background's file
     * path.
     */
    private static final String KEY = "KEY_LASTEST_WIDGET_BACKGROUND";
    private static final String CLICK_SKIN = "com.brinedor.weather.widget.blue.CLICK_SKIN";

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes a blank ARGB PNG of the given size to a new file in the folder, which the rule
     * removes after each test.
     */
    private File image(int width, int height) throws IOException {
        File file = folder.newFile();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Finds a view inside the fragment placed at fragmentId, through the platform FragmentManager.
     */
    private static View fragmentView(Activity editor, int fragmentId, int viewId) {
        return editor.getFragmentManager().findFragmentById(fragmentId).getView().findViewById(viewId);
    }

    /**
     * Expects the ImageView to hold a BitmapDrawable; a resource drawable or no drawable would
     * throw instead.
     */
    private static Bitmap bitmap(View view) {
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    /**
     * Gives the resource id the drawable was loaded from, so a test can tell bundled images apart
     * without comparing pixels.
     */
    private static int resource(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /**
     * Looks through every broadcast the application has sent in this test for the CLICK_SKIN
     * action.
     */
    private boolean skinBroadcast() {
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(intent -> CLICK_SKIN.equals(intent.getAction()));
    }

    @Test
    public void currentBackgroundShowsTheSavedImageElseTheBundledOne() throws Exception {
        // With no saved path, the default fragment must show the bundled resources.
        Activity bundled = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        assertEquals(R.mipmap.widget_bg, resource(fragmentView(bundled, R.id.fragment_default, R.id.addView)));
        assertEquals(R.mipmap.widget_preview, resource(fragmentView(bundled, R.id.fragment_default, R.id.preView)));

        // A saved 40x20 image must appear at half size, 20x10, both as the current background and
        // behind the preview, and the preview overlay switches to mode1.
        PreferenceUtils.putString(app, KEY, image(40, 20).getPath());
        Activity saved = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        Bitmap shown = bitmap(fragmentView(saved, R.id.fragment_default, R.id.addView));
        assertEquals(20, shown.getWidth());
        assertEquals(10, shown.getHeight());
        assertEquals(20, bitmap(fragmentView(saved, R.id.fragment_default, R.id.preview_bg)).getWidth());
        assertEquals(R.mipmap.mode1, resource(fragmentView(saved, R.id.fragment_default, R.id.preView)));
    }

    @Test
    public void currentBackgroundApplyBroadcastsAndCloses() {
        Activity editor = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        // Apply on the current background must broadcast and finish even with nothing new chosen.
        fragmentView(editor, R.id.fragment_default, R.id.apply).performClick();

        assertTrue(skinBroadcast());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void cancelClosesTheEditor() {
        // Each fragment's cancel finishes the activity and sends no broadcast.
        Activity first = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        fragmentView(first, R.id.fragment_default, R.id.cancle).performClick();
        assertTrue(first.isFinishing());

        // A fresh editor is built for the second fragment's cancel.
        Activity second = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        fragmentView(second, R.id.fragment_add_image, R.id.cancle).performClick();
        assertTrue(second.isFinishing());
        assertFalse(skinBroadcast());
    }

    @Test
    public void galleryImageIsCroppedShownAndApplied() throws Exception {
        Activity editor = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        ShadowActivity shadowEditor = shadowOf(editor);
        fragmentView(editor, R.id.fragment_add_image, R.id.addView).performClick();
        ShadowActivity.IntentForResult pick = shadowEditor.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(111, pick.requestCode);

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Returning the pick result must lead straight to a crop request for the picked URI,
        // asking for a 2:1 crop of 500x250 and an output URI.
        shadowEditor.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowEditor.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());
        assertEquals(20, crop.requestCode);
        assertEquals(2, crop.intent.getIntExtra("aspectX", 0));
        assertEquals(1, crop.intent.getIntExtra("aspectY", 0));
        assertEquals(500, crop.intent.getIntExtra("outputX", 0));
        assertEquals(250, crop.intent.getIntExtra("outputY", 0));
        assertTrue(crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT) instanceof Uri);

        // A 500x250 crop returned by URI is shown 250 wide, at half size.
        File cropped = image(500, 250);
        shadowEditor.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cropped)));
        assertEquals(250, bitmap(fragmentView(editor, R.id.fragment_add_image, R.id.addView)).getWidth());

        // A crop app that only writes the requested output returns no URI.
        File output = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The file is moved into the requested output path, so the editor must read that path; the
        // 400x200 image shows 200 wide.
        image(400, 200).renameTo(output);
        shadowEditor.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertEquals(200, bitmap(fragmentView(editor, R.id.fragment_add_image, R.id.addView)).getWidth());

        // Apply then stores the output path, not the picked content URI, then broadcasts and
        // closes.
        fragmentView(editor, R.id.fragment_add_image, R.id.apply).performClick();
        assertEquals(output.getPath(), PreferenceUtils.getString(app, KEY, null));
        assertTrue(skinBroadcast());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void galleryApplyWithoutImageOrAfterCancelledCropDoesNothing() throws Exception {
        Activity editor = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        ShadowActivity shadowEditor = shadowOf(editor);
        View addView = fragmentView(editor, R.id.fragment_add_image, R.id.addView);
        View apply = fragmentView(editor, R.id.fragment_add_image, R.id.apply);
        // Apply with nothing chosen must be ignored.
        apply.performClick();
        assertFalse(editor.isFinishing());

        addView.performClick();
        ShadowActivity.IntentForResult pick = shadowEditor.getNextStartedActivityForResult();
        shadowEditor.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        ShadowActivity.IntentForResult crop = shadowEditor.getNextStartedActivityForResult();
        // A cancelled crop is ignored even though its intent carries data, so addView keeps no
        // drawable.
        shadowEditor.receiveResult(crop.intent, Activity.RESULT_CANCELED,
                new Intent().setData(Uri.fromFile(image(500, 250))));
        assertNull(((ImageView) addView).getDrawable());

        // Apply after that still saves nothing and sends no broadcast.
        apply.performClick();
        assertFalse(editor.isFinishing());
        assertFalse(skinBroadcast());
        assertNull(PreferenceUtils.getString(app, KEY, null));
    }
}
