/*
 * Keeps the application context in a static field and initializes WorkManager by hand, so that
 * background work runs on the executor supplied by WorkManagerTaskExecutor.
 */
package co.dorvinex.humsftp;

import android.app.Application;
import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import app.task.WorkManagerTaskExecutor;

public class HUMApplication extends Application {
	public static Context appContext;

	public HUMApplication() {
		super();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this.getApplicationContext();
		WorkManager.initialize(this, new Configuration.Builder().setTaskExecutor(new WorkManagerTaskExecutor().getBackgroundExecutor()).build());
	}
}
