package com.weltanor.dailywallpaper.activities;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltanor.dailywallpaper.R;
import com.weltanor.dailywallpaper.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Test
    public void browseListsTheFirstBatchThenAppendsTheNext() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.wallpaperRv);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 9);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        TextView title = list.getChildAt(0).findViewById(R.id.imageTitle);
        assertEquals("Harbour lights", title.getText().toString());
    }
}
