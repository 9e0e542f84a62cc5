/*
 * A support-library fragment that shows one string: newInstance puts the text into the arguments
 * bundle, and onCreateView reads it back into the layout's TextView.
 */
package com.fennefen.manager.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennefen.manager.R;

/**
 * A tab that shows one text, given to newInstance.
 */
public class TextFragment extends Fragment {
    private static final String ARG_TEXT = "text";

    public static TextFragment newInstance(String text) {
        TextFragment fragment = new TextFragment();
        Bundle args = new Bundle();
        // The text is kept in the arguments rather than a field, so it survives the system
        // recreating the fragment.
        args.putString(ARG_TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_tab_text, container, false);
        ((TextView) view.findViewById(R.id.fragment_text_tv)).setText(getArguments().getString(ARG_TEXT));
        return view;
    }
}
