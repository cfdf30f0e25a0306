/*
 * Declares a touch handler contract with start and stop, per-event handling that returns a
 * boolean, and a settable ClickCallback.
 */
package app.touch;

import android.view.MotionEvent;

public interface TouchHandler {
    void start();
    boolean onTouch(MotionEvent e);
    void setCallback(ClickCallback mClickCallback);
    void stop();
    ClickCallback getCallback();
}
