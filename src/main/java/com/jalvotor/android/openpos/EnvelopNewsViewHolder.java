/*
 * Holds one news row's image and text views, plus the adapter that built it, so a recycled row is
 * bound without lookups.
 */
package com.jalvotor.android.openpos;

import android.widget.ImageView;
import android.widget.TextView;

final class EnvelopNewsViewHolder
{
    ImageView imageViewIco;
    ImageView imageViewNew;
    TextView  textViewName;
    TextView  textViewContent;
    TextView textViewDate;
    
    final EnvelopNewsAdapter adapter;
    
    EnvelopNewsViewHolder(EnvelopNewsAdapter adapter){
        super();
        this.adapter=adapter;
    }
}
