/*
 * Shows forum modules from a database cursor as a horizontal strip of images. Each bound row is
 * read into a BBSModuleInfo, its image is loaded from img_url, and a click listener is attached
 * that opens that module's post list. The view holder sizes every image once, when it is created,
 * so three fit across the screen at a 216:120 ratio.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseCursorAdapter;
import com.jalvotor.android.reconstruct.database.helper.ModuleHelper;
import com.jalvotor.android.reconstruct.entity.BBSModuleInfo;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ImageUtil;
import com.jalvotor.android.reconstruct.widget.CustomTextView;

public class BBSModuleAdapter extends BaseCursorAdapter{
    private static String TAG = "BBSModuleAdapter";

    public BBSModuleAdapter(Context context, Cursor c) {
        super(context, c);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ModuleViewHolder(inflater.inflate(R.layout.adapter_module, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor, int position) {
        // Reads the current cursor row. A null result skips the whole bind, leaving the recycled
        // holder's previous image and listener in place.
        BBSModuleInfo info = ModuleHelper.getInstance().readModuleInfo(cursor);
        if (holder instanceof ModuleViewHolder && info != null) {
            ModuleViewHolder moduleViewHolder = (ModuleViewHolder) holder;
            moduleViewHolder.moduleNameView.setText("");
            // A new listener on each bind captures this row's info, so a recycled holder opens the
            // module it now shows.
            moduleViewHolder.imageView.setOnClickListener(new ModuleClickListener(this, info));
            ImageUtil.getInstance(context, 2).displayImage(context, moduleViewHolder.imageView, info.img_url);
            AppLog.debug(TAG, "title=" + info.title);
        }
    }

    static class ModuleViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;
        CustomTextView moduleNameView;
        RelativeLayout rootLayout;
        /**
         * Width and height parts of the image aspect ratio, used only by the holder's size
         * calculation.
         */
        public static final int RATIO_WIDTH = 216;
        public static final int RATIO_HEIGHT = 120;

        Resources resources;
        int itemWidth;

        public ModuleViewHolder(View itemView) {
            super(itemView);

            imageView = (RoundedImageView) itemView.findViewById(R.id.image_view);
            moduleNameView = (CustomTextView) itemView.findViewById(R.id.tv_module);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rootLayout);

            //设置图片大小
            resources = rootLayout.getResources();
            // Screen width less two of each margin, split three ways. For example, 1080 px with
            // margins of 16 and 10 px gives 1080 - 32 - 20 = 1028, cast to int, then 1028 / 3 =
            // 342 by integer division.
            itemWidth = (int) (CommonUtils.getScreenWidth(rootLayout.getContext()) - 2 *
                    resources.getDimension(R.dimen.common_margin) - 2 * resources.getDimension(R.dimen.common_margin2));
            itemWidth = itemWidth / 3;
            // Multiplying before dividing keeps precision in integer math: 342 * 120 / 216 = 190.
            int height = (itemWidth * RATIO_HEIGHT) / RATIO_WIDTH;
            AppLog.debug(TAG, "height = " + height + "width = " + itemWidth);
            imageView.getLayoutParams().height = height;
            imageView.getLayoutParams().width = itemWidth;
            imageView.invalidate();
        }
    }
}
