/*
 * A centred footer bar, inflated from a layout, that holds the order query's next button. The
 * button's click goes to NextClickListener, and setButtonState lets the owner set the enabled
 * state and the label together.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class QueryFooterView extends LinearLayout
{
    private PreOrderQueryWindow callback;
    private Button nextButton;

    public QueryFooterView(Context context, PreOrderQueryWindow orderquerycallback)
    {
        super(context);
        callback = orderquerycallback;
        initView(context);
    }

    private void initView(Context context)
    {
        // Inflated with a null parent and then added, so the layout's own root parameters do not
        // apply until addView supplies this LinearLayout's defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.query_order_footer, null);
        nextButton = (Button)view.findViewById(R.id.buttonQueryNext);
        nextButton.setOnClickListener(new NextClickListener(this));
        addView(view);
        // Centres the inflated footer.
        setGravity(Gravity.CENTER);
    }

    /**
     * Sets enabled state and label in one call, e.g. setButtonState(false, text) greys out the
     * button and shows the new text.
     */
    public void setButtonState(boolean state, String txt)
    {
    	nextButton.setEnabled(state);
    	nextButton.setText(txt);
    }
}
