/*
 * Seeds four launcher apps and both access grants, opens the main screen through
 * Device.launchMain, then prints every all-apps row and renders the window's decor view into a
 * PNG. Native graphics mode makes Robolectric draw real pixels, so the saved image shows the
 * laid-out screen rather than a blank bitmap. The single test asserts nothing; it serves as a
 * runnable demonstration.
 */
package com.draritro.wowvolumescheduler;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draritro.wowvolumescheduler.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: puts a few launcher apps on the device, launches the app as the manifest declares it,
 * prints the all-apps rows and saves a screenshot to target/launch.png.
 * Run with: mvn test -Dtest=LaunchExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchExample {

    @Test
    public void launch() throws Exception {
        Device.installLauncherApp("Camera", "org.example.camera", Color.RED);
        Device.installLauncherApp("Music Player", "org.example.music", Color.GREEN);
        Device.installLauncherApp("Alarm Clock", "org.example.alarm", Color.BLUE);
        Device.installLauncherApp("Podcasts", "org.example.podcasts", Color.MAGENTA);
        Device.grantAccess(true, true);

        MainActivity activity = Device.launchMain();

        System.out.println("Main screen shown; all apps:");
        RecyclerView.Adapter adapter = activity.allAppsAdapter;
        // Loops over the adapter's count but reads names from installedApps, so it relies on both
        // having the same size and order.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            System.out.println("  " + activity.installedApps.get(i).appName + "  ("
                    + activity.installedApps.get(i).packageName + ")");
        }

        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws IllegalArgumentException for a zero width or height, so the
        // decor view must already be measured and laid out here.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory; if target does not exist,
        // FileOutputStream throws FileNotFoundException.
        File file = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
