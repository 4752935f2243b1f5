/*
 * Base for a photo upload step, built from fragment_base_photo_upload, with a sample image, a
 * tappable photo area and a Next button. The first initView does the setup in this order: find the
 * views, send their clicks to onClick, disable Next, let the subclass fill texts and images via
 * setupViews, then size the photo area from the screen width. Tapping the photo area opens a
 * take-or-choose dialog, whose choices are handled by OptionClickListener. Tapping the sample
 * shows the subclass's preview dialog, and Next calls onNextClick.
 */
package com.jalvotor.android.reconstruct.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.widget.dialog.BigPictureDialog;
import com.jalvotor.android.reconstruct.widget.dialog.MultiOptionDialog;

public abstract  class BaseUploadPhotoFragment extends BaseFragment implements View.OnClickListener{

    public TextView nextButton;
    TextView illustrationText,hintText;
    ImageView sampleView;//示例图片
    public RoundedImageView photoView;
    boolean initialized = false;
    /**
     * These are the ids given to the option dialog entries. OptionClickListener compares them
     * against the literals 0 and 1, so the two sides must stay equal.
     */
    private final int ACTION_CHOOSE = 0;
    private final int ACTION_TAKE = 1;
    String tag = "BaseUploadPhotoFragment";
    /**
     * OptionClickListener sets this to false each time a pick or capture starts.
     */
    protected boolean uploading = false;
    private final int ASPECT_WIDTH = 8;
    private final int ASPECT_HEIGHT = 13;
    LinearLayout defaultLayout;
    RelativeLayout containerLayout;
    MultiOptionDialog optionDialog;
    private int imageHeight;
    @Override
    public void initView(View view) {
        if(!initialized){
            //获取view
            hintText = (TextView)view.findViewById(R.id.tv_hint);
            nextButton = (TextView)view.findViewById(R.id.tv_next);
            illustrationText = (TextView)view.findViewById(R.id.tv_illu);
            defaultLayout = (LinearLayout)view.findViewById(R.id.layout_default);
            sampleView = (ImageView)view.findViewById(R.id.iv_sample);
            photoView = (RoundedImageView)view.findViewById(R.id.imageView);
            containerLayout = (RelativeLayout)view.findViewById(R.id.rl_container);

            //设置点击事件
            nextButton.setOnClickListener(this);
            photoView.setOnClickListener(this);
            sampleView.setOnClickListener(this);
            defaultLayout.setOnClickListener(this);
            containerLayout.setOnClickListener(this);

            //设置默认背景
            nextButton.setBackgroundResource(R.drawable.icon_next_button_disable);
            // Next starts disabled with the disabled background, and nothing in this class enables
            // it again.
            nextButton.setEnabled(false);


            setupViews(illustrationText,hintText,nextButton, sampleView, photoView);

            // The usable width is the screen width minus common_margin2 on both sides.
            int width = CommonUtils.getScreenWidth((Context) getActivity()) - (int)getResources().getDimension(R.dimen.common_margin2)*2;
            //根据宽度和比率获取height
            imageHeight =  width * ASPECT_WIDTH / ASPECT_HEIGHT;
            photoView.getLayoutParams().height = imageHeight;
            photoView.invalidate();
           photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            AppLog.debug(tag,"width="+width+"height="+imageHeight);
            initialized = true;

        }
    }

    protected abstract void setupViews(TextView illustrationText, TextView hintText, TextView nextButton, ImageView sampleView, RoundedImageView photoView);

    protected abstract void onNextClick(View view);


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_photo_upload;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The container, the photo and the default placeholder all open the same options
            // dialog.
            case R.id.rl_container:
            case R.id.imageView:
            case R.id.layout_default:
                showPhotoOptions();
                break;
            case R.id.iv_sample:
                BigPictureDialog dialog = createPreviewDialog();
                // createPreviewDialog may return null; in that case the tap only logs a debug
                // line.
                if(dialog!=null) {
                    dialog.show();
                }else{
                    AppLog.debug(tag,"dialog is null");
                }
                break;
            case R.id.tv_next:
                onNextClick(v);
                break;
            default:
                AppLog.debug(tag,"i don't know what happened view="+v.toString());
                break;
        }
    }



    protected abstract BigPictureDialog createPreviewDialog();

    private MultiOptionDialog.ItemClickListener itemClickListener = new OptionClickListener(this);

    private void showPhotoOptions() {
        // The dialog is built once and then reused. Its two actions are added only when it is
        // built, after the first show, so later taps never add duplicate entries.
        if(optionDialog == null){
            optionDialog = new MultiOptionDialog(getActivity());
            optionDialog.setOnItemClickListener(itemClickListener);
            optionDialog.show();
            optionDialog.addAction(new MultiOptionDialog.Action(getString(R.string.leshua_take_pic),ACTION_TAKE));
            optionDialog.addAction(new MultiOptionDialog.Action(getString(R.string.leshua_choose_pic),ACTION_CHOOSE));
        }else{
            optionDialog.show();
        }

    }


    protected int getImageHeight(){
        return imageHeight;
    }
}
