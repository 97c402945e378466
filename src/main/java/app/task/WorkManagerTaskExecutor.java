/*
 * Supplies two executors. b posts work to the main thread through Handler a, and e runs background
 * work on a single thread created by d_4.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import app.text.TextHelper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class WorkManagerTaskExecutor implements TaskExecutor {

    public final Handler a = new Handler(Looper.getMainLooper());
    public final Executor b = new Executor() {
        @Override
        public void execute(Runnable command) {
            a.post(command);
        }
    };

    public final ThreadFactory d_4 = new ThreadFactory() {
        // Counter appended to each thread name, so the names end in 0, 1, 2 and so on.
        public int a = 0;

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = Executors.defaultThreadFactory().newThread(runnable);
            thread.setName(TextHelper.newBuilderWith("WorkManager-WorkManagerTaskExecutor-thread-").append(a).toString());
            a++;
            // c holds the thread created most recently; it is volatile so other threads see the
            // latest value.
            c = thread;
            return thread;
        }
    };

    public volatile Thread c;
    /**
     * Tasks run one at a time in submission order, and a new thread is made only if the previous
     * one dies.
     */
    public final ExecutorService e = Executors.newSingleThreadExecutor(d_4);

    public Executor getBackgroundExecutor() {
        return e;
    }

    public Executor b() {
        return b;
    }
}
