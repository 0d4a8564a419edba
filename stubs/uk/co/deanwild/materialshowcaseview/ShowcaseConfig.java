/*
 * Stand-in for the MaterialShowcaseView library's ShowcaseConfig, which no registry reachable
 * here serves: the settings a sequence applies to its items (only the delay is used).
 */
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {

    private long delay;

    /** Milliseconds between dismissing one item and showing the next. */
    public void setDelay(long delayMillis) {
        delay = delayMillis;
    }

    long getDelay() {
        return delay;
    }
}
