/*
 * Goods detail dialog that shows one ViewPager page per goods entry in a mixed list of category
 * and goods beans. The user can swipe between goods, step through each goods' comma-separated
 * images and press add or reduce. initPages inflates and binds a page for each TYPE_GOODS bean and
 * writes the page number back into that bean, so page and list index are linked both ways
 * (goods.pageIndex and findGoodsIndex). showPage runs on creation, on every page selection, on
 * refreshGoodsPage and on selectPage; it updates the "n/total" label and loads images for the
 * current goods and its nearest goods neighbours. Add and reduce clicks do not change quantities
 * here; they post a message to the caller's handler, and refreshGoodsPage redraws the quantity
 * controls afterwards.
 */
package com.jalvotor.android.openpos;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.data.Coordinate;
import com.jalvotor.android.data.MerchantGoodsSortBean;
import com.jalvotor.android.phone.WriteLogFileUtil;
import com.jalvotor.android.phone.imageloader.ImageDownLoader;
import com.jalvotor.android.reconstruct.entity.GoodsInfo;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

import java.util.ArrayList;

/**
 * 商品详情对话框
 *
 */
public class ProductDetailPageDialog extends Dialog implements
        android.view.View.OnClickListener {

    @SuppressWarnings("unused")
    private static final String TAG = "ProductDetailPageDialog";
    /**
     * Used to inflate pages, to get resources for bitmaps, and to read the image prefix from
     * preferences.
     */
    Context context;
    public PagerAdapter pagerAdapter;

    /**
     * These widget fields are reassigned each time a page is bound, refreshed or its arrows
     * updated, so they refer only to the page handled most recently, not to every page.
     */
    private ImageButton closeButton, previousButton, nextButton, reduceButton;
    private ImageView goodsImageView;
    /**
     * Copied from goods.imgIndex whenever arrows or images are bound; the bean, not this field, is
     * the source of truth.
     */
    private int currentImageIndex = 0;
    private TextView pageIndexView;
    private TextView descriptionView;
    private TextView nameView, salesView, quantityView, priceView;
    private Button addButton;
    private RelativeLayout rootLayout;
    private View gapView;
    private View descriptionLayout;
    @SuppressWarnings("unused")
    private boolean flag;
    /**
     * One inflated view per goods bean, in list order; a view's position here equals its
     * goods.pageIndex, and the pager adapter reads this list directly.
     */
    ArrayList<View> pages = new ArrayList<View>();
    private int pageCount;
    /**
     * Index into pages of the visible page; starts at 0 and is set by showPage and selectPage.
     */
    private int currentPage;
    /**
     * 0 means no width was requested, so the layout's own width is kept.
     */
    private int initialWidth;
    private ViewPager viewPager;
    /**
     * Receives the add and reduce messages built by sendAddMessage and sendReduceMessage.
     */
    private Handler handler;
    final int TYPE_CATEGORY = 0;
    final int TYPE_GOODS = 1;
    /**
     * Shared with the caller; this dialog writes pageIndex and imgIndex into the goods of these
     * beans.
     */
    private ArrayList<MerchantGoodsSortBean> sortBeans;
    private int sortIndex;
    private ImageDownLoader imageLoader;

    public ProductDetailPageDialog(Context context, int theme, Handler handler,
                                   ArrayList<MerchantGoodsSortBean> sortBeans, int sortIndex) {
        super(context, theme);
        this.handler = handler;
        this.context = context;
        this.sortBeans = sortBeans;
        this.sortIndex = sortIndex;
    }

    public ProductDetailPageDialog(Context context, Handler handler,
                                   ArrayList<MerchantGoodsSortBean> sortBeans, int sortIndex) {
        // Same as the other constructor but always uses the commonDialog style.
        super(context, R.style.commonDialog);
        this.handler = handler;
        this.context = context;
        this.sortBeans = sortBeans;
        this.sortIndex = sortIndex;
    }

    /**
     * Only read in onCreate, so it must be called before the dialog is first shown; after that,
     * use setRootWidth.
     */
    public void setInitialWidth(int width) {
        this.initialWidth = width;
    }

    /**
     * The content view must be set before initPages, because initPages looks up the pager and the
     * label by id. rootLayout is only available after setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_detail_page_dialog);
        WriteLogFileUtil.write("ProductDetailPageDialog" + "商品详情界面初始化开始"
                + "/" + "onCreate");
        imageLoader = ImageDownLoader.getInstance(context);
        // Requires at least one goods bean, since showPage(0) reads pages.get(0) through
        // updatePageIndex.
        initPages();
        rootLayout = (RelativeLayout) findViewById(R.id.absoluteLayoutRoot);
        if (initialWidth != 0) {
            setRootWidth(initialWidth);
        }
        // 绑定返回键事件
        setOnKeyListener(new ProductDialogKeyListener(this));
        WriteLogFileUtil.write("ProductDetailPageDialog" + "商品详情界面初始化结束"
                + "/" + "onCreate");
    }

    /**
     * 加载goods页面
     *
     * @param view
     * @param sortBeansIndex
     */
    private void bindGoodsView(View view, int sortBeansIndex) {
        // Fills one page view from the goods at sortBeansIndex and wires all its buttons to this
        // dialog's onClick. Along the way it points the shared widget fields at this view's
        // widgets.
        gapView = view.findViewById(R.id.gapView);
        descriptionLayout = view.findViewById(R.id.descriptionLayout);

        ImageView soldOutView = (ImageView) view.findViewById(R.id.soldOut);
        TextView inventoryView = (TextView) view
                .findViewById(R.id.goodsInventory);
        View imageLayout = view.findViewById(R.id.imageLayout);
        descriptionView = (TextView) view.findViewById(R.id.goodsDescription);
        nameView = (TextView) view.findViewById(R.id.goodsName);
        salesView = (TextView) view.findViewById(R.id.goodsSales);
        quantityView = (TextView) view.findViewById(R.id.goodsQuantity);
        priceView = (TextView) view.findViewById(R.id.goodsPrice);
        view.findViewById(R.id.closeLayout).setOnClickListener(this);
        closeButton = (ImageButton) view.findViewById(R.id.btnClose);
        previousButton = (ImageButton) view.findViewById(R.id.btnGotoPrevious);
        nextButton = (ImageButton) view.findViewById(R.id.btnGotoNext);
        reduceButton = (ImageButton) view.findViewById(R.id.goodsReduce);
        goodsImageView = (ImageView) view.findViewById(R.id.goodsImage);
        addButton = (Button) view.findViewById(R.id.goodsAdd);

        closeButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        reduceButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        GoodsInfo goods = sortBeans.get(sortBeansIndex).goods;

        String description = goods.comm_desc;
        // A null or empty description shows the placeholder "暂无".
        if (description == null || description.equals("")) {
            descriptionView.setText("暂无");
        } else {
            descriptionView.setText(description);
        }

        inventoryView.setText("库存 " + goods.comm_pro_num);

        // Stock below 1 shows the sold-out badge, dims the image area to half opacity and disables
        // add; bindQuantity later also gives add the disabled background.
        if (goods.comm_pro_num < 1) {
            soldOutView.setVisibility(View.VISIBLE);
            imageLayout.setAlpha(0.5f);
            addButton.setEnabled(false);
        } else {
            soldOutView.setVisibility(View.GONE);
            imageLayout.setAlpha(1f);
            addButton.setEnabled(true);
        }

        nameView.setText(goods.comm_name);

        // Both branches print the same text for zero, e.g. sales 0 gives "已售 0单" and 12 gives "已售
        // 12单".
        String salesticket = String.valueOf(goods.sales);
        if (salesticket == null || salesticket.equals("")
                || salesticket.equals("0")) {
            salesView.setText("已售 0单");
        } else {
            salesView.setText("已售 " + salesticket + "单");
        }

        // The displayed amount is comm_price divided by 100; if the field is an integer type, the
        // division drops the remainder.
        String price = String.valueOf(goods.comm_price / 100);
        if (price != null) {
            String priceStr = "价格：￥" + price;
            String retailPriceStr = "￥" + price;

            SpannableStringBuilder builder = new SpannableStringBuilder(
                    priceStr);

            try {

                // Colours only the "￥price" part of the label. For example, with price "19" the
                // text is "价格：￥19", the match starts at 3 and ends at 3 + 3 = 6, so the span
                // covers "￥19".
                int indexColor = priceStr.indexOf(retailPriceStr);
                int endLengthColor = indexColor + retailPriceStr.length();
                if (priceStr != null && indexColor >= 0) {
                    ForegroundColorSpan span = new ForegroundColorSpan(
                            0xFF1898DE);
                    builder.setSpan(span, indexColor, endLengthColor,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            priceView.setText(builder);
        }
        // Arrows and quantity are re-looked-up inside these helpers, so they work on this view,
        // not on stale fields.
        updateImageArrows(view, sortBeansIndex);
        bindQuantity(view, sortBeansIndex);
    }

    /**
     * Shows a 1-based position, e.g. currentPage 2 of 5 pages gives "3/5".
     */
    private void updatePageIndex() {
        @SuppressWarnings("unused")
        View view = pages.get(currentPage);
        pageIndexView
                .setText((currentPage + 1) + "/" + (pageCount));
    }

    /**
     * With quantity above 0, shows the count and the reduce button and uses the add_bt1
     * background; otherwise hides both and uses add_bt. Sold-out stock then overrides the add
     * background with add_bt_disable whatever the quantity.
     */
    private void bindQuantity(View view, int sortBeansIndex) {
        quantityView = (TextView) view.findViewById(R.id.goodsQuantity);
        reduceButton = (ImageButton) view.findViewById(R.id.goodsReduce);
        addButton = (Button) view.findViewById(R.id.goodsAdd);

        GoodsInfo goods = sortBeans.get(sortBeansIndex).goods;
        String quantity = String.valueOf(goods.quantity);
        if (goods.quantity > 0) {
            quantityView.setVisibility(View.VISIBLE);
            reduceButton.setVisibility(View.VISIBLE);
            quantityView.setText(quantity);
            addButton.setBackgroundResource(R.drawable.add_bt1);
        } else {
            quantityView.setVisibility(View.GONE);
            reduceButton.setVisibility(View.GONE);
            addButton.setBackgroundResource(R.drawable.add_bt);
        }

        if (goods.comm_pro_num < 1) {
            addButton.setBackgroundResource(R.drawable.add_bt_disable);
        }
    }

    /**
     * Redraws the quantity controls on the current page's view, using the data at sortBeansIndex,
     * so the caller must pass the list index of the goods on the current page. It then runs
     * showPage again, which reloads neighbour images, and keeps the pager on the same item.
     */
    public void refreshGoodsPage(int sortBeansIndex) {
        View view = pages.get(currentPage);
        quantityView = (TextView) view.findViewById(R.id.goodsQuantity);
        reduceButton = (ImageButton) view.findViewById(R.id.goodsReduce);
        addButton = (Button) view.findViewById(R.id.goodsAdd);

        GoodsInfo goods = sortBeans.get(sortBeansIndex).goods;
        String quantity = String.valueOf(goods.quantity);
        if (goods.quantity > 0) {
            quantityView.setVisibility(View.VISIBLE);
            reduceButton.setVisibility(View.VISIBLE);
            quantityView.setText(quantity);
            addButton.setBackgroundResource(R.drawable.add_bt1);
        } else {
            quantityView.setVisibility(View.GONE);
            reduceButton.setVisibility(View.GONE);
            addButton.setBackgroundResource(R.drawable.add_bt);
        }
        if (goods.comm_pro_num < 1) {
            addButton.setBackgroundResource(R.drawable.add_bt_disable);
        }
        showPage(currentPage);
        viewPager.setCurrentItem(currentPage);
    }

    /**
     * Maps a list index to its page through goods.pageIndex, which initPages assigned, and jumps
     * the pager there.
     */
    public void selectPage(int sortBeansIndex) {
        GoodsInfo goods = sortBeans.get(sortBeansIndex).goods;
        int pageIndex = goods.pageIndex;
        currentPage = pageIndex;
        showPage(currentPage);
        viewPager.setCurrentItem(currentPage);
    }

    /**
     * Hides "previous" on the first image and "next" on the last. For example, comm_img
     * "a.jpg,b.jpg,c.jpg" splits into 3 entries, so imgIndex 2 hides next; a single image hides
     * both arrows.
     */
    private void updateImageArrows(View view, int sortBeansIndex) {
        previousButton = (ImageButton) view.findViewById(R.id.btnGotoPrevious);
        nextButton = (ImageButton) view.findViewById(R.id.btnGotoNext);

        GoodsInfo goods = sortBeans.get(sortBeansIndex).goods;
        currentImageIndex = goods.imgIndex;

        if (currentImageIndex == 0) {
            previousButton.setVisibility(View.GONE);
        } else {
            previousButton.setVisibility(View.VISIBLE);
        }
        String[] split = goods.comm_img.toString().split(",");
        if (currentImageIndex == split.length - 1) {
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same arrow logic as updateImageArrows, then loads the image at the goods' current imgIndex;
     * it is used after an arrow click changes that index.
     */
    private void bindGoodsImages(View view, int sortBeansIndex) {
        previousButton = (ImageButton) view.findViewById(R.id.btnGotoPrevious);
        nextButton = (ImageButton) view.findViewById(R.id.btnGotoNext);

        GoodsInfo goods = sortBeans.get(sortBeansIndex).goods;
        currentImageIndex = goods.imgIndex;

        if (currentImageIndex == 0) {
            previousButton.setVisibility(View.GONE);
        } else {
            previousButton.setVisibility(View.VISIBLE);
        }
        String[] split = goods.comm_img.toString().split(",");
        if (currentImageIndex == split.length - 1) {
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }

        loadImage(view, sortBeansIndex, split[currentImageIndex]);
    }

    /**
     * Loads the current image without touching the arrows; the local currentImageIndex hides the
     * field of the same name.
     */
    private void reloadImage(View view, int sortBeansIndex) {
        GoodsInfo goods = sortBeans.get(sortBeansIndex).goods;
        int currentImageIndex = goods.imgIndex;
        String[] split = goods.comm_img.toString().split(",");
        loadImage(view, sortBeansIndex, split[currentImageIndex]);
    }

    /**
     * Starts scanning at pageIndex because every goods page uses at least one list entry, so page
     * p's list index is never below p. For example, with beans [category, goods, goods], page 0 is
     * found at index 1. Returns -1 when no goods bean carries that page index.
     */
    private int findGoodsIndex(int pageIndex) {
        int sortBeansIndex = pageIndex;
        for (; sortBeansIndex < sortBeans.size(); sortBeansIndex++) {
            MerchantGoodsSortBean sortBean = sortBeans.get(sortBeansIndex);
            if (sortBean.type == TYPE_GOODS
                    && sortBean.goods.pageIndex == pageIndex) {
                return sortBeansIndex;
            }
        }
        return -1;
    }

    /**
     * 加载当前页及前后两个商品的图片
     */
    private void preloadNeighborImages() {
        // Loads the current goods' image, then the next goods after it in the list (when not on
        // the last page) and the previous goods before it (when not on the first page). A
        // neighbour's view is found through its goods.pageIndex; if the current page maps to no
        // goods, nothing loads.
        View bottomView = pages.get(currentPage);
        int sortBeansIndex = findGoodsIndex(currentPage);
        if (sortBeansIndex == -1) {
            return;
        }
        reloadImage(bottomView, sortBeansIndex);

        int nextIndex;
        // 读取下一页图片
        if (currentPage < pageCount - 1) {
            nextIndex = sortBeansIndex + 1;
            for (; nextIndex < sortBeans.size(); nextIndex++) {
                MerchantGoodsSortBean sortBean = sortBeans.get(nextIndex);
                if (sortBean.type == TYPE_GOODS) {
                    reloadImage(pages.get(sortBean.goods.pageIndex), nextIndex);
                    break;
                }
            }
        }
        // 读取上一页图片
        if (currentPage > 0) {
            nextIndex = sortBeansIndex - 1;
            for (; nextIndex >= 0; nextIndex--) {
                MerchantGoodsSortBean sortBean = sortBeans.get(nextIndex);
                if (sortBean.type == TYPE_GOODS) {
                    reloadImage(pages.get(sortBean.goods.pageIndex), nextIndex);
                    break;
                }
            }
        }
    }

    /**
     * Builds the full URL from the "image_big_src" preference plus the relative path and shows the
     * default image first. It then tags the view with URL + index, the key GoodsImageCallback
     * checks. A bitmap returned at once is applied here; otherwise the callback applies it when
     * the download ends.
     */
    private void loadImage(View view, int sortBeansIndex, String url) {
        ImageView goodsImageView = (ImageView) view
                .findViewById(R.id.goodsImage);
        GoodsInfo goods = sortBeans.get(sortBeansIndex).goods;
        currentImageIndex = goods.imgIndex;
        String image_big_src = UserInfoPreferences.getString("image_big_src",
                context);
        AppLog.debug("ImageUrl_mBigSrc", image_big_src);
        String ImageUrl = image_big_src + url;
        AppLog.debug("ImageUrl", ImageUrl);
        goodsImageView.setBackgroundResource(R.drawable.goods_default_ico_500);
        if (!TextUtils.isEmpty(ImageUrl)) {
            goodsImageView.setTag(ImageUrl + sortBeansIndex);
            Bitmap bitmap = imageLoader.downloadImage(ImageUrl, sortBeansIndex,
                    new GoodsImageCallback(this, goodsImageView));
            if (bitmap != null) {
                @SuppressWarnings("deprecation")
                BitmapDrawable bd = new BitmapDrawable(
                        context.getResources(), bitmap);
                goodsImageView.setBackgroundDrawable(bd);
            }
        }
    }

    /**
     * Any exception from showing the window is printed and not rethrown.
     */
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Close button and close area both dismiss. Arrow clicks step the bean's imgIndex and
        // rebind the current page's images. Add and reduce are passed on as handler messages.
        switch (v.getId()) {
            case R.id.btnClose:
            case R.id.closeLayout:
                this.dismiss();
                break;
            case R.id.btnGotoPrevious:
                int sortBeansIndex = findGoodsIndex(currentPage);
                if (sortBeansIndex != -1) {
                    // The arrows are hidden at the first and last image, so clicks through the UI
                    // keep imgIndex within the split image list.
                    sortBeans.get(sortBeansIndex).goods.imgIndex--;
                    bindGoodsImages(pages.get(currentPage), sortBeansIndex);
                }
                break;
            case R.id.btnGotoNext:
                sortBeansIndex = findGoodsIndex(currentPage);
                if (sortBeansIndex != -1) {
                    sortBeans.get(sortBeansIndex).goods.imgIndex++;
                    bindGoodsImages(pages.get(currentPage), sortBeansIndex);
                }
                break;
            case R.id.goodsAdd:
                sendAddMessage(v);
                break;
            case R.id.goodsReduce:
                sendReduceMessage(v);
                break;
        }
    }

    /**
     * Posts OPERATE_REDUCE with arg1 = list index of the current goods, arg2 = the product-detail
     * source type and obj = the button's on-screen position. Nothing is sent when the current page
     * maps to no goods.
     */
    private void sendReduceMessage(View v) {
        int index = findGoodsIndex(currentPage);
        if (index != -1) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            Coordinate coordinate = new Coordinate(location);

            Message msg = new Message();
            msg.what = MerchantDetailsSort.OPERATE_REDUCE;
            msg.arg2 = MerchantDetailsSort.TYPE_PRODUCT_DETAIL_DIALOG;
            msg.arg1 = index;
            msg.obj = coordinate;
            handler.sendMessage(msg);
        }
    }

    /**
     * Same message layout as sendReduceMessage but with OPERATE_INCREASE.
     */
    private void sendAddMessage(View v) {
        int index = findGoodsIndex(currentPage);
        if (index != -1) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            Coordinate coordinate = new Coordinate(location);

            Message msg = new Message();
            msg.what = MerchantDetailsSort.OPERATE_INCREASE;
            msg.arg2 = MerchantDetailsSort.TYPE_PRODUCT_DETAIL_DIALOG;
            msg.arg1 = index;
            msg.obj = coordinate;
            handler.sendMessage(msg);
        }
    }

    /**
     * Creates one page per goods bean and numbers them in list order. For example, [category,
     * goods, goods, category, goods] gives pages 0, 1, 2 at list indexes 1, 2, 4. The adapter is
     * set only after pages is filled, since it reads the list's size.
     */
    private void initPages() {
        pageIndexView = (TextView) findViewById(R.id.pageIndexText);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOnClickListener(this);
        LayoutInflater inflater = LayoutInflater.from(context);

        int sortBeansIndex = 0;
        pageCount = 0;
        for (MerchantGoodsSortBean sortBean : sortBeans) {
            if (sortBean.type == TYPE_GOODS) {
                View view = inflater.inflate(
                        R.layout.product_detail_dialog_page, null);
                bindGoodsView(view, sortBeansIndex);
                pages.add(view);
                // This page number is what selectPage and findGoodsIndex rely on to map between
                // page and list index.
                sortBean.goods.pageIndex = pageCount++;
            }
            sortBeansIndex++;
        }
        viewPager
                .setOnPageChangeListener(new ProductPageChangeListener(this));
        pagerAdapter = new ProductPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        showPage(currentPage);
        viewPager.setCurrentItem(currentPage);
    }

    /**
     * currentPage must be set first because updatePageIndex and preloadNeighborImages both read
     * it.
     */
    final void showPage(int index) {
        currentPage = index;
        updatePageIndex();
        preloadNeighborImages();
        // The "viewRoot" + index tag is set by the adapter's instantiateItem; the lookup returns
        // null for a page the pager has not created.
        LinearLayout v = (LinearLayout) viewPager.findViewWithTag("viewRoot"
                + index);
        if (v != null) {
            v.invalidate();
        }
    }

    /**
     * Does nothing before onCreate, while rootLayout is still null; this is why onCreate applies
     * initialWidth itself.
     */
    public void setRootWidth(int width) {
        if (rootLayout != null) {
            ViewGroup.LayoutParams params = rootLayout
                    .getLayoutParams();
            params.width = width;
            rootLayout.setLayoutParams(params);
        }
    }
}
