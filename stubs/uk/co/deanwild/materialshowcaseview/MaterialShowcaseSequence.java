/*
 * Stand-in for the MaterialShowcaseView library's sequence, which no registry reachable here
 * serves: shows its items one after another, each once the previous one is dismissed, and runs
 * only once per id (its progress is kept in SharedPreferences).
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {

    public interface OnSequenceItemShownListener {
        void onShow(MaterialShowcaseView itemView, int position);
    }

    /** Stored position once every item has been dismissed. */
    private static final int FINISHED = -1;

    private final Activity activity;
    private final String sequenceId;
    private final SharedPreferences progress;
    private final List<String[]> texts = new ArrayList<>();
    private final List<View> targets = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ShowcaseConfig config = new ShowcaseConfig();
    private OnSequenceItemShownListener listener;

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = sequenceId;
        progress = activity.getSharedPreferences("material_showcaseview_prefs", Context.MODE_PRIVATE);
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public void setOnItemShownListener(OnSequenceItemShownListener listener) {
        this.listener = listener;
    }

    public void addSequenceItem(View target, String content, String dismissText) {
        targets.add(target);
        texts.add(new String[]{content, dismissText});
    }

    /** Shows the first item not yet dismissed; does nothing once the sequence has finished. */
    public void start() {
        int position = progress.getInt(sequenceId, 0);
        if (position != FINISHED && position < targets.size()) {
            show(position);
        }
    }

    private void show(final int position) {
        MaterialShowcaseView view = new MaterialShowcaseView(activity, targets.get(position),
                texts.get(position)[0], texts.get(position)[1], new Runnable() {
            @Override
            public void run() {
                final int next = position + 1;
                progress.edit().putInt(sequenceId, next < targets.size() ? next : FINISHED).apply();
                if (next < targets.size()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            show(next);
                        }
                    }, config.getDelay());
                }
            }
        });
        view.show(activity);
        if (listener != null) {
            listener.onShow(view, position);
        }
    }
}
