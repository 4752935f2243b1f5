/*
 * Builds the merchant page: a banner carousel of up to three ads, or the shop image when there are
 * none, plus the merchant logo, name, phone and address, a collapsible list of ad texts and a list
 * of envelopes the user can add. The constructor copies merchant data and splits the device's ad
 * list before initWindow builds the views, so that order matters. Views register the container as
 * their click listener, and doClick switches on the view id. Envelope clicks start command 245,
 * whose result returns through handleCommand. The helper listener, callback and adapter classes
 * read and write this window's package-private fields.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.data.HuiBaoProvidersAdsBean;
import com.jalvotor.android.data.MachEnvelopItem;
import com.jalvotor.android.data.MerchantAdvertisingAdapter;
import com.jalvotor.android.phone.ViewUtil;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家和广告页面
 */
public class MerchantAdvertisingWindow extends BaseWindow {

    private static final String TAG = "MerchantAdvertising";
    private ViewPager viewPager;
    private ImageView pageIndexIcon1;
    private ImageView pageIndexIcon2;
    private ImageView pageIndexIcon3;
    private RelativeLayout headerLayout;
    private ListView adListView;
    MerchantAdvertisingAdapter adapter;
    /**
     * Only the ratio of these two values matters: initViews scales the header height from the
     * screen width.
     */
    private final int bannerWidth = 610;
    private final int bannerHeight = 291;
    /**
     * upTexts holds every non-empty ad text flagged ad_up. displayTexts is the subset the list
     * shows: the first three when collapsed, all of them when expanded. The list adapter holds
     * displayTexts itself, so the list is refilled in place rather than replaced.
     */
    private ArrayList<String> upTexts = new ArrayList<String>();
    private ArrayList<String> displayTexts = new ArrayList<String>();
    /**
     * Ads with ad_from equal to 0, in device order; only the first three become carousel pages.
     */
    private ArrayList<HuiBaoProvidersAdsBean> adsFromProvider = new ArrayList<HuiBaoProvidersAdsBean>();
    /**
     * Index of the visible carousel page; it also picks the ad that a tap opens.
     */
    private int currentPage = 0;
    /**
     * One inflated view per carousel page, at most three. AdPagerAdapter reads this list, and its
     * size bounds the indicator loop.
     */
    ArrayList<View> pageViews = new ArrayList<View>();
    private ImageView extendImage;
    /**
     * Envelopes shown in the list. The envelope adapter keeps this same list object, so
     * initEnvelopList clears and refills it rather than replacing it.
     */
    ArrayList<MachEnvelopItem> envelopItems = new ArrayList<MachEnvelopItem>();
    private boolean expanded = false;
    private ListView envelopListView;
    private EnvelopAdapter envelopAdapter;
    private String merchantName;
    private String shopImage;
    private String merchantLogo;
    private String merchantPhone;
    private String merchantAddress;
    /**
     * A whole-row tap sets this true and the row's get button sets it false. handleAddResult reads
     * it to choose what to show on success.
     */
    boolean envelopSelected = false;

    public MerchantAdvertisingWindow(Context context, MainWindowContainer container) {
        super(context, container, R.layout.merchant_advertising);
        merchantName = device.merchantName;
        shopImage = device.shop_img;
        merchantLogo = device.merchantLogo;
        merchantPhone = device.merchantPhone;
        merchantAddress = device.merchantAddress;

        // 分离出广告数据到不同容器
        if (device.huiBaoProvidersAdsList != null && device.huiBaoProvidersAdsList.size() > 0) {
            for (HuiBaoProvidersAdsBean adsBean : device.huiBaoProvidersAdsList) {
                if (adsBean.ad_from == 0) {
                    // ad_from 为 0 的广告用于顶部轮播
                    HuiBaoProvidersAdsBean adZhxs = new HuiBaoProvidersAdsBean();
                    adsFromProvider.add(adsBean);
                }
                if (!TextUtils.isEmpty(adsBean.ad_text) && adsBean.ad_up) {
                    // 上半部分文字
                    upTexts.add(adsBean.ad_text);
                }
            }

            // The device list is emptied after copying. A later window built from the same device
            // finds no ads and falls back to the shop image.
            device.huiBaoProvidersAdsList.clear();
            
            // This runs only when ads were present; otherwise displayTexts stays empty.
            initDisplayTexts();
        }
    }

