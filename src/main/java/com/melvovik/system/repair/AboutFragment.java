/*
 * Shows the about screen by inflating the about layout as this fragment's view, leaving the
 * pager's container to attach it.
 */
package com.melvovik.system.repair;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AboutFragment extends Fragment {
    View aboutView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        aboutView = inflater.inflate(R.layout.about, container, false);

        return aboutView;
    }
}
