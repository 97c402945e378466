package co.dorvinex.humsftp;

import android.app.Application;
import android.content.Context;

public class HUMApplication extends Application {
	public static Context appContext;

	public HUMApplication() {
		super();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this.getApplicationContext();
	}
}
