/*
 * Shows or hides the clear button and clear icon while the user types into the chat input. It
 * reads the text from the owning QuestionDialog's fields rather than from the callback arguments.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Only onTextChanged acts; the other two callbacks are required by TextWatcher and do nothing.
 */
class ChatInputWatcher implements TextWatcher
{
	final QuestionDialog owner;
	
    ChatInputWatcher(QuestionDialog qd)
    {
    	owner = qd;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // Trimming means input made only of spaces counts as empty, so "   " hides the clear
        // controls just as "" does.
        int l = owner.contentInput.getText().toString().trim().length();
        if(l <= 0)
        {
        	owner.clearButton.setVisibility(View.GONE);
        	owner.clearIcon.setVisibility(View.GONE);
        } else
        {
        	owner.clearButton.setVisibility(View.VISIBLE);
        	owner.clearIcon.setVisibility(View.VISIBLE);
        }
    }
}
