/*
 * Binds a MediaStore image cursor to a RecyclerView grid of square thumbnails, each with a
 * selection toggle, and caps the selection at maxSelection paths. The constructor derives the cell
 * size from the screen width, column count and spacing, and decodes images at three quarters of
 * that size. bindHolder cancels any load still pending on the recycled holder. It then sets the
 * toggle icon from selectedPaths and the cap, attaches a SelectClickListener for the row's path
 * and starts the image load. SelectClickListener changes selectedPaths and maxSelection-driven
 * state directly and refreshes the whole grid when the cap is reached or left.
 */
package com.jalvotor.android.reconstruct.gallery;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.widget.CursorRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends CursorRecyclerViewAdapter {
    /**
     * Receives the selection count after each tap on a toggle.
     */
    public interface SelectionListener {
        public void onSelectionChanged(int count);
    }

    /**
     * Holds file paths from the DATA column in the order they were picked. SelectClickListener
     * changes this list directly, and getSelectedPaths returns the list itself rather than a copy.
     */
    List<String> selectedPaths = new ArrayList<>();
    SelectionListener selectionListener;
    String tag = "ImageCursorAdapter";
    int itemSize;
    /**
     * Defaults to 5; setMaxSelection ignores values of zero or less.
     */
    int maxSelection = 5;
    int spacing;
    ImageSize targetSize;
    LayoutInflater inflater;
    private Context context;
    int availableWidth=0;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor data ,int position) {
        ImageViewHolder h = (ImageViewHolder)holder;
        bindHolder(h,data,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageViewHolder holder ;
        holder=createHolder(parent,viewType);
        return holder;
    }
    public ImageGridAdapter(Context context, Cursor c) {
        super(context, c);
        this.context = context;
        spacing = (int) this.context.getResources().getDimension(R.dimen.horizontal_spacing);
        inflater = LayoutInflater.from(this.context);
        int count = this.context.getResources().getInteger(R.integer.column_count);
        //add spacing between
        availableWidth = (CommonUtils.getScreenWidth(this.context) - (count + 1) * spacing);
        itemSize = availableWidth / count;
        // decode images at three quarters of the cell size
        int viewDimen = itemSize * 3 / 4;
        targetSize = new ImageSize(viewDimen, viewDimen);
    }
    @Override
    public int getItemViewType(int position) {
        // Every cell uses the same layout.
        return 0;
    }

    public void setMaxSelection(int max) {
        if (max > 0) {
            maxSelection = max;
        }
    }

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    public ImageViewHolder createHolder(ViewGroup parent, int viewType) {
        ImageViewHolder holder;
        // Inflating with no parent drops the root's layout attributes; ImageViewHolder sets the
        // cell sizes in code.
        View convertView = inflater.inflate(R.layout.adapter_item_image, null);
        holder = new ImageViewHolder(convertView, targetSize);
        return holder;
    }

    public void bindHolder(ImageViewHolder holder, Cursor cursor,int position) {
        long start = System.currentTimeMillis();
        final View convertView = holder.holder;

        holder.imageId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
        convertView.setAlpha(0.0f);
        // Cancels a load started for a previous row on this recycled holder, so a late image
        // cannot land in the wrong cell.
        ImageLoader.getInstance().cancelDisplayTask(holder.imageAware);
        final String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        // Turns the file path into the file-scheme URI that ImageLoader expects.
        String uri = ImageDownloader.Scheme.FILE.wrap(path);
        AppLog.debug(tag, "path =" + path);
        // There are three toggle states. A selected path shows the filled circle. An unselected
        // path shows the empty circle while under the cap. An unselected path at the cap has its
        // icon hidden, so nothing more can be picked. Example: with max 5 and 5 picked, only the 5
        // picked cells show an icon.
        if (selectedPaths.contains(path)) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.selectedIcon.setImageResource(R.drawable.icon_circle_selected);
            holder.selectedIcon.setSelected(true);
        } else {
            if (selectedPaths.size() < maxSelection) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.selectedIcon.setImageResource(R.drawable.icon_circle_default);
                holder.selectedIcon.setSelected(false);
            } else {
                holder.selectedIcon.setVisibility(View.GONE);
            }
        }
        // A new listener is created on every bind so the toggle always acts on this row's path.
        holder.selectedIcon.setOnClickListener(new SelectClickListener(this,path));

        // The placeholder stays until the loader replaces it.
        holder.image.setImageResource(R.drawable.icon_square_default);

        try {
            long s = System.currentTimeMillis();
            ImageLoader.getInstance().displayImage(uri, holder.imageAware, new ImageLoadListener(this,holder));
            AppLog.debug(tag, "displayImage consume" + (System.currentTimeMillis() - s));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.debug(tag, "onBindViewHolder" + (System.currentTimeMillis() - start));
    }

    /**
     * Inner class, so it reads the adapter's itemSize and availableWidth when it is built.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image,selectedIcon;
        FrameLayout container;
        View holder;
        GalleryImageAware imageAware;
        long imageId;
        ImageSize targetSize;

        public ImageViewHolder(View view, ImageSize targetSize) {
            super(view);
            long start = System.currentTimeMillis();
            this.targetSize = targetSize;
            image = (ImageView) view.findViewById(android.support.design.R.id.image);
            holder = view.findViewById(R.id.image_holder);
            selectedIcon = (ImageView) view.findViewById(R.id.isselected);
            container = (FrameLayout) view.findViewById(R.id.layout_container);
            // Both the image and its container are forced to an itemSize square, and the image is
            // center-cropped to fill it.
            FrameLayout.LayoutParams rel_params = new FrameLayout.LayoutParams(itemSize, itemSize);
            image.setLayoutParams(rel_params);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);

            AppLog.debug(tag,"leftWidth="+availableWidth+"viewDimen="+itemSize);
            RelativeLayout.LayoutParams con_params = new RelativeLayout.LayoutParams(itemSize, itemSize);
            container.setLayoutParams(con_params);
            // Created once per holder, so bindHolder can cancel this holder's pending display task
            // before starting a new one.
            imageAware = new GalleryImageAware("", targetSize, ViewScaleType.CROP, image);
            AppLog.debug(tag, "redrawing consume =" + (System.currentTimeMillis() - start));
        }
    }

    @Override
    public void changeCursor(Cursor newCursor) {
        super.changeCursor(newCursor);
    }
}
