/*
 * Starts Dashboard as the launcher does, with the "Splash" extra, and walks its
 * MaterialShowcaseView tour. shownItem finds the item attached to the window's decor view, and
 * collect gathers its texts and dismiss button. The main looper is idled after each dismissal so
 * the next item gets added. A second start with the same extra must show nothing, so the finished
 * tour is remembered across instances.
 */
package com.obnotec.KUV100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obnotec.KUV100.activities.Dashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/** The Dashboard's tour over the footer icons runs on the first start only. */
@RunWith(RobolectricTestRunner.class)
public class ShowcaseTourTest {

    /**
     * Items are attached straight to the decor view, so only its direct children are searched.
     * Returns the first showcase found, or null when none is shown.
     */
    private static MaterialShowcaseView shownItem(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof MaterialShowcaseView) {
                return (MaterialShowcaseView) decor.getChildAt(i);
            }
        }
        return null;
    }

    /** The item's text and its dismiss button. */
    private static void collect(View view, StringBuilder texts, Button[] dismiss) {
        if (view instanceof Button) {
            // Recursion overwrites the slot, so the last Button in traversal order is kept.
            dismiss[0] = (Button) view;
        }
        if (view instanceof TextView) {
            // A Button is a TextView too, so its label lands in the texts, which is why "GOT IT"
            // appears.
            texts.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, dismiss);
            }
        }
    }

    @Test
    public void theTourShowsItsItemsOneAfterAnotherOnTheFirstStartOnly() {
        Intent fromLauncher = new Intent(TestSupport.app(), Dashboard.class).putExtra("Splash", true);
        Dashboard dashboard = TestSupport.start(Dashboard.class, fromLauncher);
        StringBuilder texts = new StringBuilder();
        Button[] dismiss = new Button[1];
        collect(shownItem(dashboard), texts, dismiss);
        assertEquals("Kuv Icon|GOT IT|", texts.toString());

        dismiss[0].performClick();
        assertNull(shownItem(dashboard));
        // The next item is added after a delay; idling the main looper 500 ms runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        texts.setLength(0);
        collect(shownItem(dashboard), texts, dismiss);
        assertEquals("Fb Icon|GOT IT|", texts.toString());

        // The third item (over the Facebook icon again), then the tour is done.
        dismiss[0].performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Only the dismiss button is needed here, so the texts are not reset.
        collect(shownItem(dashboard), texts, dismiss);
        dismiss[0].performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shownItem(dashboard));
        dashboard.finish();
        assertNull(shownItem(TestSupport.start(Dashboard.class, fromLauncher)));
    }
}
