/*
 * Checks the home screen's four buttons. It verifies that view binding fills the button fields and
 * unbinding clears them, and that each click starts the expected intent. Clicks are read back from
 * Robolectric's record of started activities, so nothing is really launched. The photobomb case
 * also feeds a pick result back and checks that the editor is started with the chosen Uri.
 */
package com.zenretia.bettyboop.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import butterknife.Unbinder;

import com.zenretia.bettyboop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Each test gets a fresh activity, since JUnit creates a new test instance for every test
     * method.
     */
    private final HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        // Returns the intent the click started, or null if it started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startBindsTheFourButtonsAndUnbindClearsThem() {
        assertNotNull(activity.buttonsLayout);
        assertEquals(activity.findViewById(R.id.btn_stickers), activity.buttonStickers);
        assertEquals(activity.findViewById(R.id.btn_more), activity.buttonMore);

        // A second binding on the same decor view; unbinding it nulls the fields that the
        // activity's own binding had set.
        final Unbinder unbinder = new HomeActivity_ViewBinding(activity, activity.getWindow().getDecorView());
        unbinder.unbind();
        assertNull(activity.buttonStickers);
        assertNull(activity.buttonPhotobomb);
    }

    @Test
    public void aboutMoreAndStickersOpenTheirScreens() {
        assertEquals(StickersActivity.class.getName(), click(R.id.btn_stickers).getComponent().getClassName());

        final Intent about = click(R.id.btn_about);
        assertEquals(Intent.ACTION_VIEW, about.getAction());
        // The about button opens a fixed web page.
        assertEquals("http://cartoon-site.example/", about.getDataString());

        final Intent more = click(R.id.btn_more);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(activity.getString(R.string.more_apps_url), more.getDataString());
        // The more-apps address uses the market scheme.
        assertEquals("market", more.getData().getScheme());
    }

    @Test
    public void photobombPicksAPhotoAndOpensTheEditorOnIt() {
        click(R.id.btn_photobomb);
        final ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        // Only the intents are inspected, so no file needs to exist at this Uri.
        final Uri photo = Uri.fromFile(new File("/sdcard/photo.jpg"));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        final Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives the Uri under extra_image_uri, the value of
        // Navigator.EXTRA_IMAGE_URI.
        assertEquals(photo, editor.getParcelableExtra("extra_image_uri"));
    }
}
