/*
 * Click handler for the query footer's next button; it keeps the footer it belongs to, and its
 * onClick body is empty.
 */
package com.jalvotor.android.openpos;

import android.view.View;

class NextClickListener implements android.view.View.OnClickListener
{
    final QueryFooterView footer;

    NextClickListener(QueryFooterView footerview)
    {
        this.footer = footerview;
    }

    @Override
    public void onClick(View view)
    {
    }
}
