/*
 * Runs the launcher activity named in the manifest, then follows the intent it starts within two
 * seconds. It draws the screen that intent opens into a PNG next to the surefire tmp directory and
 * prints that screen's class name. The launcher is found through PackageManager, so no class is
 * named here.
 */
package com.velneria.share;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the app as a launcher would (`mvn -B -q test -Dtest=StartApp`): the manifest's MAIN/LAUNCHER activity runs
 * to the screen it opens, which is drawn into target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Resolves the MAIN/LAUNCHER intent against the app's manifest; a null result, when
		// nothing matches, makes this line throw.
		ActivityInfo launcher = app.getPackageManager().resolveActivity(launch, 0).activityInfo;
		launch.setClassName(launcher.packageName, launcher.name);
		// Passing the launch intent gives the activity the same intent a launcher sends.
		Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), launch).setup();
		// Two seconds of main-looper time let delayed posts from the first screen run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent opened = shadowOf(app).getNextStartedActivity();
		// The started intent is built and set up like a real launch, so the screen sees its
		// extras.
		Activity screen = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View decor = screen.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and the NATIVE graphics mode lets
		// draw() render real pixels.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// the build directory (target/): surefire's java.io.tmpdir is its tmp/
		File png = new File(new File(System.getProperty("java.io.tmpdir")).getParentFile(), "screen.png");
		try (OutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so it ignores the quality value of 100.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Reached: " + screen.getClass().getName());
	}
}
