/*
 * Fills a sticky-header grid with LotteryInfo items, showing each lottery's title, image, lebei
 * amount and a join or waiting label, and groups the cells under headers by prize_type. The
 * constructor stores the screen width in a static field that every LotteryItemHolder reads to size
 * its image, so an adapter must exist before any holder is built. Cells are recycled through the
 * view tag, which also carries the bound LotteryInfo for click handling.
 */
package com.jalvotor.android.reconstruct.activities.lottery;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseListAdapter;
import com.jalvotor.android.reconstruct.entity.LotteryInfo;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ImageUtil;
import com.jalvotor.android.reconstruct.widget.CustomTextView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

public class LotteriesAdapter extends BaseListAdapter<LotteryInfo>
    implements StickyGridHeadersSimpleAdapter {

  private static String TAG = "LotteriesAdapter";
  /**
   * Shared by all holders. When the constructor gets a null context, it keeps its previous value,
   * which is 0 if it was never set.
   */
  static int screenWidth;
  Resources resources;
  /**
   * Header codes compared with LotteryInfo.prize_type in getHeaderView.
   */
  final int TYPE_HUAFEI = 0;
  final int TYPE_LIULIANG = 1;
  final int TYPE_JEWELRY = 2;

  public LotteriesAdapter(Context context) {
    super(context);
    if (mContext != null) {
      screenWidth = CommonUtils.getScreenWidth(mContext);
      resources = mContext.getResources();
    }
  }

  @Override protected View getActualView(int position, View convertView, ViewGroup parent) {
    LotteryItemHolder holder;
    // A new cell gets a holder stored in its tag and a recycled cell reuses that holder, so each
    // bind rewrites every shown field.
    if (convertView == null) {
      convertView = mInflater.inflate(R.layout.adapter_lottery_item, parent, false);
      holder = new LotteryItemHolder(convertView,resources);
      convertView.setTag(holder);
    } else {
      holder = (LotteryItemHolder) convertView.getTag();
    }

    LotteryInfo data = mDatas.get(position);
    if (data != null) {
      // Kept on the holder so LotteriesItemClickListener can read the lottery id from the tapped
      // view.
      holder.lotteryInfo = data;
      holder.titleView.setText(data.title);
      String imageUrl = data.getImageUrl();
      AppLog.debug(TAG,"image =" + imageUrl);
      ImageUtil.getInstance(mContext,2).displayImage(mContext, holder.imageView, imageUrl);
      // The digit count of lebei_count is passed with the text, so 120 gives 3. A failure is only
      // printed, and the cell keeps its earlier consume text.
      String consumeText = String.format(mContext.getString(R.string.lebei_i_have),data.lebei_count);
      try {
        holder.consumeView.setText(CommonUtils.createStyledText(mContext,
          consumeText,R.style.LotteryTextStyle,String.valueOf(data.lebei_count).length()));
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (data.userDraw) {
        holder.joinView.setText(R.string.leshua_waiting_lottery);
      } else {
        holder.joinView.setText(R.string.leshua_join_immediate);
      }
    }
    return convertView;
  }

  /**
   * Cells with the same prize_type share one header id, so every type 1 item falls under the
   * leshua_liuliang header.
   */
  @Override public long getHeaderId(int position) {
    LotteryInfo info = mDatas.get(position);
    return info.prize_type;
  }

  @Override public View getHeaderView(int position, View convertView, ViewGroup parent) {
    // A fresh header view is inflated on every call and convertView is ignored. An unknown
    // prize_type leaves the layout's own title text.
    View view = mInflater.inflate(R.layout.layout_gridviewhear,parent,false);
    TextView titleView = (TextView) view.findViewById(R.id.title);
    int prize_type = mDatas.get(position).prize_type;
    if (prize_type == TYPE_HUAFEI) {
      titleView.setText(mContext.getString(R.string.leshua_huafei));
    } else if(prize_type == TYPE_LIULIANG) {
      titleView.setText(mContext.getString(R.string.leshua_liuliang));
    } else if(prize_type == TYPE_JEWELRY) {
      titleView.setText(mContext.getString(R.string.leshua_jewelry));
    } else {
      AppLog.debug(TAG,"unknown prize type");
    }
    return view;
  }

  /**
   * Caches a cell's views and sizes its image once, when the holder is created.
   */
  public static class LotteryItemHolder {

    CustomTextView consumeView;
    CustomTextView titleView;
    CustomTextView joinView;
    LinearLayout container;
    ImageView imageView;
    LotteryInfo lotteryInfo;

    public static final int RATIO_WIDTH = 180;
    public static final int RATIO_HEIGHT = 315;

    public LotteryItemHolder(View view,Resources resources) {
      consumeView = (CustomTextView) view.findViewById(R.id.tv_consume);
      titleView =  (CustomTextView)view.findViewById(R.id.tv_title);
      joinView = (CustomTextView)view.findViewById(R.id.tv_join_now);
      container = (LinearLayout)view.findViewById(R.id.layout_container);
      imageView = (ImageView) view.findViewById(R.id.imageView);
      int columnCount = resources.getInteger(R.integer.lottery_colums_count);
      // With screenWidth 1080, 2 columns and a 16 px margin, width is 540, imageWidth is 508 and
      // imageHeight is 508*180/315 = 290 after integer division.
      int width = screenWidth/columnCount;
      int margin = resources.getDimensionPixelOffset(R.dimen.common_margin);
      int imageWidth = width - margin*2;
      int imageHeight = imageWidth * RATIO_WIDTH/RATIO_HEIGHT;
      AppLog.debug(TAG,"width=" + imageWidth + "margin=" + margin);
      ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
      layoutParams.width = imageWidth;
      layoutParams.height = imageHeight;
      imageView.invalidate();
    }
  }

}
