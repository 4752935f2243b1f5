/*
 * Shows one merchant's details above a paged comment list. The constructor takes the merchant's
 * ids, name, description and first comments from the shared device object. initWindow builds the
 * header, fills it from the description and, on first load only, turns the device's comment list
 * into list rows. Further work runs as CommandTask commands whose results come back through
 * handleCommand: 213 toggles the favourite state and 218 fetches another page of comments. Header
 * clicks reach doClick and open the merchant code window, a call dialog or the map activity, and
 * logos are cut to a round shape by toRoundBitmap.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotor.android.data.CommentInfo;
import com.jalvotor.android.data.CommentsBean;
import com.jalvotor.android.data.MerchantDescriptionBean;
import com.jalvotor.android.data.MerchantDetailsBean;
import com.jalvotor.android.reconstruct.util.DensityUtil;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.MyListView;
import com.jalvotor.android.widget.topBar.TopBar;
import com.ixdevo.android.leshua.Device;

import java.util.ArrayList;

public class MerchantDescriptionWindow extends BaseWindow {
    int lastVisibleItem;
    private MyListView commentList;
    private TextView merchantNameText;
    private TextView discountText;

    /**
     * Round copy of the logo, set only when loadLogo gets a bitmap back at once; openLocationMap
     * scales it and sends it to the map screen.
     */
    Bitmap logoBitmap;
    private ImageView logoIcon;
    private ImageView brandIcon;
    private TextView announcementText;
    private TextView phoneText;
    private TextView addressText;
    private ImageView featuredIcon;
    private ImageView star1, star2, star3, star4, star5;
    private TextView totalCommentsText;
    private View addressLayout;
    private ImageButton callButton;

    /**
     * Taken from device.merchantDescription in the constructor; bindData, the favourite toggle and
     * the click handlers all read its fields.
     */
    private MerchantDescriptionBean description;
    private TopBar topBar;

    private String merchantId;
    private String merchantCode;
    private String merchantName;
    private int commentCount;

    /**
     * Makes initWindow pass the preloaded comments to handleCommentsResult on its first call only.
     */
    private boolean firstLoad = true;

    /**
     * 每页多少评论
     */
    private final int pageSize = 10;

    /**
     * currentPage is 0-based, and loadNextPage advances it only while it is below pageCount - 1.
     */
    int pageCount;
    int currentPage;
    /**
     * Set by requestComments and cleared after every comments result, whether it succeeded or
     * failed.
     */
    boolean loading;

    /**
     * Rows for the comment list: one summary row (type 2) added with the first page, then one
     * type-3 row per comment, appended page by page.
     */
    ArrayList<MerchantDetailsBean> detailItems = new ArrayList<MerchantDetailsBean>();


    /**
     * device.merchantDescription is cleared once it has been taken, so a later window finds it
     * null.
     */
    public MerchantDescriptionWindow(Context context, MainWindowContainer mainWindowContainer) {
        super(context, mainWindowContainer, R.layout.business_description);
        merchantCode = device.merchant_id;
        merchantId = device.merchantId;
        merchantName = device.merchantName;
        loading = false;

        if (device.merchantDescription != null) {
            description = new MerchantDescriptionBean();
            description = device.merchantDescription;
            device.merchantDescription = null;
        }

        // The count is taken here because the first handleCommentsResult, run from initWindow,
        // empties device.commentstList.
        if (device.commentstList != null) {
            commentCount = device.commentstList.size();
        } else
            commentCount = 0;
    }

    /**
     * initHeaderView must run first, because it assigns the header views and commentList that
     * bindData and bindListeners use. The first handleCommentsResult(0) treats comments already on
     * the device as page 0 and sends no request.
     */
    public void initWindow() {

        topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new MainTopBarListener(this));

        initHeaderView();
        bindData();
        bindListeners();
        if (firstLoad) {
            firstLoad = false;
            handleCommentsResult(0);
        }
    }

    /**
     * Fills the device fields that command 213 sends, with the action chosen from the current
     * shop_favorite, and shows a cancelable loading dialog. The local flag is not touched here;
     * handleFavoriteResult flips it only after a success.
     */
    final void toggleFavorite() {
        device.merchantId = merchantId;
        device.merchantState = "1";
        device.collectAction = this.description.shop_favorite ? "0" : "1"; // 收藏类型为1时，表示为收藏行为，为0时表示为取消收藏行为。

        mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title), mainWindowContainer
                .getString(R.string.commit_content));
        new CommandTask(device, mainWindowContainer.taskHandler, 213).start();
    }

    ;

    /**
     * Receives the results of the CommandTasks started in this class, keyed by the ids used to
     * start them; other ids are ignored, and nResult 0 means success.
     */
    public void handleCommand(int commandId, int nResult) {
        switch (commandId) {
            case 213:
                handleFavoriteResult(nResult);
                break;

            case 218:
                handleCommentsResult(nResult);
                break;
        }
    }

    private void handleCommentsResult(int nResult) {
        // Worked example: page 0 brings 10 comments, so pageCount becomes 2 and loadNextPage may
        // fetch page 1. Page 1 then brings 4, so pageCount stays 2 and no further page is
        // requested.
        if (nResult == 0) {
            // A full page means another page may follow, so pageCount then allows one page more.
            if (device.commentstList != null && device.commentstList.size() >= pageSize)
                pageCount = currentPage + 2;
            else
                pageCount = currentPage + 1;

            // A null list still updates pageCount but adds no rows.
            if (device.commentstList != null) {
                if (currentPage == 0) {
                    // 第一页 添加总评论数
                    MerchantDetailsBean item = new MerchantDetailsBean(2, commentCount, device.credit_star);
                    detailItems.add(item);
                }
                for (CommentInfo commentItem : device.commentstList) {
                    MerchantDetailsBean item = new MerchantDetailsBean(merchantId, merchantName, 3, null,
                            new CommentsBean(commentItem.credit_uin, commentItem.credit_credit, commentItem.credit_date, commentItem.credit_content));
                    detailItems.add(item);
                }
                // Clearing the shared list keeps the next result from adding these comments a
                // second time.
                device.commentstList.clear();
                onDataChanged();
            }
        } else
            CommonUtils.showServerBusyDialog(mainWindowContainer, device.error_msg);

        // Reset on both paths, so loading never stays true after a result has arrived.
        loading = false;
    }

    ;

    private void bindListeners() {
        commentList.setOnItemClickListener(new ListItemClickListener(this));
        commentList.setOnScrollListener(new PagedListScrollListener(this));
    }

    ;

    /**
     * Does nothing once the last known page is reached. For example, with pageCount 2, currentPage
     * 0 moves to 1 and sends a request, while currentPage 1 stays where it is.
     */
    final void loadNextPage() {
        if (currentPage < pageCount - 1) {
            currentPage++;
            requestComments();
        }
    }

    /**
     * Page number and size go into static Device fields rather than the instance. The merchant id
     * is set on every request, as toggleFavorite also does.
     */
    private void requestComments() {
        loading = true;
        device.merchantId = merchantId;
        Device.searchPage = currentPage;
        Device.searchPageSize = pageSize;
        mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title), mainWindowContainer
                .getString(R.string.commit_content));
        new CommandTask(device, mainWindowContainer.taskHandler, 218).start();
    }

    private void onDataChanged() {
    }

    ;

    /**
     * The toast is chosen from device.collectAction before shop_favorite is flipped, so it matches
     * the action that was sent. On failure the flag and button stay as they were and the device's
     * error message is shown.
     */
    private void handleFavoriteResult(int nResult) {
        if (nResult == 0) {
            if (device.collectAction.equals("1"))
                Toast.makeText(mainWindowContainer, "收藏成功!", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(mainWindowContainer, "取消成功!", Toast.LENGTH_SHORT).show();

            description.shop_favorite = !description.shop_favorite;
            updateFavoriteButton();
        } else
            CommonUtils.showServerBusyDialog(mainWindowContainer, device.error_msg);
    }

    /**
     * The header views register mainWindowContainer as their click listener and their clicks
     * arrive here by view id. The address row and the map icon both open the map.
     */
    public void doClick(int nViewId) {
        switch (nViewId) {
            case R.id.tdcLayout:
                openMerchantCode();
                break;
            case R.id.btnCall:
                callMerchant();
                break;
            case R.id.addressLayout:
            case R.id.mapIcon:
                openLocationMap();
                break;
        }
    }

    ;


    /**
     * Copies the merchant's code URL, logo, name, phone and address onto the device, then switches
     * to window 217. The code URL is the Device prefix followed by merchantCode.
     */
    private void openMerchantCode() {
        device.merchantTwoDisCode = Device.MERCHANT_TWO_DIS_CODE_URL_HEADER + merchantCode;
        device.merchantLogo = description.shop_img;
        device.merchantName = merchantName;
        device.merchantPhone = description.shop_phone;
        device.merchantAddress = description.shop_address;

        mainWindowContainer.changeWindow(217, true);
    }

    ;

    private void openLocationMap() {

        Intent toMapIntent = new Intent();
        Bundle extras = new Bundle();
        // Opens the map only when both coordinates are non-zero, so a merchant at 0.0 on either
        // axis gets no map. The extras carry longitude as "x" and latitude as "y".
        if (description.shop_lon != 0.0 && description.shop_lat != 0.0 && description != null) {
            try {
                extras.putString("name", merchantName);
                extras.putString("desc", description.shop_address);
                extras.putDouble("x", description.shop_lon);
                extras.putDouble("y", description.shop_lat);
                extras.putString("logo", description.shop_img);
                extras.putInt("credit", description.shop_credit);
                toMapIntent.setClass(mainWindowContainer, MerchantLocation.class);
                toMapIntent.putExtras(extras);
                // The logo is attached only if loadLogo got it at once, and it is scaled to 60 dp
                // first.
                if (logoBitmap != null) {
                    toMapIntent.putExtra("logoImg", scaleLogo(logoBitmap));
                }
                mainWindowContainer.startActivity(toMapIntent);
            } catch (Exception e) {
                if (e != null) {
                    e.printStackTrace();
                }
            }
        }
    }

    ;

    /**
     * Stretches the bitmap to a 60 x 60 dp square with separate x and y factors, so the aspect
     * ratio is not kept. At density 2, a 240 x 120 logo gets factors 0.5 and 1.0 and becomes 120 x
     * 120 px.
     */
    private Bitmap scaleLogo(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = DensityUtil.dipToPx(mainWindowContainer, 60);
        int newHeight = DensityUtil.dipToPx(mainWindowContainer, 60);
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast: density 1.33 and 60 dip give
     * 79.8 + 0.5, which becomes 80.
     */
    public static int dipToPx(Context ctx, float dip) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (scale * dip + 0.5f);
    }

    /**
     * The header is inflated with no parent and added to the list, so it scrolls with the
     * comments. Its clickable views send their clicks to mainWindowContainer.
     */
    private void initHeaderView() {

        LayoutInflater inflater = (LayoutInflater) mainWindowContainer.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = inflater.inflate(R.layout.merchant_description_list_header, null);
        addressLayout = headerView.findViewById(R.id.addressLayout);
        addressLayout.setOnClickListener(mainWindowContainer);
        headerView.findViewById(R.id.tdcLayout).setOnClickListener(mainWindowContainer);

        ImageButton mapIcon = (ImageButton) headerView.findViewById(R.id.mapIcon);
        mapIcon.setOnClickListener(mainWindowContainer);

        callButton = (ImageButton) headerView.findViewById(R.id.btnCall);
        callButton.setOnClickListener(mainWindowContainer);

        logoIcon = (ImageView) headerView.findViewById(R.id.logoIcon);
        brandIcon = (ImageView) headerView.findViewById(R.id.brandIcon);
        featuredIcon = (ImageView) headerView.findViewById(R.id.featuredIcon);
        merchantNameText = (TextView) headerView.findViewById(R.id.merchantName);
        discountText = (TextView) headerView.findViewById(R.id.discountText);
        phoneText = (TextView) headerView.findViewById(R.id.telephoeTextView);
        addressText = (TextView) headerView.findViewById(R.id.addressTextView);
        announcementText = (TextView) headerView.findViewById(R.id.announceContent);
        totalCommentsText = (TextView) headerView.findViewById(R.id.totalComments);
        star1 = (ImageView) headerView.findViewById(R.id.star1);
        star2 = (ImageView) headerView.findViewById(R.id.star2);
        star3 = (ImageView) headerView.findViewById(R.id.star3);
        star4 = (ImageView) headerView.findViewById(R.id.star4);
        star5 = (ImageView) headerView.findViewById(R.id.star5);

        // The list itself comes from the window's layout, not from the header.
        commentList = (MyListView) mainWindowContainer.findViewById(R.id.showList);
        commentList.addHeaderView(headerView);
    }

    private void bindData() {
        // A round default logo is set first, so the icon is never blank while loadLogo has no
        // bitmap.
        logoIcon.setBackgroundDrawable(defaultLogoDrawable());
        loadLogo(logoIcon, description.shop_img);

        merchantNameText.setText(description.shop_name);

        // Only shop_level 2 shows the featured mark.
        if (description.shop_level == 2)
            featuredIcon.setVisibility(View.VISIBLE);
        else
            featuredIcon.setVisibility(View.GONE);

        // 优惠信息
        discountText.setText(description.shop_discount_msg);
        phoneText.setText(description.shop_phone);
        addressText.setText(description.shop_address);
        announcementText.setText(description.shop_notice);

        // The star score is rounded to a whole number: 3.5 becomes 4 and shows four lit stars.
        showStars((int) Math.round(description.shop_star));

        totalCommentsText.setText("( " + commentCount + " ) ");

        updateFavoriteButton();
    }

    private Drawable defaultLogoDrawable() {
        Bitmap bm = BitmapFactory.decodeResource(mainWindowContainer.getResources(), R.drawable.merchant_default_logo);
        Drawable drawable = new BitmapDrawable(mainWindowContainer.getResources(), toRoundBitmap(bm));
        return drawable;
    }

    private void updateFavoriteButton() {
        if (description.shop_favorite)
            topBar.setRightButton1BackGround(R.drawable.button_collected);
        else
            topBar.setRightButton1BackGround(R.drawable.button_uncollected);
    }

    /**
     * A null or empty URL leaves the default logo. The round logo is kept and shown only if
     * downloadImage returns a bitmap right away; otherwise the icon keeps its default, and
     * ImageLoadCallback is given the view.
     */
    private void loadLogo(ImageView logoIcon, String fullLogo) {
        if (fullLogo == null || fullLogo.equals(""))
            return;

        // 先通过本地确定
        Bitmap logobitmap = mImageDownLoader.downloadImage(fullLogo, 0, new ImageLoadCallback(this, logoIcon));
        if (logobitmap != null) {
            logoBitmap = toRoundBitmap(logobitmap);
            logoIcon.setBackgroundDrawable(new BitmapDrawable(mainWindowContainer.getResources(), logoBitmap));
        }
    }

    private void callMerchant() {

        final String phoneNum = description.shop_phone;
        // A confirmation dialog comes first, with DialPhoneHandler given the number as the
        // dialog's handler.
        CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.common_choose_dialig,
                new DialPhoneHandler(this, phoneNum), "提示", "您确定要拨打电话：" + phoneNum, "确定", "取消", true);
        dialog.show();
    }

    /**
     * Lights the first starrate stars and dims the rest. A rate outside 1 to 5, such as 0, changes
     * no star images.
     */
    private void showStars(int starrate) {
        if (starrate == 1) {
            setStar(star1, true);
            setStar(star2, false);
            setStar(star3, false);
            setStar(star4, false);
            setStar(star5, false);
        } else if (starrate == 2) {
            setStar(star1, true);
            setStar(star2, true);
            setStar(star3, false);
            setStar(star4, false);
            setStar(star5, false);
        } else if (starrate == 3) {
            setStar(star1, true);
            setStar(star2, true);
            setStar(star3, true);
            setStar(star4, false);
            setStar(star5, false);
        } else if (starrate == 4) {
            setStar(star1, true);
            setStar(star2, true);
            setStar(star3, true);
            setStar(star4, true);
            setStar(star5, false);
        } else if (starrate == 5) {
            setStar(star1, true);
            setStar(star2, true);
            setStar(star3, true);
            setStar(star4, true);
            setStar(star5, true);
        }
    }

    ;

    private void setStar(ImageView iv, boolean blightstartatus) {
        if (blightstartatus)
            iv.setImageResource(R.drawable.star_highlight);
        else
            iv.setImageResource(R.drawable.star_normal);

    }

    /**
     * Sums each row's height, measured with unspecified size, plus one divider between each pair
     * of rows: 3 rows of 50 px with 2 px dividers give 154 px. Nothing changes when the list has
     * no adapter.
     */
    public static void setListViewHeightToContent(ListView listView) {
        ListAdapter la = listView.getAdapter();
        if (la != null) {
            int half = 0;
            for (int i = 0; i < la.getCount(); i++) {
                View ivItem = la.getView(i, null, listView);
                ivItem.measure(0, 0);
                half += ivItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams vp = listView.getLayoutParams();
            vp.height = half + (listView.getDividerHeight() * (la.getCount() - 1));
            listView.setLayoutParams(vp);
        }
    }

    /**
     * Crops a square from the bitmap and keeps only a circle inside it. A rounded rectangle with a
     * radius of half the side is drawn first, then SRC_IN draws the bitmap only where that shape
     * has pixels. Example: a 100 x 60 bitmap gives clip 20, source rect 20,0 to 80,60, a 60 x 60
     * output and radius 30.
     */
    Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        // The shorter side sets the square: a portrait bitmap uses its top square, a landscape one
        // its centre square.
        if (width <= height) {
            roundPx = width / 2;
            top = 0;
            bottom = width;
            left = 0;
            right = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;
            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        // The canvas starts fully transparent, so pixels outside the circle stay transparent in
        // the output.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

}
