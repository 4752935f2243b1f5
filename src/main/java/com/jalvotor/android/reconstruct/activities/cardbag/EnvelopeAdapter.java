/*
 * Binds coupon entries to list rows: store name, minimum spend, validity dates, amount in two text
 * styles, name, shop logo and a state badge. Rows are recycled through EnvelopeHolder and wiped by
 * clearHolder before each rebind. The shop logo loads in the background, and the row's logo view
 * is tagged with its URL. A ShopImageListener for that URL only applies its result while the tag
 * still matches. setData sorts entries into their natural order before refreshing.
 */
package com.jalvotor.android.reconstruct.activities.cardbag;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotor.android.data.PersonEnvelopItem;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseListAdapter;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DateTimeUtils;
import com.jalvotor.android.reconstruct.util.ImageUtil;

import java.util.Collections;
import java.util.List;

//优惠卷 listview数据适配
public class EnvelopeAdapter extends BaseListAdapter<PersonEnvelopItem> {
	LayoutInflater inflater;

	public EnvelopeAdapter(Context mContext) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(this.mContext);
	}

	public EnvelopeAdapter(Context mContext, List<PersonEnvelopItem> mDatas) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(this.mContext);
		// The given list is used as it is, without sorting, since only setData sorts.
		this.mDatas = mDatas;
	}
	
	@Override
	protected View getActualView(int position, View convertView, ViewGroup parent) {
		EnvelopeHolder holder;
		if (convertView == null) {
			holder = new EnvelopeHolder();
			//对应adapter_envelope.xml
			convertView = inflater.inflate(R.layout.adapter_envelope, null);
			holder.amountText = (TextView) convertView.findViewById(R.id.tv_moneyAmount);
			holder.useConditionText = (TextView) convertView.findViewById(R.id.tv_usecondition);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_envelopeName);
			holder.storeNameText = (TextView) convertView.findViewById(R.id.tv_storeName);
			holder.validText = (TextView) convertView.findViewById(R.id.tv_valid);
			holder.logoImage = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.stateImage = (ImageView) convertView.findViewById(R.id.iv_state);
			holder.container = (LinearLayout) convertView.findViewById(R.id.ll_container);
			convertView.setTag(holder);
		} else {
			holder = (EnvelopeHolder) convertView.getTag();
			clearHolder(holder);
		}

		PersonEnvelopItem envelopItem = mDatas.get(position);
		String storeName = String.format(mContext.getString(R.string.envelope_hint4), envelopItem.getShopName());
		holder.storeNameText.setText(storeName);
		// Minimum spend and amount come from integer values passed through
		// CommonUtils.formatFenAsYuanShort before they go into the format strings.
		String conditionText = String.format(mContext.getString(R.string.envelope_hint3), CommonUtils.formatFenAsYuanShort(envelopItem.getCustLimitInt()));
		holder.useConditionText.setText(conditionText);
		String timeBegin = DateTimeUtils.convertDateFormat(envelopItem.getValidtimeBegin(), "yyyy-MM-dd", "yyyy.MM.dd");
		String timeEnd = DateTimeUtils.convertDateFormat(envelopItem.getValidtimeEnd(), "yyyy-MM-dd", "yyyy.MM.dd");
		holder.validText.setText(String.format(mContext.getString(R.string.valid_date_format), timeBegin, timeEnd));
		
		String amnountText = String.format(mContext.getString(R.string.envelope_hint2), CommonUtils.formatFenAsYuanShort(envelopItem.getAmountInt()));
		SpannableString sp = new SpannableString(amnountText);  
		int len = amnountText.length();
		// The first character gets the small style and characters 1 to len-2 the normal style,
		// with the last character left unstyled. For a five character text, index 0 is small, 1 to
		// 3 are normal and 4 is plain.
		sp.setSpan(new TextAppearanceSpan(mContext, R.style.SmallWhiteTextView), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		sp.setSpan(new TextAppearanceSpan(mContext, R.style.NormalWhiteTextView), 1, len-1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		holder.amountText.setText(sp);
		if (envelopItem.getDescr() != null)
			holder.nameText.setText(envelopItem.getDescr().getName());
		else
			holder.nameText.setText("");
		// 显示图片
		String shopImageUrl = envelopItem.getShopImg();
		if (!TextUtils.isEmpty(shopImageUrl)) {
			AppLog.debug("image_url", shopImageUrl);
			// Tagging the view with the URL before loading lets ShopImageListener ignore a late
			// result after the row has been reused for another entry.
			holder.logoImage.setTag(shopImageUrl);
			//加载商户图片
			ImageUtil.getInstance(mContext,1).displayImage(mContext, holder.logoImage, shopImageUrl, new ShopImageListener(this, shopImageUrl));
		} else {
			// Clearing the tag stops an earlier load for this reused view from overwriting the
			// default icon.
			holder.logoImage.setTag(null);
			holder.logoImage.setImageResource(R.drawable.shop_ico_default);
		}
	     //优惠劵状态检查 
		if(envelopItem.getEnvelopStatus().equalsIgnoreCase("3")){
			// Status 3 shows the outdated badge and status 4 the used badge, both on the disabled
			// background, and every other value gets the usable look.
			holder.stateImage.setImageResource(R.drawable.icon_envelope_outdated);
			holder.stateImage.setVisibility(View.VISIBLE);
			holder.container.setBackgroundResource(R.drawable.icon_envelope_disabled);
		}else if(envelopItem.getEnvelopStatus().equalsIgnoreCase("4")){
			holder.stateImage.setImageResource(R.drawable.icon_envelope_used);
			holder.stateImage.setVisibility(View.VISIBLE);
			holder.container.setBackgroundResource(R.drawable.icon_envelope_disabled);
		}else{
			holder.stateImage.setVisibility(View.GONE);
			holder.container.setBackgroundResource(R.drawable.icon_envelope_enabled);
			holder.container.setEnabled(true);
		}
		return convertView;
	}
	//优惠卷 data设置
	@Override
	public void setData(List<PersonEnvelopItem> datas) {
		mDatas = datas;
		// The list is sorted in place, so the caller's list is reordered too, and it must not be
		// null.
		Collections.sort(mDatas);
		notifyDataSetChanged();
	}

	private class EnvelopeHolder {
		TextView amountText;
		TextView useConditionText;
		TextView storeNameText;
		TextView nameText;
		TextView validText;
		ImageView logoImage;
		ImageView stateImage;
		LinearLayout container;
	}

	private void clearHolder(EnvelopeHolder holder) {
		if (holder != null) {
			holder.amountText.setText("");
			holder.validText.setText("");
			holder.logoImage.setImageBitmap(null);
			holder.nameText.setText("");
			holder.storeNameText.setText("");
			holder.useConditionText.setText("");
			holder.stateImage.setVisibility(View.GONE);
			// The badge and background are reset to the usable look so that a recycled row never
			// keeps a previous entry's badge.
			holder.container.setBackgroundResource(R.drawable.icon_envelope_enabled);
			holder.logoImage.setTag(null);
		}
	}
}
