/*
 * Builds the autocomplete list for the email field. While the trimmed text has no '@', the watcher
 * pairs the text with each configured domain and installs a fresh dropdown adapter on emailInput.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

class EmailSuggestWatcher implements TextWatcher {
    final EmailBillFragment owner;
    final String[] domains;

    EmailSuggestWatcher(EmailBillFragment owner, String[] domains) {
        this.owner = owner;
        this.domains = domains;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        String input = s.toString().trim();
        // Once an '@' is typed, the last adapter stays in place. Example: input "tom" with two
        // domains gives two entries, "tom@" plus each domain in array order. Empty input gives
        // entries that start with "@".
        if (input.indexOf('@') < 0) {
            String[] addresses = new String[domains.length];
            for (int i = 0; i < addresses.length; i++) {
                addresses[i] = input + "@" + domains[i];
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(owner.getActivity(),
                    android.R.layout.simple_dropdown_item_1line, addresses);
            owner.emailInput.setAdapter(adapter);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
