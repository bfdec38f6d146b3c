/*
 * Starts MainActivity under Robolectric with native graphics, prints the engine's state and saves
 * a PNG of the screen. The window's decor view is drawn into a bitmap first, and the latest
 * popup's root view is then drawn over it when it is showing.
 */
package com.gt2.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): does the Android host's part of starting the app, prints the
 * game stand-in's state and writes what the screen shows to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class)
                .setup().windowFocusChanged(true).get();
        // Runs the work posted to the main looper during start, so the state and the views are
        // settled before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(activity.engine.state());

        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        decor.draw(canvas);
        PopupWindow overlay = shadowOf(activity.getApplication()).getLatestPopupWindow();
        // The overlay is a separate popup window that decor.draw does not reach, so a second draw
        // onto the same canvas puts it in the picture.
        if (overlay != null && overlay.isShowing()) overlay.getContentView().getRootView().draw(canvas);
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // folder is missing.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }
}
