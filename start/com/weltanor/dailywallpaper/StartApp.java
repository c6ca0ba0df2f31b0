/*
 * Builds HomeActivity from the package's launcher intent on Robolectric's main thread and prints
 * the stub server's address. It waits through Wait.until for the list to fill from the stub
 * server, then scrolls to each position in turn and prints that row's three text views through
 * text. At position 0 it also waits for the row's picture, lets the main looper run, and draws the
 * decor view into a PNG. Each wait depends on the one before it: rows exist only once the adapter
 * is set.
 */
package com.weltanor.dailywallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltanor.dailywallpaper.activities.HomeActivity;
import com.weltanor.dailywallpaper.application.TestInitApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Starts the app under Robolectric, as its launcher does, against the stub API server, and prints
 * what the home screen lists; the screen itself goes to target/home.png. It checks nothing.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("API stub server: " + TestInitApplication.server.baseUrl());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        RecyclerView list = home.findViewById(R.id.wallpaperRv);
        // The adapter is checked first, so the later getAdapter() calls in the condition never
        // meet a null adapter. The wait also needs the stub server to have logged a request
        // containing idx=8 and the adapter to hold at least eight items.
        Wait.until(() -> list.getAdapter() != null && TestInitApplication.server.requests.stream()
                .anyMatch(request -> request.contains("idx=8")) && list.getAdapter().getItemCount() > 7);
        View screen = home.getWindow().getDecorView();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            int position = i;
            list.scrollToPosition(position);
            // scrollToPosition only requests a new layout, so the holder exists only after the
            // list has laid out again.
            Wait.until(() -> list.findViewHolderForAdapterPosition(position) != null);
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            System.out.println(text(row, R.id.imageTitle) + " | " + text(row, R.id.imageDate) + " | " + text(row, R.id.imageDetail));
            if (position == 0) {
                ImageView picture = row.findViewById(R.id.wallpaper_image);
                Wait.until(() -> picture.getDrawable().getIntrinsicWidth() > 16);
                // Runs main-looper work posted within the next 500 ms of simulated time, so that
                // work takes effect before the screen is drawn.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                // The bitmap takes the decor view's laid-out size. A zero width or height would
                // make createBitmap throw.
                Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
                screen.draw(new Canvas(shot));
                // The path is relative to the working directory. The target folder must already
                // exist, and each run overwrites the file.
                try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                    shot.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        }
    }

    /**
     * A missing id gives a NullPointerException, and a view that is not a TextView gives a
     * ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
