/*
 * Fills a ListView with rows of one of four kinds, chosen by a type code. On a tap it writes the
 * chosen value and name into the shared Device and sends the handler a message whose what is 0.
 * Big-class rows hold CouponPageInitData.ClassItem entries and all other kinds hold
 * CommonInfoClass entries, so the list passed in must match the type. Tapping a big class other
 * than the first puts a new small-class adapter on the same ListView instead of sending a message,
 * which makes the pick a two-step choice.
 */
package com.jalvotor.android.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.ixdevo.android.leshua.Device;

import java.util.ArrayList;

public class TypeAdapter extends BaseAdapter {
    ArrayList mArrayList;
    private LayoutInflater mInflater;
    Context mContext;
    ListView mParentListView;
    Device mDevice;
    Handler mHandler;
    /**
     * Type codes passed to the constructor: BIGCLASSTYPE selects the ClassItem path in getView,
     * and the other three select the CommonInfoClass path.
     */
    public static final int RANGETYPE = 0;
    public static final int BIGCLASSTYPE = 1;
    public static final int SMALLCLASSTYPE = 2;
    public static final int CATEGORYTYPE = 3;

    int currentType;

    public TypeAdapter(Context context,Handler handler, ListView thisView,ArrayList arrayList,int type,Device device){
        mContext = context;
        this.mArrayList = arrayList;
        this.mParentListView = thisView;
        mInflater = LayoutInflater.from(context);
        this.currentType = type;
        this.mDevice = device;
        this.mHandler = handler;
    }

    public int getCount() {
        return mArrayList.size();
    }

    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses a row's ViewHolder through the view tag, fills in the text and arrow, and installs
     * the click listener on the whole parent ListView. Because the listener is replaced on every
     * call, once setAdapter switches to a new adapter, that adapter's rows register a listener
     * bound to the new list and type.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.mach_type_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.textViewName);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageViewArrows);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if(currentType == BIGCLASSTYPE) {
            // The first big-class row hides its arrow because tapping it finishes the pick instead
            // of opening a sublist.
            if(position == 0) {
                holder.imageView.setVisibility(View.GONE);
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
            }
            holder.name.setText(((CouponPageInitData.ClassItem)mArrayList.get(position)).className);
            mParentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    CouponPageInitData.ClassItem classItem = (CouponPageInitData.ClassItem)mArrayList.get(pos);
                    // Set before the branch; for position 0 it is overwritten with 0 straight
                    // after.
                    mDevice.currentMachClass = classItem.classValue;
                    // Position 0 resets both class and subclass to 0 and keeps the item's name,
                    // then the message tells the handler the pick is complete.
                    if(pos == 0) {
                        mDevice.currentMachClass = 0;
                        mDevice.currentMachSubClass = 0;
                        mDevice.currentMachClassName = classItem.className;
                        Message msg = new Message();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    } else {
                        // No message is sent here; the pick continues in a small-class list built
                        // from this item's classSmallList.
                        TypeAdapter adapter = new TypeAdapter(mContext,mHandler,mParentListView,classItem.classSmallList,
                                TypeAdapter.SMALLCLASSTYPE,mDevice);
                        mParentListView.setAdapter(adapter);
                    }
                }
            });
        } else {
            // These rows never open a sublist, so their arrow stays hidden.
            holder.imageView.setVisibility(View.GONE);
            holder.name.setText(((CommonInfoClass)mArrayList.get(position)).name);
            mParentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    CommonInfoClass info = (CommonInfoClass)mArrayList.get(pos);
                    // Only the value and name pair for the current type is written; an unknown
                    // type code writes nothing but still sends the message.
                    switch(currentType){
                        case RANGETYPE:
                            mDevice.currentMachRange = info.value;
                            mDevice.currentMachRangeName = info.name;
                            break;
                        case SMALLCLASSTYPE:
                            mDevice.currentMachSubClass = info.value;
                            mDevice.currentMachSubClassName = info.name;
                            break;
                        case CATEGORYTYPE:
                            mDevice.currentMachCategory = info.value;
                            mDevice.currentMachCategoryName = info.name;
                            break;
                        default:
                            break;
                    }
                    Message msg = new Message();
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                }
            });
        }
        return convertView;
    }

    class ViewHolder{
        private TextView name;
        private ImageView imageView;
    }
}
