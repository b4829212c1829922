/*
 * Checks under Robolectric that the app starts the way a launcher would start it. The Application
 * is the app's MyContext, and the package's launch intent resolves to MainActivity. The activity
 * built from that intent shows the weeks badge, a non-empty sticker gallery, and the camera
 * screen's buttons and layouts. A camera and the camera feature are registered on the shadow
 * device before the launch intent is resolved.
 */
package com.drareto.drareto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;
import android.widget.Gallery;

import com.drareto.customviews.BKPregnatWeeks;
import com.drareto.drareto.activity.MainActivity;
import com.drareto.tools.MyContext;

/** The manifest's launcher starts, on the app's own Application, with the camera screen's views bound. */
@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {
	@Test
	public void launcherStartsWithViewsBound() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof MyContext);
		// A fresh CameraInfo keeps facing 0, which is CAMERA_FACING_BACK, and it is registered
		// under id 0.
		Camera.CameraInfo back = new Camera.CameraInfo();
		ShadowCamera.addCameraInfo(0, back);
		FeatureInfo camera = new FeatureInfo();
		camera.name = PackageManager.FEATURE_CAMERA;
		shadowOf(app.getPackageManager()).addSystemAvailableFeature(camera);
		// Resolved from the manifest's launcher entry, so the assertion below fails if the
		// launcher activity changes.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

		// setup() takes the activity through create, start, resume and becoming visible. The
		// looper is then drained so that work posted during the start has run before the views are
		// checked.
		Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		shadowOf(activity.getMainLooper()).idle();
		BKPregnatWeeks weeks = activity.findViewById(R.id.weeks_RelativeLayout);
		assertEquals(View.VISIBLE, weeks.getVisibility());
		Gallery gallery = activity.findViewById(R.id.stickers_Gallery);
		assertTrue(gallery.getAdapter().getCount() > 0);
		for (int id : new int[] { R.id.surfaceView, R.id.choose_take_Button, R.id.left_Button, R.id.center_Button,
				R.id.Album_ImageView, R.id.take_choose_RelativeLayout, R.id.stickers_ImageView }) {
			assertNotNull(activity.findViewById(id));
		}
		assertEquals(View.VISIBLE, activity.findViewById(R.id.view_layout).getVisibility());
	}
}
