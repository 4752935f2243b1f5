/*
 * Keeps the remark field's clear button and clear icon in step with its content: on each text
 * change both are hidden when the trimmed text is empty and shown otherwise.
 */
package com.jalvotor.android.openpos.buyLeshua2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class RemarkTextWatcher implements TextWatcher{
    final Leshua2StoreInfoWindow storeInfoWindow;

    RemarkTextWatcher(Leshua2StoreInfoWindow storeinfowindow){
        storeInfoWindow = storeinfowindow;
    }
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the window's remarkInput and trims it, so a remark of only spaces hides the
        // controls, matching the empty value submitForm then sends.
        String m_c = storeInfoWindow.remarkInput.getText().toString().trim();
        if (m_c.length() <= 0) {
            storeInfoWindow.clearRemarkButton.setVisibility(View.GONE);
            storeInfoWindow.clearRemarkIcon.setVisibility(View.GONE);
        } else {
            storeInfoWindow.clearRemarkButton.setVisibility(View.VISIBLE);
            storeInfoWindow.clearRemarkIcon.setVisibility(View.VISIBLE);
        }
    }




}
