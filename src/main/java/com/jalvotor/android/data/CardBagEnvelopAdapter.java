/*
 * Feeds an ExpandableListView with three fixed groups: unused, used and expired red envelopes. The
 * children of each group are the PersonEnvelopItem entries in the inner list at that group's
 * index. getGroupView draws each group's title and icon from two parallel arrays, plus an arrow
 * that depends on whether the group is expanded. getChildView draws either a no-data placeholder
 * or the envelope's name, validity, spend threshold and amount. It also draws a shop logo that
 * ImageDownLoader may deliver later through a callback. setArrayList only swaps the data reference
 * and does not call notifyDataSetChanged itself.
 */
package com.jalvotor.android.data;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.imageloader.ImageDownLoader;

import java.util.List;

/**
 * 红包袋适配器
 * 
 */
public class CardBagEnvelopAdapter extends BaseExpandableListAdapter{

	/* 分组显示的数据 */
	private String[] title = { "未使用", "已使用", "已过期" };
	/**
	 * Group icons, indexed by the same group position as title, so both arrays must keep the same
	 * length and order.
	 */
	private int[] titleImage = { R.drawable.envelop_red_circle,R.drawable.envelop_blue_circle,R.drawable.envelop_grey_circle };
	/**
	 * The outer index is the group position. Because getGroupCount returns title.length, this list
	 * needs at least three inner lists, or getChildrenCount and getChild throw
	 * IndexOutOfBoundsException.
	 */
	private List<List<PersonEnvelopItem>> personEnveloplist;//红包列表

	/**
	 * These two holders are shared fields and are overwritten on every getChildView or
	 * getGroupView call, so they are only meaningful within a single call.
	 */
	private ChildViewHolder childHolder;//子holder
	private GroupViewHolder groupViewHolder;//组holder
	
	private LayoutInflater mInflater;
	private ExpandableListView mListView;
	MainWindowContainer mainWindowContainer;
	
	/**
	 * mainWindowContainer serves as the Context for the inflater and as the source of Resources
	 * when bitmaps are wrapped into drawables.
	 */
	public CardBagEnvelopAdapter(List<List<PersonEnvelopItem>> personEnveloplist,ExpandableListView mListView,MainWindowContainer mainWindowContainer) {
		this.mainWindowContainer=mainWindowContainer;
		this.personEnveloplist = personEnveloplist;
		this.mListView = mListView;
		this.mInflater = LayoutInflater.from(mainWindowContainer);
	}

	/**
	 * 获取子项数据
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return personEnveloplist.get(groupPosition).get(childPosition);
	}
	/**
	 * 刷新红包列表数据
	 * @param personEnveloplist
	 */
	public void setArrayList(List<List<PersonEnvelopItem>> personEnveloplist) {
		this.personEnveloplist = personEnveloplist;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is the child's index within its group, so the first child of every group gets id
		// 0.
		return childPosition;
	}

	/**
	 * 显示子列表
	 */
	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final PersonEnvelopItem personEnvelopItem = personEnveloplist.get(groupPosition).get(childPosition);
		// Key that combines group and child, such as group 1 child 3 giving 13. It is distinct
		// only while child indexes stay below 10, because group 0 child 13 also gives 13.
		final int positon=groupPosition*10+childPosition;
		//加载子列表项
		if(convertView == null){
			childHolder = new ChildViewHolder();
			// Inflating with a null parent means the root layout params of envelop_info_child_item
			// are not applied from the list.
			convertView = mInflater.inflate(R.layout.envelop_info_child_item, null);
			childHolder.imageViewIco=(ImageView) convertView.findViewById(R.id.imageViewIco);
			childHolder.imageviewShade=(ImageView) convertView.findViewById(R.id.imageviewShade);
			childHolder.imageViewNew=(ImageView) convertView.findViewById(R.id.imageViewNew);
			childHolder.textViewName=(TextView) convertView.findViewById(R.id.textViewName);
			childHolder.textViewValiteDate=(TextView) convertView.findViewById(R.id.textViewValiteDate);
			childHolder.textViewAmount=(TextView) convertView.findViewById(R.id.textViewAmount);
			childHolder.textViewCustLimit=(TextView) convertView.findViewById(R.id.textViewCustLimit);
			childHolder.textViewNoData=(TextView) convertView.findViewById(R.id.textViewNoData);
			childHolder.relativeData=(RelativeLayout) convertView.findViewById(R.id.relativeData);
			childHolder.relativeNoData=(RelativeLayout) convertView.findViewById(R.id.relativeNoData);
			convertView.setTag(childHolder);
		}else{
			childHolder = (ChildViewHolder) convertView.getTag();
		}

