/*
 * Robolectric test that starts CarRotate, sends a synthetic two-finger spread to its ZoomImageView
 * and checks that the image matrix's X scale grew by more than a fifth. The first reading already
 * includes the fitted base scale, so the ratio of the two readings is the pinch zoom alone.
 */
package com.obnotec.KUV100;

import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.obnotec.KUV100.activities.CarRotate;
import com.obnotec.KUV100.structure.ZoomImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The car view zooms its picture with a pinch. */
@RunWith(RobolectricTestRunner.class)
public class CarRotateTest {

    @Test
    public void aPinchZoomsTheCarPicture() {
        CarRotate carRotate = Robolectric.buildActivity(CarRotate.class).setup().visible().get();
        ZoomImageView car = carRotate.findViewById(R.id.image360);
        float before = scaleOf(car);

        // Two fingers move apart: a pinch out.
        long down = SystemClock.uptimeMillis();
        // The first finger goes down at (100, 100), then a second at (200, 250); pointer index 1
        // is shifted into the action's index bits for ACTION_POINTER_DOWN.
        car.dispatchTouchEvent(event(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0, 0, 1));
        car.dispatchTouchEvent(event(down, down + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                100, 100, 200, 250, 2));
        // Five moves spread the fingers to (25, 25) and (275, 400). Their spacing grows from about
        // 180 px to about 451 px, roughly 2.5 times, which stays under the view's fourfold cap.
        for (int step = 1; step <= 5; step++) {
            car.dispatchTouchEvent(event(down, down + 10 + 20 * step, MotionEvent.ACTION_MOVE,
                    100 - 15 * step, 100 - 15 * step, 200 + 15 * step, 250 + 30 * step, 2));
        }
        float zoomed = scaleOf(car);
        assertTrue("zoomed in: " + before + " -> " + zoomed, zoomed > before * 1.2f);
    }

    private static float scaleOf(ZoomImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Builds a touch event from the first pointers of the two fixed positions in at; a pointer
     * count above two would index past at.
     */
    private static MotionEvent event(long down, long time, int action, float x0, float y0, float x1, float y1, int pointers) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        float[][] at = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[i][0];
            coords[i].y = at[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(down, time, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
