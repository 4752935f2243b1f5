/*
 * Binds LotteryRecord winners into RecyclerView rows showing the masked winner name and account,
 * lucky number, issue and draw time. Each bind registers the adapter itself as the row's click
 * listener and stores the record in the row tag, where LotteryRecordClickListener reads it back.
 * Rows come from the base class's items list, which also gives the item count.
 */
package com.jalvotor.android.reconstruct.activities.lottery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseListAdapter2;
import com.jalvotor.android.reconstruct.entity.LotteryRecord;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DateTimeUtils;
import com.jalvotor.android.reconstruct.widget.CircleImageView;
import com.jalvotor.android.reconstruct.widget.CustomTextView;

public class LotteryRecordAdapter extends BaseListAdapter2<LotteryRecord> {

  private String TAG = "LotteryRecordAdapter";

  public LotteryRecordAdapter(Context context) {
    super(context);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return buildHolder(parent, viewType);
  }

  public LotteryRecordHolder buildHolder(ViewGroup parent, int viewType) {
    // Inflating with a null root means the row layout's own layout_ attributes are not applied as
    // LayoutParams.
    View view = inflater.inflate(R.layout.adapter_lottery_record, null);
    LotteryRecordHolder holder = new LotteryRecordHolder(view);
    return holder;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder hd, int po) {
    LotteryRecord data = items.get(po);
   // A row that fails these checks only logs, so a recycled row keeps its previous contents.
   if (hd!= null && hd instanceof LotteryRecordHolder && data != null) {
     LotteryRecordHolder holder = (LotteryRecordHolder)hd;
     hd.itemView.setOnClickListener(this);
     hd.itemView.setTag(data);
     // An empty nickName falls back to user_name. Both the shown name and the account line pass
     // through maskAccountNumber.
     String userName = TextUtils.isEmpty(data.nickName) ? data.user_name : data.nickName;
     userName = CommonUtils.maskAccountNumber(userName);
     holder.winnerView.setText(String.format(context.getString(R.string.leshua_winner),userName));
     holder.accountView.setText(String.format(context.getString(R.string.leshua_winner_account),
         CommonUtils.maskAccountNumber(data.user_name)));
     String orgText = data.lucky_number;
     String displayText = String.format(context.getString(R.string.leshua_lucky_number),orgText);
     // The styled range starts at index 6, so it lines up only while leshua_lucky_number places
     // the number after exactly six characters. For an 8-digit number it styles characters 6 to
     // 14.
     holder.luckyNumberView.setText(CommonUtils.createStyledTextRange(context,displayText,
         R.style.LotteryTextStyle2,6,6 + orgText.length()));
     holder.sequenceView.setText(String.format(context.getString(R.string.leshua_sequence_number),
       data.issue));
      holder.dateView.setText(String.format(context.getString(R.string.leshua_lottery_time),
        DateTimeUtils.formatMillis(data.lottery_time,DateTimeUtils.dateTimePattern)));
      // Position 0 hides both dividers and every other row shows them. Both branches set
      // visibility because holders are recycled.
      if (po == 0) {
        holder.divider1.setVisibility(View.GONE);
        holder.divider2.setVisibility(View.GONE);
      } else {
        holder.divider1.setVisibility(View.VISIBLE);
        holder.divider2.setVisibility(View.VISIBLE);
      }
   } else {
     AppLog.debug(TAG,"some thing is null");
   }
  }

  @Override public int getItemCount() {
    return items.size();
  }

  /**
   * Looks up the row views once per holder.
   */
  private static class LotteryRecordHolder extends RecyclerView.ViewHolder {

    View divider1;
    View divider2;
    CircleImageView headImage;
    CustomTextView accountView;
    CustomTextView winnerView;
    CustomTextView sequenceView;
    CustomTextView luckyNumberView;
    CustomTextView dateView;

    public LotteryRecordHolder(View v) {
      super(v);
      headImage = (CircleImageView) v.findViewById(R.id.iv_head);
      sequenceView = (CustomTextView)v.findViewById(R.id.tv_sequence);
      accountView = (CustomTextView)v.findViewById(R.id.tv_account);
      winnerView = (CustomTextView) v.findViewById(R.id.tv_winner);
      luckyNumberView = (CustomTextView)v.findViewById(R.id.tv_luckyNumber);
      dateView = (CustomTextView)v.findViewById(R.id.tv_date);
      divider1 = v.findViewById(R.id.divider1);
      divider2 = v.findViewById(R.id.divider2);
    }
  }

}