    private void initDisplayTexts() {
        // At most three texts are shown when collapsed. With five texts the first three are shown;
        // with two, both are shown.
        if (upTexts.size() > 3) {
            for (int i = 0; i < 3; i++) {
                String s = upTexts.get(i);
                displayTexts.add(s);
            }
        } else {
            displayTexts.addAll(upTexts);
        }
    }

    @Override
    public void initWindow() {
        
        TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTitle(merchantName);
        
        topBar.setTopBarClickListener(new MerchantAdvertisingTopBarListener(this));
        
        initViews();
        
    }

    private void initViews() {
        viewPager = (ViewPager) mainWindowContainer.findViewById(R.id.viewpager);
        viewPager.setOnClickListener(mainWindowContainer);
        pageIndexIcon1 = (ImageView) mainWindowContainer.findViewById(R.id.pageIndexIcon1);
        pageIndexIcon2 = (ImageView) mainWindowContainer.findViewById(R.id.pageIndexIcon2);
        pageIndexIcon3 = (ImageView) mainWindowContainer.findViewById(R.id.pageIndexIcon3);
        headerLayout = (RelativeLayout) mainWindowContainer.findViewById(R.id.headerContent);
        DisplayMetrics dm = new DisplayMetrics();
        mainWindowContainer.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 使用正确的比例设置图片大小
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
        lp.width = dm.widthPixels;
        // The header spans the full screen width, with its height scaled by 291/610. For a 1080
        // pixel wide screen, 1080 * 291 / 610 gives 515 after integer division.
        lp.height = (dm.widthPixels * bannerHeight / bannerWidth);
        headerLayout.setLayoutParams(lp);

        ImageButton btnClose = (ImageButton) mainWindowContainer.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(mainWindowContainer);
        View btnCloseLayout = mainWindowContainer.findViewById(R.id.btnCloseLayout);
        btnCloseLayout.setOnClickListener(mainWindowContainer);

        // initPager must run after the three indicator icons are looked up, because it shows and
        // highlights them.
        initPager();

        adListView = (ListView) mainWindowContainer.findViewById(R.id.adList);
        initAdList();

        View extendLayout = mainWindowContainer.findViewById(R.id.extendLayout);
        extendLayout.setOnClickListener(mainWindowContainer);
        extendImage = (ImageView) mainWindowContainer.findViewById(R.id.extendImg);
        extendImage.setOnClickListener(mainWindowContainer);
        // Three or fewer texts all fit when collapsed, so the expand control is hidden. With more,
        // the control starts collapsed with the down icon.
        if (upTexts.size() < 4) {
            extendLayout.setVisibility(View.GONE);
        } else {
            extendLayout.setVisibility(View.VISIBLE);
            expanded = false;
            updateExpandIcon();
        }

        // 加载logo
        ImageView logoImg = (ImageView) mainWindowContainer.findViewById(R.id.logoImg);
        // The bundled logo is shown first; a downloaded logo replaces it, either directly or
        // through LogoImageCallback.
        logoImg.setBackgroundDrawable(loadResourceDrawable(R.drawable.logo));
        if (!TextUtils.isEmpty(merchantLogo)) {
            loadLogoImage(logoImg, merchantLogo, 5);
        }
        

        // 商家名称
        TextView nameText = (TextView) mainWindowContainer.findViewById(R.id.nameText);
        if (!TextUtils.isEmpty(merchantName)) {
            nameText.setText(merchantName);
        }
        
        // 商家电话
        TextView callText = (TextView) mainWindowContainer.findViewById(R.id.callText);
        // An empty phone or address leaves the layout's own text unchanged.
        if(!TextUtils.isEmpty(merchantPhone)){
        	callText.setText("电话：" + merchantPhone);
        }
        
        // 商家地址
        TextView addressText = (TextView) mainWindowContainer.findViewById(R.id.addressText);
        if(!TextUtils.isEmpty(merchantAddress)){
        	addressText.setText("地址：" + merchantAddress);
        }

        // 红包列表
        envelopListView = (ListView) mainWindowContainer.findViewById(R.id.envelopListView);
        initEnvelopList();

    }

