/*
 * Binds a list of PersonEnvelopNewsItem entries to rows built from the personenvelopnewsitem
 * layout. Each row keeps an EnvelopNewsViewHolder in its tag, so a recycled row is rebound without
 * looking up its views again. A row shows the entry's name, push content and push time, a shop
 * icon loaded through AsyncImageLoader, and a marker that is visible only when the read status is
 * "0". setArrayList only swaps the list reference, so the caller must call notifyDataSetChanged
 * afterwards.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.data.PersonEnvelopNewsItem;
import com.jalvotor.android.phone.AsyncImageLoader;
import com.jalvotor.android.phone.AsyncImageLoader.ImageCallback;

import java.util.ArrayList;
import java.util.List;

class EnvelopNewsAdapter extends BaseAdapter {
    
    /**
     * The owning screen; its mainWindowContainer supplies the context and resources for the
     * inflater, the loader and the icon drawables.
     */
    final EnvelopNewsList newsList;
    private LayoutInflater mInflater;

    private List<PersonEnvelopNewsItem> mList;
    
    private Object object = new Object();

    private AsyncImageLoader asyncImageLoader;

    public EnvelopNewsAdapter(EnvelopNewsList list, ArrayList<PersonEnvelopNewsItem> entryList)
    {
        newsList = list;
        mList = entryList;
        
        asyncImageLoader = new AsyncImageLoader(list.mainWindowContainer);
        mInflater = LayoutInflater.from(list.mainWindowContainer);
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        // The row id is just the index, so ids shift whenever the list is replaced.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) 
    {
        PersonEnvelopNewsItem entry = mList.get(position);
        final EnvelopNewsViewHolder holder;
        
        if (convertView == null) 
        { 
            holder = new EnvelopNewsViewHolder(this);
            // Inflated with no parent; the holder is attached to the row's tag below so later
            // calls reuse it.
            convertView = mInflater.inflate(R.layout.personenvelopnewsitem, null);
            holder.imageViewIco = (ImageView) convertView.findViewById(R.id.imageViewIco);
            holder.imageViewNew = (ImageView) convertView.findViewById(R.id.imageViewNew);
            holder.textViewName = (TextView) convertView.findViewById(R.id.textViewName);
            holder.textViewDate = (TextView) convertView.findViewById(R.id.textViewDate);
            holder.textViewContent = (TextView) convertView.findViewById(R.id.textViewContent);
            
            convertView.setTag(holder);
        } 
        else
        {
            holder = (EnvelopNewsViewHolder) convertView.getTag();
        }
        
        // Both branches set the text because a recycled row would otherwise keep the previous
        // entry's name.
        if(entry.getDescr() == null)
        {
            holder.textViewName.setText("");
        }
        else
        {
            holder.textViewName.setText(entry.getDescr().getName());
        }
        holder.textViewContent.setText(entry.getPushContent());
        holder.textViewDate.setText(entry.getPushTime());
        
        // the tag lets the async callback check the view has not been recycled
        holder.imageViewIco.setTag(entry.getShopImg() + position);
        // The placeholder is set before the load starts so a recycled row never shows the previous
        // entry's icon while the new one is pending.
        holder.imageViewIco.setBackgroundResource(R.drawable.default_03);
        // A non-null return is a bitmap the loader already has and is applied at once. Otherwise
        // the callback may fire later, after this row has been reused.
        Bitmap cacheImage = asyncImageLoader
                .loadDrawable(entry.getShopImg(), position,
                        new ImageCallback() {
                            public void imageLoaded(Bitmap imageDrawable, String imageUrl) {

                                // The bitmap is applied only when the URL reported by the loader
                                // equals the tag now on the view. A row rebound to another entry
                                // carries a different tag, so a stale image is dropped.
                                if (imageDrawable != null && holder.imageViewIco.getTag().equals(imageUrl)) 
                                {
                                    BitmapDrawable bd = new BitmapDrawable(newsList.mainWindowContainer.getResources(), imageDrawable);
                                    holder.imageViewIco.setBackgroundDrawable(bd);
                                }
                            }
                        });
        if (cacheImage != null) 
        {
            BitmapDrawable bd = new BitmapDrawable(newsList.mainWindowContainer.getResources(), cacheImage);
            holder.imageViewIco.setBackgroundDrawable(bd);
        } 
        
        else 
        {
            holder.imageViewIco.setBackgroundResource(R.drawable.default_03);
        }
        
        // Read status "0" shows the new marker and any other value hides it. Both cases are set
        // explicitly because rows are recycled.
        if(entry.getPushReadStatus().equals("0"))
        {
            holder.imageViewNew.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.imageViewNew.setVisibility(View.GONE);
        }
        
        return convertView;
    }

    /**
     * Only the reference is replaced; nothing is redrawn until notifyDataSetChanged is called.
     */
    public void setArrayList(ArrayList<PersonEnvelopNewsItem> entryList) {
        mList = entryList;
    }
}