		//无数据时显示暂无数据
		if (personEnvelopItem.isNoDataFlag()) {
			// A group index outside 0 to 2 leaves whatever placeholder text the recycled view
			// already had.
			if (groupPosition == 0) {
				childHolder.textViewNoData.setText("没有未使用的红包");
			} else if (groupPosition == 1) {
				childHolder.textViewNoData.setText("没有已使用的红包");
			}else if (groupPosition == 2) {
				childHolder.textViewNoData.setText("没有已过期的红包");
			}
			childHolder.relativeNoData.setVisibility(View.VISIBLE);
			childHolder.relativeData.setVisibility(View.GONE);
		} else {
			
			//有数据时显示红包数据
			childHolder.relativeNoData.setVisibility(View.GONE);
			childHolder.relativeData.setVisibility(View.VISIBLE);
			//显示红包名称，红包有效期，红包限额
			if(personEnvelopItem.getDescr() == null){
				childHolder.textViewName.setText("");
				childHolder.textViewValiteDate.setText("");
				childHolder.textViewCustLimit.setText("");
			}else{
				childHolder.textViewName.setText(personEnvelopItem.getDescr().getName());
				childHolder.textViewValiteDate.setText("有效期:"+personEnvelopItem.getValidtimeBegin()+ "至" +personEnvelopItem.getValidtimeEnd());
				// The threshold and the amount are ints passed through
				// CommonUtils.formatFenAsYuanShort for display.
				childHolder.textViewCustLimit.setText("满" +CommonUtils.formatFenAsYuanShort(personEnvelopItem.getCustLimitInt()) +"可用");
			}
			//显示红包金额
			childHolder.textViewAmount.setText("¥" + CommonUtils.formatFenAsYuanShort(personEnvelopItem.getAmountInt()));
			
			// The callback may run after childHolder has been reassigned by a later row, so it
			// captures this row's holder in a final local.
			final ChildViewHolder holder=childHolder;
			//加载商户图标
			childHolder.imageViewIco.setBackgroundResource(R.drawable.merchant_default_logo);
			childHolder.imageViewIco.setTag(null);
			String memberLogoUrl=personEnvelopItem.getShopImg();
			if(memberLogoUrl != null && !memberLogoUrl.equals("")){
				// The tag becomes the URL with positon appended, such as the URL followed by "13".
				// The callback compares against this tag to tell whether the view still belongs to
				// the same row.
				childHolder.imageViewIco.setTag(memberLogoUrl+positon);
				ImageDownLoader.ImageCallback imagecallback = new ImageDownLoader.ImageCallback() {
			        @Override
			        public void imageLoaded(Bitmap bitmap, String imageUrl, int pisition) {
			        	// The bitmap is dropped if it failed or if the view has since been rebound
			        	// to another row, which changes or clears the tag.
			        	if(bitmap == null || holder.imageViewIco.getTag() == null || !holder.imageViewIco.getTag().equals(imageUrl+pisition))
			                return;
			        	//图片加载到界面中去
			            BitmapDrawable bd = new BitmapDrawable(mainWindowContainer.getResources(),bitmap);
			            holder.imageViewIco.setBackgroundDrawable(bd);
			        }
			    };
				ImageDownLoader imageDownLoader=ImageDownLoader.getInstance(mainWindowContainer);
				//返回非空时直接显示图片，否则由回调显示
				Bitmap bitmap=imageDownLoader.downloadImage(memberLogoUrl, positon, imagecallback);
				if(bitmap != null){
					BitmapDrawable bd = new BitmapDrawable(mainWindowContainer.getResources(),bitmap);
					childHolder.imageViewIco.setBackgroundDrawable(bd);
				}
			}
			
			//状态为3或4的红包显示灰色遮罩，去掉new图标
			if(personEnvelopItem.getEnvelopStatus().equals("3")||personEnvelopItem.getEnvelopStatus().equals("4")){
				childHolder.imageviewShade.setVisibility(View.VISIBLE);
				childHolder.imageViewNew.setVisibility(View.GONE);
				
			}else{
				//状态为2的红包显示new图标，不显示灰色遮罩
				if(personEnvelopItem.getEnvelopStatus().equals("2")){
					childHolder.imageViewNew.setVisibility(View.VISIBLE);
					
				}else{//其他状态不显示灰色遮罩，不显示new图标
					childHolder.imageViewNew.setVisibility(View.GONE);
				}
				// The shade is hidden for every other status, so a recycled row that was greyed is
				// reset.
				childHolder.imageviewShade.setVisibility(View.GONE);
			}
		}
		return convertView;
	}


	/**
	 * 获取某个父项的子项数目
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// This is the number of items in that group's inner list, which includes a placeholder
		// item when isNoDataFlag marks it.
		return personEnveloplist.get(groupPosition).size();
	}

	/**
	 * 获取显示的分组
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return title[groupPosition];
	}

	/**
	 * 获取分组的个数
	 */
	@Override
	public int getGroupCount() {
		return title.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * 获取组列表显示数据
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View groupView, ViewGroup parent) {
		
		//加载组列表项
		if(groupView == null){
			groupViewHolder = new GroupViewHolder();
			// Like child rows, a group row is inflated once and reused afterwards through the
			// GroupViewHolder stored in its tag.
			groupView = mInflater.inflate(R.layout.envelop_info_group_item, null);
			groupViewHolder.imageViewGroupIco=(ImageView) groupView.findViewById(R.id.imageViewGroupIco);
			groupViewHolder.imageViewGroupStatueIco=(ImageView) groupView.findViewById(R.id.imageViewGroupStatueIco);
			groupViewHolder.textViewGroupName=(TextView) groupView.findViewById(R.id.textViewGroupName);
			groupView.setTag(groupViewHolder);
		}else{
			groupViewHolder = (GroupViewHolder) groupView.getTag();
		}
		//显示组名称
		groupViewHolder.textViewGroupName.setText(title[groupPosition]);
		//显示组名称前面的图标
		groupViewHolder.imageViewGroupIco.setBackgroundResource(titleImage[groupPosition]);
		//根据展开状态显示不同的箭头
		if(isExpanded){
			groupViewHolder.imageViewGroupStatueIco.setBackgroundResource(R.drawable.expand_list_selected_ico);
		}else{
			groupViewHolder.imageViewGroupStatueIco.setBackgroundResource(R.drawable.expand_list_not_selected_ico);
		}
		return groupView;
	}

	@Override
	public boolean hasStableIds() {
		// This tells the list view that ids stay bound to the same items across data changes,
		// while the ids here are plain positions.
		return true;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}
	
	/**
	 * 组列表holder
	 */
	private final class GroupViewHolder{
		private ImageView imageViewGroupIco;
		private ImageView imageViewGroupStatueIco;
		private TextView textViewGroupName;
	}
	/**
	 * 子列表holder
	 */
	final class ChildViewHolder{
		private RelativeLayout relativeNoData;
		private RelativeLayout relativeData;
		ImageView imageViewIco;
		private ImageView imageViewNew;
		private TextView textViewName;
		private TextView textViewValiteDate;
		private ImageView imageviewShade;
		private TextView textViewAmount;
		private TextView textViewCustLimit;
		private TextView textViewNoData;

		private ChildViewHolder() {}
	}
}
