package co.dorvinex.humsftp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.dorvinex.humsftp.activities.HumShareActivity;
import co.dorvinex.humsftp.activities.MainActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would, under Robolectric (its host here), and prints what each screen
 * shows: the launcher, then the share screen that another app's ACTION_SEND of a small file opens.
 * Run it with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		print(Robolectric.buildActivity(MainActivity.class).setup().get());

		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
		Files.writeString(file.toPath(), "hello");
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		print(Robolectric.buildActivity(HumShareActivity.class, send).setup().get());
	}

	static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
		print(activity.getWindow().getDecorView());
	}

	static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
			if (!shown.equals("[null]")) {
				System.out.println(view.getClass().getSimpleName() + ": " + shown);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
