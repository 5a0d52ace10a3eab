package org.cocos2dx.javascript.Framework;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The game's side of the platform. The game's activity hands itself in once through init().
 */
public class Platform {

	private static Activity activity;

	public static void init(Activity gameActivity) {
		activity = gameActivity;
	}

	/**
	 * Shows url inside the app, in a dialog titled title, on the activity's UI thread. Links that
	 * the page follows stay in the same WebView.
	 */
	public static void openInnerUrl(String url, String title) {
		activity.runOnUiThread(() -> {
			Dialog dialog = new Dialog(activity);
			dialog.setTitle(title);
			WebView webView = new WebView(activity);
			webView.setWebViewClient(new WebViewClient());
			webView.loadUrl(url);
			dialog.setContentView(webView);
			dialog.show();
		});
	}
}
