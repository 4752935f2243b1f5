/*
 * List adapter that renders operation entries as icon-and-name rows. The row at position 1 also
 * shows a badge counting unread push messages saved in user preferences. The preference key joins
 * the stored user_name with a fixed suffix and is fixed when the adapter is built, so a later
 * change of user needs a new adapter.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseListAdapter;
import com.jalvotor.android.reconstruct.entity.OperateItemInfo;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

import java.util.List;

/**
 * 功能说明: 功能操作源
 */
@Deprecated
@SuppressLint("InflateParams")
public class OperateItemAdapter2 extends BaseListAdapter<OperateItemInfo> {
    String pushInfoKey = "";
    MainWindowContainer mainWindow;
    public OperateItemAdapter2(Context mContext, List<OperateItemInfo> mDatas) {
        this.mDatas = mDatas;
        this.mContext = mContext;
        pushInfoKey = UserInfoPreferences.getString("user_name", mContext) + "_userSavedPushInfoNotReaded";
    }

    /**
     * Inserts only at an existing index from 0 to size-1 with a non-null item. pos equal to size
     * (an append) and any insert into an empty list are rejected silently.
     */
    public void addItem(OperateItemInfo item, int pos) {
        if (pos >= 0 && pos < mDatas.size() && item != null) {
            mDatas.add(pos, item);
            notifyDataSetChanged();
        }
    }

    @Override
    protected View getActualView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if(convertView==null){
            // Inflated without a parent, so the row layout's root layout params are not applied.
            convertView=LayoutInflater.from(mContext).inflate(R.layout.adater_myleshua, null);
            mHolder=new ViewHolder();
            mHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            mHolder.name = (TextView) convertView.findViewById(R.id.name);
            mHolder.pushCount = (TextView) convertView.findViewById(R.id.pushInfoCounnt);

            convertView.setTag(mHolder);
        }else{
            mHolder=(ViewHolder) convertView.getTag();
        }
        // The badge is hidden first on every bind because a recycled row may still show it from
        // position 1.
        mHolder.pushCount.setVisibility(View.GONE);
        final OperateItemInfo info = mDatas.get(position);
        mHolder.item = info;
        mHolder.icon.setImageResource(info.drawableId);
        mHolder.name.setText(info.name);
        if(position == 1){
            // unread push messages are stored as one '|'-separated string
            String tempStr = UserInfoPreferences.getString(pushInfoKey, mContext);
            if(!tempStr.equals("")){
                // For example, a stored value a|b|c gives a badge of 3; split drops trailing empty
                // parts, so a|b| counts 2.
                String[] list = tempStr.split("\\|");
                mHolder.pushCount.setText(list.length + "");
                mHolder.pushCount.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    public class ViewHolder {
        OperateItemInfo item;
        ImageView icon;
        TextView name;
        TextView pushCount;
    }
}