    /**
     * Shows the logo at once if downloadImage returns a bitmap. Otherwise LogoImageCallback sets
     * it if the downloader calls back with one. logoScreenSize is passed to the downloader
     * unchanged.
     */
    private void loadLogoImage(ImageView img, String logoPath, int logoScreenSize) {
        if (logoPath == null || logoPath.equals("")) {
            return;
        }
        Bitmap bitmap = mImageDownLoader.downloadImage(logoPath, logoScreenSize, new LogoImageCallback(this, img));
        if (bitmap != null) {
            img.setBackgroundDrawable(new BitmapDrawable(mainWindowContainer.getResources(), ViewUtil.toRoundBitmap(bitmap)));
        }
    }

    /**
     * Decodes a drawable resource into a bitmap and wraps the ViewUtil.toRoundBitmap result, the
     * same treatment that downloaded logos get.
     */
    private Drawable loadResourceDrawable(int resId) {
        Bitmap bm = BitmapFactory.decodeResource(mainWindowContainer.getResources(), resId);
        return new BitmapDrawable(mainWindowContainer.getResources(), ViewUtil.toRoundBitmap(bm));
    }

    private void updateExpandIcon() {
        // The up icon shows while the list is expanded, the down icon while it is collapsed.
        if (expanded) {
            extendImage.setBackgroundResource(R.drawable.extend_up);
        } else {
            extendImage.setBackgroundResource(R.drawable.extend_down);
        }

    }

    /**
     * The adapter is created once over displayTexts. The list height is then set from its rows, so
     * the list can sit inside the page without scrolling on its own.
     */
    private void initAdList() {
        if (adapter == null) {
            adapter = new MerchantAdvertisingAdapter(mainWindowContainer, displayTexts);
        }
        adListView.setAdapter(adapter);
        adListView.setOnItemClickListener(new AdItemClickListener(this));
        ViewUtil.setListViewHeightBasedOnChildren(adListView);
    }

