/*
 * Pager adapter showing hint pages, each an image with two texts, built from HintItem entries
 * added through addItem. Each page view is inflated once per position and cached in a SparseArray.
 * instantiateItem reuses the cached view when the pager recreates a page, and destroyItem only
 * detaches it from the container.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;

import java.util.ArrayList;
import java.util.List;

public class HintPagerAdapter extends PagerAdapter {

    public static class HintItem {

        int imageRes;
        String title, hint;

        public HintItem(int imageRes, String title, String hint){
            this.imageRes = imageRes;
            this.title = title;
            this.hint = hint;
        }
    }


    List<HintItem> items = new ArrayList<>();

    /**
     * Page holders keyed by position. Entries are added but never removed, so the cache grows to
     * cover every position ever requested.
     */
    private SparseArray<HintViewHolder> holders = new SparseArray<>();
    private Context context;

    public HintPagerAdapter(Context context){
        this.context = context;
    }

    public void addItem(HintItem item){
        // Null items are dropped silently. Each accepted item notifies the pager, so getCount
        // reports the new size.
        if(item != null){
            items.add(item);
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the root view itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cached root is added to the container on every instantiation; destroyItem detaches
        // it when the page leaves.
        HintViewHolder holder = getHolder(position);
        container.addView(holder.root);

        // For any position below getCount the modulo changes nothing; for example, position 2 with
        // 5 items picks item 2.
        HintItem item = items.get(position % getCount());
        //set data
        holder.hintView.setText(item.title);
        holder.titleView.setText(item.hint);
        holder.image.setImageResource(item.imageRes);

        return holder.root;
    }


    static class HintViewHolder{

        public View root;
        public ImageView image;
        public TextView titleView, hintView;
    }

    private HintViewHolder getHolder(int position) {

        HintViewHolder holder = holders.get(position);
        if (holder == null) {
            holder = new HintViewHolder();
            // Inflated with no parent, because instantiateItem attaches the root to the container
            // itself.
            View view = View.inflate(context, R.layout.adapter_empty_hint, null);
            holder.image = (ImageView) view.findViewById(R.id.iv_image);
            holder.titleView = (TextView) view.findViewById(R.id.tv_title);
            holder.hintView = (TextView) view.findViewById(R.id.tv_hint);
            holder.root = view;
            // Stored so later requests for this position get the same views back.
            holders.put(position, holder);
        }
        return holder;
    }
}
