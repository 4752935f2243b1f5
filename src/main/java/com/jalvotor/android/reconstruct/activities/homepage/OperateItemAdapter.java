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

@SuppressLint("InflateParams")
public class OperateItemAdapter extends BaseListAdapter<OperateItemInfo> {

    MainWindowContainer mainWindow;
    String pushInfoKey = "";

    public OperateItemAdapter(Context context, List<OperateItemInfo> mDatas) {
        this.mDatas = mDatas;
        this.mContext = context;
        // The unread push entries are stored per user, under the user name plus this suffix.
        pushInfoKey = UserInfoPreferences.getString("user_name", mContext) + "_userSavedPushInfoNotReaded";
    }

    @Override
    protected View getActualView(int position, View convertView, ViewGroup parent) {
        OperateItemHolder mHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adater_myleshua, null);
            mHolder = new OperateItemHolder();

            mHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            mHolder.name = (TextView) convertView.findViewById(R.id.name);
            mHolder.pushCount = (TextView) convertView.findViewById(R.id.pushInfoCounnt);
            convertView.setTag(mHolder);
        } else {
            mHolder = (OperateItemHolder) convertView.getTag();
        }
        // Hidden first so a recycled view never keeps a count from another row.
        mHolder.pushCount.setVisibility(View.GONE);

        OperateItemInfo info = mDatas.get(position);
        mHolder.info = info;
        mHolder.icon.setImageResource(info.drawableId);
        mHolder.name.setText(info.name);

        // Only row 1 shows a badge. The count is the number of "|"-separated entries, e.g. "a|b|c"
        // gives 3. An empty string shows none.
        if (position == 1) {
            String countStr = UserInfoPreferences.getString(pushInfoKey, mContext);
            if (!countStr.equals("")) {
                String[] pushStr = countStr.split("\\|");

                mHolder.pushCount.setText(pushStr.length + "");
                mHolder.pushCount.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Inserts only before an existing item. A position equal to the size, which would append, and
     * a null info are both ignored.
     */
    public void insertItem(OperateItemInfo info, int position) {
        if (position >= 0 && position < mDatas.size() && info != null) {
            mDatas.add(position, info);
            notifyDataSetChanged();
        }
    }

    public class OperateItemHolder {
        OperateItemInfo info;
        ImageView icon;
        TextView name;
        TextView pushCount;
    }
}
