/*
 * Binds cart goods (GoodsOfCartBean) to ListView rows and turns taps into messages for the Handler
 * given at construction, which carries out the cart changes. getView fills the name, a sold-out
 * mark, the quantity and a line price of quantity times price divided by 100.0 (e.g. 3 and 250
 * show ￥7.5). It also shows an operation bar when showOperateBar is set. Tapping the row sends
 * code 4, and the reduce and increase buttons send codes 1 and 2 with the button's screen
 * position. Deletion, from the delete button or from reducing a quantity of 1, sends code 3 only
 * after a CommonChooseDialog answers what 1. Every message carries the row position in arg1.
 */
package com.jalvotor.android.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.entity.GoodsOfCartBean;
import com.jalvotor.android.widget.CommonChooseDialog;

import java.util.ArrayList;
import java.util.List;

/**
* 购物车界面的商品列表数据适配器
*
*/
public class ShoppingCartsListAdapter extends BaseAdapter {

    List<GoodsOfCartBean> mArrayList = new ArrayList<GoodsOfCartBean>();

    /**
     * Receives every row action, so it must be non-null before any row is tapped.
     */
    Handler mHandler;
    private LayoutInflater mInflater;
    Context mContext;

    public ShoppingCartsListAdapter(Context context, List<GoodsOfCartBean> list, Handler handler) {
        mContext = context;
        mArrayList = list;
        mInflater = LayoutInflater.from(mContext);
        mHandler = handler;
    }

    /**
     * Only the reference is replaced; callers must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setList(List<GoodsOfCartBean> arrayList) {
        mArrayList = arrayList;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GoodsOfCartBean shopsBean = mArrayList.get(position);
        final ViewHolder holder;
        // The layout is inflated and its views looked up only when no reused row is supplied;
        // otherwise the holder comes back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.shopping_cart_list_item, null);
            holder.goodsDetail = convertView.findViewById(R.id.goodsDetail);
            holder.goodsName = (TextView) convertView.findViewById(R.id.goodsName);
            holder.soldOutImg = (ImageView) convertView.findViewById(R.id.soldOutImg);
            holder.goodsQuantity = (TextView) convertView.findViewById(R.id.goodsQuantity);
            holder.goodsPrice = (TextView) convertView.findViewById(R.id.goodsPrice);
            holder.goodsAction = convertView.findViewById(R.id.goodsAction);
            holder.btnReduce = (ImageButton) convertView.findViewById(R.id.btnReduce);
            holder.btnIncrease =  (ImageButton) convertView.findViewById(R.id.btnIncrease);
            holder.btnDelete = (ImageButton) convertView.findViewById(R.id.btnDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        /**商品名**/
        holder.goodsName.setText(shopsBean.name);

        /**商品是否售完**/
        if(shopsBean.comm_pro_num < 1){
            // A comm_pro_num below 1, e.g. 0, marks the item sold out; the increase button uses
            // the same field as its upper limit.
            holder.soldOutImg.setVisibility(View.VISIBLE);
        }else{
            holder.soldOutImg.setVisibility(View.GONE);
        }

        /**商品数量**/
        holder.goodsQuantity.setText("X "+shopsBean.quantity);

        /**商品价格**/
        holder.goodsPrice.setText("￥" + shopsBean.quantity*shopsBean.price/100.0);

        // Both branches set visibility and background, because a reused row keeps whatever the
        // previous item set.
        if (shopsBean.showOperateBar) { //弹开删除数量修改栏
            holder.goodsAction.setVisibility(View.VISIBLE);
            holder.goodsDetail.setBackgroundResource(R.drawable.bar_gradient_bg);
        } else { // 弹关删除数量修改栏
            holder.goodsAction.setVisibility(View.GONE);
            int backgroundColor = mContext.getResources().getColor(R.color.background);
            holder.goodsDetail.setBackgroundColor(backgroundColor);
        }

        final View goodsAction = holder.goodsAction;
        final View goodsDetail = holder.goodsDetail;

        // All listeners are reassigned on each bind, so a reused row reports its current position.
        holder.goodsDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Message msg = new Message();
                msg.what = 4;
                msg.arg1 = position;
                mHandler.sendMessage(msg);
            }
        });


        /** 减 **/
        holder.btnReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is looked up again at click time, so the check uses the current
                // quantity and not the one present when the row was bound.
                GoodsOfCartBean shopsBean = mArrayList.get(position);
                // A quantity above 1 is reduced through code 1, and a quantity of 1 asks for
                // confirmation. A quantity below 1 matches neither branch, so the tap does
                // nothing.
                if (shopsBean.quantity > 1) {
                    // getLocationOnScreen fills this array with the button's x and y, which are
                    // passed on in a Coordinate as msg.obj.
                    int[] touchPosition = new int[2];
                    v.getLocationOnScreen(touchPosition);
                    Coordinate coordinate = new Coordinate(touchPosition);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = position;
                    msg.obj = coordinate;
                    mHandler.sendMessage(msg);
                } else if (shopsBean.quantity == 1) {
                    //数量等于1时点击减法弹出对话框提醒是否删除商品
                    CommonChooseDialog commonChooseDialog = new CommonChooseDialog(mContext, R.style.commonDialog, R.layout.common_choose_dialig, new Handler() {

                        @Override
                        public void handleMessage(Message msg) {
                            // Only what 1 from the dialog forwards a delete request (code 3) for
                            // this position; any other reply is ignored and the quantity stays at
                            // 1.
                            switch (msg.what) {
                                case 1:
                                    Message deleteMsg = new Message();
                                    deleteMsg.what = 3;
                                    deleteMsg.arg1 = position;
                                    mHandler.sendMessage(deleteMsg);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, "提示", "确定删除该商品吗？", "确定", "取消");
                    commonChooseDialog.show();
                }
            }
        });

        /** 加 **/
        holder.btnIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsOfCartBean shopsBean = mArrayList.get(position);
                // A quantity equal to the stock already blocks the increase: with comm_pro_num 5,
                // a count of 5 shows the toast and sends nothing.
                if (shopsBean.quantity >= shopsBean.comm_pro_num) {
                    Toast.makeText(mContext, "库存不足!", Toast.LENGTH_SHORT).show();
                    return;
                }
                int[] touchPosition = new int[2];
                v.getLocationOnScreen(touchPosition);
                Coordinate coordinate = new Coordinate(touchPosition);
                Message msg = new Message();
                msg.what = 2;
                msg.arg1 = position;
                msg.obj = coordinate;
                mHandler.sendMessage(msg);
            }
        });

        /** 删除 **/
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击删除按钮弹出对话框
                CommonChooseDialog commonChooseDialog = new CommonChooseDialog(mContext, R.style.commonDialog, R.layout.common_choose_dialig, new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        // The delete button goes through the same confirmation as reducing from 1,
                        // so code 3 is sent only once the dialog answers what 1.
                        switch (msg.what) {
                            case 1:

                                Message deleteMsg = new Message();
                                deleteMsg.what = 3;
                                deleteMsg.arg1 = position;
                                mHandler.sendMessage(deleteMsg);
                                break;
                            default:
                                break;
                        }
                    }
                }, "提示", "确定删除该商品吗？", "确定", "取消");
                commonChooseDialog.show();
            }
        });

		return convertView;
	}

	/**
	 * Kept in the row's tag, so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
        private View goodsDetail;
        private TextView goodsName;
        private ImageView soldOutImg;
        private TextView goodsQuantity;
        private TextView goodsPrice;

        private View goodsAction;
        private ImageButton btnReduce;
        private ImageButton btnIncrease;
        private ImageButton btnDelete;
		}
}
