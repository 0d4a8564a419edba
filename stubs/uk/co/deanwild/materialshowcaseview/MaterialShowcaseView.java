/*
 * Stand-in for the MaterialShowcaseView library's view, which no registry reachable here serves:
 * a dimmed overlay over the whole activity that rings its target view and shows a text with a
 * dismiss button.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {

    private final View target;
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] targetAt = new int[2], ownAt = new int[2];

    MaterialShowcaseView(Activity activity, View target, String content, String dismissText,
                         final Runnable onDismiss) {
        super(activity);
        this.target = target;
        setBackgroundColor(0xCC000000);
        setClickable(true);
        setWillNotDraw(false);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(6);
        ring.setColor(Color.YELLOW);

        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView text = new TextView(activity);
        text.setText(content);
        text.setTextColor(Color.WHITE);
        text.setTextSize(20);
        box.addView(text);
        Button dismiss = new Button(activity);
        dismiss.setText(dismissText);
        dismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(MaterialShowcaseView.this);
                onDismiss.run();
            }
        });
        box.addView(dismiss);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    void show(Activity activity) {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Ring the target where it lies now, relative to this overlay.
        target.getLocationInWindow(targetAt);
        getLocationInWindow(ownAt);
        float cx = targetAt[0] - ownAt[0] + target.getWidth() / 2f;
        float cy = targetAt[1] - ownAt[1] + target.getHeight() / 2f;
        // This stub strokes a yellow ring over the dimmed overlay, whereas the library's view cuts
        // a see-through shape over the target out of its mask.
        canvas.drawCircle(cx, cy, Math.max(target.getWidth(), target.getHeight()) * 0.75f, ring);
    }
}
