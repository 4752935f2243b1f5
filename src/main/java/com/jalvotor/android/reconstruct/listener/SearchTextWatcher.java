package com.jalvotor.android.reconstruct.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the given clear view only while the field holds non-blank text (none when it is null).
 * Subclasses override the callbacks they need.
 */
public class SearchTextWatcher implements TextWatcher {
    private final View searchView;

    public SearchTextWatcher(View searchView) {
        this.searchView = searchView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (searchView != null) {
            searchView.setVisibility(s.toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
