/*
 * A fragment that inflates the shared card layout, which subclasses build on.
 */
package com.example.android.softkeyboard.cards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.example.android.softkeyboard.R;

public class BaseCardFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.custom_fragment_layout, container, false);
    }
}
