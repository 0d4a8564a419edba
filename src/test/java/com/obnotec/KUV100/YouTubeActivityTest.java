/*
 * Checks the path from the Dashboard's videos button to a video link. The button's intent must
 * name YouTubeActivity, and the list started with that same intent must show one row per entry of
 * video_titles. Tapping row 1 must then fire an ACTION_VIEW intent whose data is entry 1 of
 * video_links, so titles and links are expected to share indices.
 */
package com.obnotec.KUV100;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obnotec.KUV100.activities.Dashboard;
import com.obnotec.KUV100.youtube.YouTubeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Dashboard's videos button lists the car's videos; a tap opens that video's link. */
@RunWith(RobolectricTestRunner.class)
public class YouTubeActivityTest {

    @Test
    public void aTappedVideoOpensItsLink() {
        Dashboard dashboard = TestSupport.start(Dashboard.class);
        dashboard.findViewById(R.id.button7).performClick();
        Intent videos = TestSupport.started(dashboard);
        assertEquals(YouTubeActivity.class.getName(), videos.getComponent().getClassName());

        YouTubeActivity list = TestSupport.start(YouTubeActivity.class, videos);
        String[] titles = list.getResources().getStringArray(R.array.video_titles);
        assertEquals(titles.length, list.getListView().getCount());
        shadowOf(list.getListView()).performItemClick(1);
        Intent open = TestSupport.started(list);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(list.getResources().getStringArray(R.array.video_links)[1], open.getDataString());
    }
}
