/*
 * Builds address suggestions for the email field. While the typed text has no @, each supported
 * domain is appended to it, and the results become the field's dropdown adapter.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.view.View;
import android.widget.ArrayAdapter;

import com.jalvotor.android.reconstruct.listener.SearchTextWatcher;

import java.util.List;

class EmailSuffixWatcher extends SearchTextWatcher {
    final EmailBillFragment2 fragment;
    final List domains;

    EmailSuffixWatcher(EmailBillFragment2 fragment, View searchView, List domains) {
        super(searchView);
        this.fragment = fragment;
        this.domains = domains;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String email = s.toString().trim();
        if (email.indexOf('@') < 0) {
            String[] suggestions = new String[domains.size()];
            for (int i = 0; i < suggestions.length; i++) {
                suggestions[i] = (email + "@" + domains.get(i));
            }
            ArrayAdapter adapter = new ArrayAdapter(fragment.getActivity(), android.R.layout.simple_dropdown_item_1line, suggestions);
            fragment.emailInput.setAdapter(adapter);
        }
    }
}
