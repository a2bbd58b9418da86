package com.jalvelio.quicknews.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/** Base of the app's screens: network state, toasts, stored strings and opening screens. */
public class BaseActivity extends FragmentActivity {

	public boolean isNetworkAvailable() {
		// getActiveNetworkInfo is null when there is no network at all, hence the null check
		// below.
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/** @return the stored string, or null when nothing is stored under the key */
	public String loadString(String key) {
		// loadString and saveString share the private file "quicknews". Renaming it in one orphans
		// what the other stored.
		return getSharedPreferences("quicknews", MODE_PRIVATE).getString(key, null);
	}

	public void saveString(String key, String value) {
		// commit() writes synchronously, so the caller waits for the disk.
		getSharedPreferences("quicknews", MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/** Starts cls with the bundle as extras; flags are added to the intent. */
	public void openActivityWithBundle(Class<?> cls, Bundle bundle, int flags) {
		Intent intent = new Intent(this, cls);
		intent.putExtras(bundle);
		// addFlags ORs the flags in, and 0 leaves the defaults.
		intent.addFlags(flags);
		startActivity(intent);
	}
}
