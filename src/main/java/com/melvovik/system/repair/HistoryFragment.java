/*
 * Shows the saved scan history, stored as one string in a private preferences file, in a scrolling
 * text view. The clear button overwrites that string with an empty one and reloads it, so the view
 * empties at once.
 */
package com.melvovik.system.repair;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class HistoryFragment  extends Fragment
{
    View historyView;
    Button clearButton;
    /**
     * Static, so it holds the text view of the most recently created instance rather than one per
     * fragment.
     */
    public static TextView historyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        historyView =  inflater.inflate(R.layout.history, container, false);
        clearButton = (Button) historyView.findViewById(R.id.button_clear);
        historyText = (TextView)historyView.findViewById(R.id.textView_history);
        historyText.setMovementMethod(new ScrollingMovementMethod());
        historyText.setText(getPreference("SaveScanDate"));
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearHistory();
                historyText.setText(getPreference("SaveScanDate"));
            }
        });
        return historyView;
    }

    private void clearHistory() {
        // File "j" and key "SaveScanDate" must match getPreference.
        SharedPreferences pref = getContext().getSharedPreferences("j", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("SaveScanDate", "");
        // commit writes synchronously, so the getPreference call made right after clearing already
        // reads the empty string.
        editor.commit();
    }

    public String getPreference(String key) {
        SharedPreferences prefs = getContext().getSharedPreferences("j", Context.MODE_PRIVATE);
        // Returns an empty string when the key has never been saved, so a fresh install shows a
        // blank history.
        return prefs.getString(key, "");

    }
}
