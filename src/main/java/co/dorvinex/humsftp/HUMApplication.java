package co.dorvinex.humsftp;

import android.app.Application;
import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import b.w.r.p.j.b_2;

public class HUMApplication extends Application {
	public static Context appContext;

	public HUMApplication() {
		super();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this.getApplicationContext();
		WorkManager.initialize(this, new Configuration.Builder().setTaskExecutor(new b_2().a()).build());
	}
}