    /**
     * Keeps only envelopes with status "2", "5" or "0". Status "2" items are inserted at the
     * front, so input statuses 0, 2, 5, 2 (items A, B, C, D) produce D, B, A, C. Any other status
     * is dropped, and an empty result hides the list view.
     */
    private void initEnvelopList() {
        // 组装envelopItems
        envelopItems.clear();
        if (device.machEnvelopList != null && device.machEnvelopList.size() > 0) {
            List<MachEnvelopItem> items = device.machEnvelopList;
            List<MachEnvelopItem> machEnvelopItems = new ArrayList<MachEnvelopItem>();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getEnvelopStatus().equals("2")) {
                    machEnvelopItems.add(0, items.get(i));
                } else if (items.get(i).getEnvelopStatus().equals("5")) {
                    machEnvelopItems.add(items.get(i));
                } else if (items.get(i).getEnvelopStatus().equals("0")) {
                    machEnvelopItems.add(items.get(i));
                }
            }
            if(machEnvelopItems.size() == 0){
            	envelopListView.setVisibility(View.GONE);
            }else{
            	envelopItems.addAll(machEnvelopItems);
            }
        }else{
        	envelopListView.setVisibility(View.GONE);
        }
        // The adapter is created once and shares envelopItems, so a repeat call reuses it with the
        // refilled list.
        if (envelopAdapter == null) {
            envelopAdapter = new EnvelopAdapter(mainWindowContainer, envelopItems);
        }
        envelopListView.setAdapter(envelopAdapter);
        envelopListView.setOnItemClickListener(new EnvelopItemClickListener(this));
        ViewUtil.setListViewHeightBasedOnChildren(envelopListView);
    }

    /**
     * Points the adapter at displayTexts again, resizes the list to its new row count and redraws
     * it.
     */
    private void refreshAdList() {
        adapter.setList(displayTexts);
        ViewUtil.setListViewHeightBasedOnChildren(adListView);
        adapter.notifyDataSetChanged();
    }

    private void initPager() {// 在initWindow中执行

        LayoutInflater mInflater = LayoutInflater.from(mainWindowContainer);
        View adPage;
        pageViews.clear();
        // Each provider ad, up to three, gets a page with its own indicator icon; with no provider
        // ads, a single page shows the shop image.
        if (adsFromProvider != null && adsFromProvider.size() > 0) {
            ImageView[] pageIndexIcons = { pageIndexIcon1, pageIndexIcon2, pageIndexIcon3 };
            int i = 0;
            for (HuiBaoProvidersAdsBean adBean : adsFromProvider) {
                adPage = mInflater.inflate(R.layout.advertising_page, null);
                ImageView adImage = (ImageView) adPage.findViewById(R.id.adImage);
                adImage.setOnClickListener(mainWindowContainer);
                // i tracks the loop position, so adsFromProvider.get(i) is the same bean as
                // adBean. i also picks the indicator icon, and the break at 3 keeps it within the
                // three icons.
                loadAdImage(adImage, adsFromProvider.get(i).ad_pic, 0);
                pageIndexIcons[i].setVisibility(View.VISIBLE);
                pageViews.add(adPage);
                i++;
                if (i >= 3)
                    break;
            }
        } else {
            adPage = mInflater.inflate(R.layout.advertising_page, null);
            ImageView adImage = (ImageView) adPage.findViewById(R.id.adImage);
            adImage.setOnClickListener(mainWindowContainer);
            loadAdImage(adImage, shopImage, 4);
            pageIndexIcon1.setVisibility(View.VISIBLE);
            pageViews.add(adPage);
        }

        // The listener and adapter are set after pageViews is filled. The indicator and the pager
        // are then moved to currentPage, which is 0 on the first build.
        viewPager.setOnPageChangeListener(new AdPageChangeListener(this));
        AdPagerAdapter pagerAdapter = new AdPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        updatePageIndicator(currentPage);
        viewPager.setCurrentItem(currentPage);

    }

    /**
     * Highlights the icon at position and resets the others, looping only over existing pages.
     * With two pages and position 1, icon 2 is highlighted, icon 1 is reset and icon 3 is
     * untouched. It then invalidates the page root that AdPagerAdapter tagged, if the pager
     * currently holds it.
     */
    final void updatePageIndicator(int position) {
        currentPage = position;
        ImageView[] pageIndexIcons = { pageIndexIcon1, pageIndexIcon2, pageIndexIcon3 };
        int i = pageViews.size();
        for (int j = 0; j < i; j++) {
            if (currentPage == j) {
                pageIndexIcons[j].setImageResource(R.drawable.page_index_highlight);
            } else {
                pageIndexIcons[j].setImageResource(R.drawable.page_index);
            }
        }
        View v = viewPager.findViewWithTag("viewRoot" + position);
        if (v != null) {
            RelativeLayout root = (RelativeLayout) v;
            root.invalidate();
        }
    }

    /**
     * Works like loadLogoImage without the rounding; an empty or null path leaves the image
     * unchanged.
     */
    private void loadAdImage(ImageView img, String adPath, int size) {
        if (adPath == null || adPath.equals("")) {
            return;
        }
        Bitmap bitmap = mImageDownLoader.downloadImage(adPath, size, new AdImageCallback(this, img));
        if (bitmap != null) {
            img.setBackgroundDrawable(new BitmapDrawable(mainWindowContainer.getResources(), bitmap));
        }
    }

    @Override
    public void handleCommand(int commandId, int retCode) {
        // Only command 245 is handled; this is the envelope add started by the envelope click
        // listeners. Other ids are ignored.
        switch (commandId) {
        case 245:
            // 商户红包添加返回
            handleAddResult(retCode);
            break;
        default:
            break;
        }
    }

    private void handleAddResult(int retCode) {
        switch (retCode) {
        // A retCode of 0 means success. A whole-row tap switches to window 220, while a get button
        // tap shows a notice; both then store the person envelope id from the device.
        case 0:
            if (envelopSelected) {
                mainWindowContainer.changeWindow(220, true);
            } else {
                CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, "添加成功");
            }
            mainWindowContainer.saveEnvelopId(device.personEnvelopItem.getPersonEnvelop());
            break;
        // Any non-zero code shows the device's error message followed by its error tip.
        default:
            CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
            break;
        }
    }

    @Override
    public void doClick(int id) {
        switch (id) {
        // Both close controls hide the whole header, carousel included.
        case R.id.btnCloseLayout: // 关闭顶部广告
        case R.id.btnClose:
            headerLayout.setVisibility(View.GONE);
            break;
        // An ad image tap opens the ad for the current page.
        case R.id.adImage: // 打开广告
            openAdDetail();
            break;
        case R.id.extendLayout:
        case R.id.extendImg:
            toggleExpand();
        	break;
        default:
            break;
        }
    }

    /**
     * Flips expanded and rebuilds displayTexts, then resets the selected row to 0 and refreshes
     * the list and the icon.
     */
    private void toggleExpand() {
        expanded = !expanded;
        refillDisplayTexts();
        adapter.setSelected(0);
        refreshAdList();
        updateExpandIcon();
    }

    private void refillDisplayTexts() {
        displayTexts.clear();
        // Expanded shows every text; collapsed takes exactly the first three, so upTexts must hold
        // at least three entries here.
        if (expanded) {
            displayTexts.addAll(upTexts);
        } else {
            for (int i = 0; i < 3; i++) {
                String s = upTexts.get(i);
                displayTexts.add(s);
            }
        }
    }

    private void openAdDetail() {
        // Uses currentPage as an index into adsFromProvider; this matches because pages are built
        // from its first entries in order. With no provider ads, the shop image page opens
        // nothing.
        if (adsFromProvider != null && adsFromProvider.size() > 0) {
            String adUrl = adsFromProvider.get(currentPage).ad_url;
            openMoreView(adUrl, "广告详情");
        }
    }

    /**
     * The URL and title are passed through the shared device object before switching to window
     * 118.
     */
    private void openMoreView(String adUrl, String title) {
        PosApplication.getInstance().getDevice().moreViewUrl = adUrl;
        PosApplication.getInstance().getDevice().moreViewTitle = title;
        mainWindowContainer.changeWindow(118, true);
    }

    /**
     * List adapter over envelopItems. Each row shows the remaining count, the amount and the spend
     * threshold, and wires its get button to EnvelopClickListener.
     */
    public class EnvelopAdapter extends BaseAdapter {
        /** 供EnvelopClickListener访问外部类 */
        final MerchantAdvertisingWindow owner = MerchantAdvertisingWindow.this;
        private LayoutInflater inflater;
        private Context context;
        private ArrayList<MachEnvelopItem> items = new ArrayList<MachEnvelopItem>();
        private int selectedPosition = 0;

        public EnvelopAdapter(Context context, ArrayList<MachEnvelopItem> items) {
            this.context = context;
            // The list is stored by reference, so later changes to envelopItems show on the next
            // redraw.
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public void setList(ArrayList<MachEnvelopItem> list) {
            items = list;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EnvelopViewHolder holder;
            MachEnvelopItem item = items.get(position);
            // Rows are recycled through the view holder stored as the view tag. Only a new row
            // inflates the layout and looks up its views.
            if (convertView == null) {
                holder = new EnvelopViewHolder();
                convertView = inflater.inflate(R.layout.mach_envelop_info_item, null);
                holder.statusText = (TextView) convertView.findViewById(R.id.textViewStatue);
                holder.toGetText = (TextView) convertView.findViewById(R.id.textViewToget);
                holder.amountText = (TextView) convertView.findViewById(R.id.textViewAmount);
                holder.custLimitText = (TextView) convertView.findViewById(R.id.textViewCustLimit);
                holder.getLayout = (RelativeLayout) convertView.findViewById(R.id.relatvieGet);

                convertView.setTag(holder);

            } else {
                holder = (EnvelopViewHolder) convertView.getTag();
            }

            // The threshold line is blank when the item has no description. Otherwise it reads 满,
            // then the customer limit formatted from fen as yuan, then 可用.
            if (item.getDescr() == null) {
                holder.custLimitText.setText("");
            } else {
                holder.custLimitText.setText("满" + CommonUtils.formatFenAsYuanShort(item.getCustLimitInt()) + "可用");
            }

            // The amount is also stored in fen and shown in yuan after a ¥ sign.
            holder.toGetText.setText("剩" + item.getToget());
            holder.amountText.setText("¥" + CommonUtils.formatFenAsYuanShort(item.getAmountInt()));

            // A new listener is attached on every bind, so a recycled row always acts on its
            // current item.
            holder.getLayout.setOnClickListener(new EnvelopClickListener(this, item));

            return convertView;
        }

        class EnvelopViewHolder {
            private TextView statusText, toGetText, amountText, custLimitText;
            private RelativeLayout getLayout;
        }
    }

}
