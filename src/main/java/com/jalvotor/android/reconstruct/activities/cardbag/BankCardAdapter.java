/*
 * Binds the bound bank cards to list rows and adds one footer row after them that holds an add
 * control. getCount reserves the extra position, getItemViewType marks the last position as the
 * footer, and getActualView inflates the matching layout. Clicks on the footer's add area reach
 * this adapter's onClick, which passes them to the listener given through setFooterClickListener.
 * setData sorts the incoming list before storing it and refreshes the list.
 */
package com.jalvotor.android.reconstruct.activities.cardbag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseListAdapter;
import com.jalvotor.android.reconstruct.entity.BoundBankInfo;
import com.jalvotor.android.reconstruct.util.BankUtils;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.ixdevo.android.leshua.Device;

import java.util.Collections;
import java.util.List;

//已绑定银行卡数据适配
public class BankCardAdapter extends
		BaseListAdapter<BoundBankInfo> implements View.OnClickListener {
//实现OnClickListener，针对footer的TYPE_FOOTER 事件响应
	String cardNumberMask = "**** **** **** ";
	LayoutInflater inflater;
	private Device device;

	/**
	 * View type ids must stay between 0 and getViewTypeCount() minus one, and getActualView tests
	 * for the literal 0, so it relies on TYPE_FOOTER being 0.
	 */
	public final static int TYPE_FOOTER = 0;
	public final static int TYPE_ITEM = 1;

	public BankCardAdapter(Context mContext) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(this.mContext);
	}

	@Override
	protected View getActualView(int position, View convertView, ViewGroup parent) {
		// The footer is inflated anew on every call and its convertView is never reused, so its
		// click listener is attached again each time.
		if (getItemViewType(position) == 0) {
			//TYPE_FOOTER
			convertView = inflater.inflate(R.layout.layout_bankcard_footer, null);
			//获取 添加 组件
			LinearLayout ll_add = (LinearLayout) convertView.findViewById(R.id.ll_add);
			//监听 添加操作
			ll_add.setOnClickListener(this);
		} else {
			//TYPE_ITEM
			BankCardHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_bankcard2, null);
				holder = new BankCardHolder();
				holder.bankName = (TextView) convertView.findViewById(R.id.tv_bankname);
				holder.bankNumber = (TextView) convertView.findViewById(R.id.tv_bankNumber);
				holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.cardType = (TextView) convertView.findViewById(R.id.tv_bankType);
				holder.container = (RelativeLayout) convertView.findViewById(R.id.ll_container);
				convertView.setTag(holder);
			} else {
				holder = (BankCardHolder) convertView.getTag();
				// A recycled row is reset before binding, so the name, number, icon and container
				// tag of its previous card do not show through.
				clearHolder(holder);
			}
			
	        // 显示图片

			BoundBankInfo bankInfo = mDatas.get(position);
			int bankId = BankUtils.getBankLogoAltRes(bankInfo.bank_abbr);
			int resId = BankUtils.getCreditBackgroundRes(bankInfo.getCard_type());
			try {
				holder.cardType.setText(bankInfo.getCardTypeStr());

				String bankNumber = bankInfo.card_id;
				// Shows the mask plus the last four characters of card_id, so 1234567890123456
				// becomes **** **** **** 3456. An id shorter than four characters makes substring
				// throw, and the catch logs it while the row goes on binding.
				holder.bankNumber.setText(cardNumberMask + bankNumber.substring(bankNumber.length() - 4, bankNumber.length()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			holder.bankName.setText(bankInfo.bank_name);
			holder.icon.setImageResource(bankId);
			holder.container.setBackgroundResource(resId);
			// The card record is kept on the container view so it can be read back from that view.
			holder.container.setTag(bankInfo);
		}
		return convertView;
	}

	View.OnClickListener footerClickListener;

	public void setFooterClickListener(View.OnClickListener listener) {
		this.footerClickListener = listener;
	}

	private static class BankCardHolder {
		TextView bankName;
		TextView	bankNumber;
		ImageView icon;
		TextView cardType;
		RelativeLayout container;
	}

	private void clearHolder(BankCardHolder holder) {
		if (holder != null) {
			holder.bankName.setText("");
			holder.bankNumber.setText("");
			holder.icon.setImageBitmap(null);
			holder.icon.setVisibility(View.VISIBLE);
			holder.container.setTag(null);
		}	
	}

	@Override
	public int getItemViewType(int position) {
		// With three cards getCount is 4, so positions 0 to 2 are cards and position 3 is the
		// footer.
		return position == getCount() - 1 ? TYPE_FOOTER : TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	//适配器设置数据
	@Override
	public void setData(List<BoundBankInfo> datas) {
		if (!ListUtils.isEmpty(datas)) {
			// Sorts the caller's list in place by BoundBankInfo's natural order, while an empty
			// list is stored as given.
			Collections.sort(datas);
			mDatas = datas;
		} else
			mDatas = datas;
		notifyDataSetChanged();
	}
	//FooterClickHandler 接口
	public interface FooterClickHandler {
		void onFooterClick(View v);
	}

	@Override
	public int getCount() {
		// An empty list gives no rows at all, so no footer is shown either.
		return ListUtils.isEmpty(mDatas) ? 0 : mDatas.size() + 1;
	}
	//footerClickListener提供真正点击
	@Override
	public void onClick(View v) {
		if (footerClickListener != null)
			footerClickListener.onClick(v);
	}

}
