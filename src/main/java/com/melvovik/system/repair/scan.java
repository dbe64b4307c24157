/*
 * Runs a simulated scan as a chain of handler steps that add ten to a percentage every 300 ms.
 * When the chain reaches 100 it appends the start date to the stored history string and pushes
 * that string to the History tab's static text view, if that view exists.
 */
package com.melvovik.system.repair;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.util.Date;

/**
 * Scan screen: steps the scan on a handler, shows its progress and, when it ends, adds its date
 * as a new line of the history that HistoryFragment reads.
 */
public class scan extends AppCompatActivity {
	TextView statusText;
	// time
	Date startDate = new Date();

	Handler handler = new Handler();
	Runnable refreshTask = null;

	int count = 0;

	String statusMessage = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan);

		statusText = (TextView) findViewById(R.id.textView_status);
		refreshTask = new Runnable() {
			@Override
			public void run() {
				// The first step runs at once with 10, and each later step waits 300 ms. So 100
				// comes after nine delays, at 2700 ms, and that step does not post again.
				count += 10;
				if (count < 100) {
					statusMessage = "Scanning... " + count + "%";
					handler.postDelayed(this, 300);
				} else {
					statusMessage = "Scan done: " + startDate;
					saveScanDate();
				}
				statusText.setText(statusMessage);
			}
		};
		handler.post(refreshTask);
	}

	@Override
	protected void onDestroy() {
		// Removes any pending step, so a scan closed before 100 never reaches saveScanDate.
		handler.removeCallbacks(refreshTask);
		super.onDestroy();
	}

	private void saveScanDate() {
		// File "j" and key "SaveScanDate" are the pair HistoryFragment reads.
		SharedPreferences pref = getSharedPreferences("j", MODE_PRIVATE);
		String history = pref.getString("SaveScanDate", "") + startDate + "\n";
		pref.edit().putString("SaveScanDate", history).commit();
		// Null until the History tab has made its view.
		if (HistoryFragment.historyText != null) {
			HistoryFragment.historyText.setText(history);
		}
	}
}
