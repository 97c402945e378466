/*
 * TimerTask whose run, on the Timer's background thread, only posts the given runnable to the
 * handler, so the page change itself runs on the handler's thread.
 */
package app.fragment;

import android.os.Handler;

import java.util.TimerTask;

public class PageTimerTask extends TimerTask {
    public final Handler handler;
    public final Runnable task;

    public PageTimerTask(HelpFragment pagerIndicatorFragment, Handler handler, Runnable task) {
        this.handler = handler;
        this.task = task;
    }

    @Override
    public void run() {
        handler.post(task);
    }
}
