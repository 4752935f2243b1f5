/*
 * Binds shop entries to rows of a list shown in a dialog: each row gets a name, a collect button,
 * a 0–5 star row and a round-cropped shop image. getView reuses rows through a ViewHolder stored
 * in the view's tag, draws a round default logo first, then asks AsyncImageLoader for the door
 * image. The image is applied at once if the loader returns it, or later by a callback that finds
 * the row in the ListView by tag. Collect clicks are not handled here; they go to the supplied
 * Handler as messages carrying the row position.
 */
package com.jalvotor.android.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.phone.AsyncImageLoader;
import com.jalvotor.android.phone.R;

import java.util.ArrayList;

/**
 * 附近商家弹框图集Adapter
 *
 */

public class NearbyShopDialogAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Receives collect-button clicks as messages; this adapter only sends to it.
     */
    Handler mHandler;
    /**
     * Backing data for getCount, getItem and getView; replaced wholesale by the constructor and
     * setList.
     */
    private ArrayList<NearbyShopBean> mArrayList = new ArrayList<NearbyShopBean>();
    private LayoutInflater mInflater;
    private AsyncImageLoader asyncImageLoader;
    /**
     * Searched by tag when an image finishes loading, so the late result lands only on a row that
     * still carries that tag.
     */
    ListView mListView;

    public NearbyShopDialogAdapter(Context context, ListView listView, ArrayList<NearbyShopBean> list, Handler handler) {
        this.mContext = context;
        this.mListView = listView;
        this.mArrayList = list;
        asyncImageLoader = new AsyncImageLoader(context);
        mInflater = LayoutInflater.from(context);
        mHandler = handler;
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        NearbyShopBean beans = mArrayList.get(i);

        // Views are inflated and looked up once per new row; recycled rows reuse the holder stored
        // in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(2130903167, null);
            viewHolder.shopIcon = (ImageView) convertView
                    .findViewById(R.id.nearby_shop_activity_dialog_listview_item_icon);
            viewHolder.shopName = (TextView) convertView
                    .findViewById(R.id.nearby_shop_activity_dialog_listview_item_tv_name);
            viewHolder.btnCollect = (ImageButton) convertView
                    .findViewById(R.id.nearby_shop_activity_dialog_listview_item_btn_collect);
            viewHolder.star1 = (ImageView) convertView
                    .findViewById(R.id.nearby_shop_activity_dialog_listview_item_iv_star1);
            viewHolder.star2 = (ImageView) convertView
                    .findViewById(R.id.nearby_shop_activity_dialog_listview_item_iv_star2);
            viewHolder.star3 = (ImageView) convertView
                    .findViewById(R.id.nearby_shop_activity_dialog_listview_item_iv_star3);
            viewHolder.star4 = (ImageView) convertView
                    .findViewById(R.id.nearby_shop_activity_dialog_listview_item_iv_star4);
            viewHolder.star5 = (ImageView) convertView
                    .findViewById(R.id.nearby_shop_activity_dialog_listview_item_iv_star5);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.shopName.setText(beans.shop_name);
        // Both branches set the background, because a recycled row would otherwise keep the
        // previous shop's collect state.
        if (beans.isCollect) {
            viewHolder.btnCollect.setBackgroundResource(2130837672);
        } else {
            viewHolder.btnCollect.setBackgroundResource(2130837673);
        }

        commentStars(viewHolder.star1, viewHolder.star2, viewHolder.star3, viewHolder.star4, viewHolder.star5,
                beans.shop_cre_num);

        // Reset to the default logo on every bind so a recycled row does not show another shop's
        // image while the new one loads.
        viewHolder.shopIcon.setBackgroundDrawable(getDefaultLogoDrawable());

        // No load is started for a null or empty image address; the row keeps the default logo.
        if (beans.shop_door_img != null && !beans.shop_door_img.equals("")) {

            // The tag is address plus position, so two rows with the same image address still get
            // distinct tags.
            viewHolder.shopIcon.setTag(beans.shop_door_img + i);

            // A non-null return is applied right below; otherwise the image arrives through the
            // callback.
            Bitmap bitmap = asyncImageLoader.loadDrawable(beans.shop_door_img, i,
                    new AsyncImageLoader.ImageCallback() {

                        @Override
                        public void imageLoaded(Bitmap bitmap, String s) {
                            // Returns null when no visible view carries this tag, for example
                            // after the row was recycled for another position.
                            ImageView imageViewByTag = (ImageView) mListView.findViewWithTag(s);
                            if (imageViewByTag != null && bitmap != null) {
                                imageViewByTag.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(),
                                        toRoundBitmap(bitmap)));
                            }
                        }
                    });

            if (bitmap != null) {
                BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), toRoundBitmap(bitmap));
                viewHolder.shopIcon.setBackgroundDrawable(drawable);
            }

        }

        // A fresh listener on each bind captures the current position i rather than the one the
        // recycled view was first built for.
        viewHolder.btnCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = new Message();
                // Message code 10 marks a collect click; arg1 carries the row position so the
                // handler can find the shop.
                msg.what = 10;
                msg.arg1 = i;
                mHandler.sendMessage(msg);
            }
        });

        return convertView;
    }

    /**
     * Fills the first star views and empties the rest, e.g. star = 3 fills views 1–3 and empties
     * 4–5. Values outside 0..5 match no branch, so the views keep the images they already had.
     */
    private void commentStars(ImageView imageView1, ImageView imageView2, ImageView imageView3, ImageView imageView4,
                              ImageView imageView5, int star) {

        if (star == 0) {
            setStarView(imageView1, false);
            setStarView(imageView2, false);
            setStarView(imageView3, false);
            setStarView(imageView4, false);
            setStarView(imageView5, false);
        } else if (star == 1) {
            setStarView(imageView1, true);
            setStarView(imageView2, false);
            setStarView(imageView3, false);
            setStarView(imageView4, false);
            setStarView(imageView5, false);
        } else if (star == 2) {
            setStarView(imageView1, true);
            setStarView(imageView2, true);
            setStarView(imageView3, false);
            setStarView(imageView4, false);
            setStarView(imageView5, false);
        } else if (star == 3) {
            setStarView(imageView1, true);
            setStarView(imageView2, true);
            setStarView(imageView3, true);
            setStarView(imageView4, false);
            setStarView(imageView5, false);
        } else if (star == 4) {
            setStarView(imageView1, true);
            setStarView(imageView2, true);
            setStarView(imageView3, true);
            setStarView(imageView4, true);
            setStarView(imageView5, false);
        } else if (star == 5) {
            setStarView(imageView1, true);
            setStarView(imageView2, true);
            setStarView(imageView3, true);
            setStarView(imageView4, true);
            setStarView(imageView5, true);
        }

    }

    /**
     * Decodes and crops the default logo on each call; nothing is cached between rows.
     */
    private Drawable getDefaultLogoDrawable() {
        Bitmap roundBitmap = BitmapFactory
                .decodeResource(mContext.getResources(), 2130838187);
        return new BitmapDrawable(mContext.getResources(), toRoundBitmap(roundBitmap));
    }

    /**
     * Picks one of two images: true selects the filled-star resource, false the empty one.
     */
    private void setStarView(ImageView imageView, boolean b) {
        if (b) {
            imageView.setImageResource(2130838413);
        } else {
            imageView.setImageResource(2130838414);
        }

    }

    /**
     * Caches a row's child views so findViewById runs only when the row is inflated.
     */
    class ViewHolder {
        ImageView shopIcon;
        TextView shopName;
        ImageButton btnCollect;
        ImageView star1;
        ImageView star2;
        ImageView star3;
        ImageView star4;
        ImageView star5;
    }

    // 取图片的正方形区域并裁成圆形
    final Bitmap toRoundBitmap(Bitmap bitmap) {
        // Crops a centred square and masks it to a circle. Example: 200×300 gives radius 100,
        // source (0,0,200,200), a 200×200 output. A 300×200 image gives left 50, source
        // (50,0,250,200).
        int ww, wh; // src
        float radius;
        float left, right, bottom; // src rect
        float dw, dh; // dst

        ww = bitmap.getWidth();
        wh = bitmap.getHeight();
        // Tall or square images keep the top square; wide images are trimmed equally on both
        // sides.
        if (ww <= wh) {
            // Integer division: an odd side such as 201 gives radius 100.
            radius = ww / 2;
            left = 0.0F;
            right = ww;
            bottom = ww;
            dw = ww;
            dh = ww;
            wh = ww;
        } else {
            radius = wh / 2;
            left = (ww - wh) / 2;
            right = ww - left;
            bottom = wh;
            dw = wh;
            dh = wh;
            ww = wh;
        }
        // Both dimensions equal the square side after the branch above, so the output is square.
        Bitmap output = Bitmap.createBitmap(wh, ww, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, 0, (int) right, (int) bottom);
        final Rect dst = new Rect(0, 0, (int) dw, (int) dh);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        // Starts fully transparent so pixels outside the circle stay clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // A rounded rectangle whose corner radius is half its side is a circle; its colour only
        // serves as the mask.
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // SRC_IN keeps source pixels only where the circle was drawn, giving the round crop.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    /**
     * Replaces the list reference only; getCount and getView read from the new list on their next
     * call.
     */
    public void setList(ArrayList<NearbyShopBean> arrayList) {
        this.mArrayList = arrayList;
    }
}
