package co.dorvinex.humsftp.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import co.dorvinex.humsftp.R;

/**
 * Shows the server given in the "url" extra; a bare host name is opened over http.
 */
public class WebViewActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_web_view);
		WebView webView = this.findViewById(R.id.webView);
		webView.setWebViewClient(new WebViewClient());
		String url = this.getIntent().getStringExtra("url");
		webView.loadUrl(url.contains("://") ? url : "http://" + url);
	}
}
