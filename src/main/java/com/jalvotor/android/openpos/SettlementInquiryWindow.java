/*
 * Shows a paged list of settlement records grouped under month header rows, below a fixed tips
 * header. initWindow builds the header, adapter and scroll listener, and on first show calls
 * reload. resetQuery sets the device's query range and page size, and queryServer starts command
 * 210 in the background. handleCommand routes that reply to handleQueryResult, which parses
 * device.settleBillInfo, adds rows and moves the query end time for the next page.
 * SettlementScrollListener calls loadMoreData when the user drags to the last row, and shares
 * loadingMore, scrollState and noMoreData with this window.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.data.SettlementAdapter;
import com.jalvotor.android.phone.JsonUtil;
import com.jalvotor.android.widget.topBar.TopBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 *
 *结算查询窗口
 */
public class SettlementInquiryWindow
        extends BaseWindow
{


    private View headerView;
    /**
     * Rows for the adapter: month header items, which have isHeader true and only monthLabel set,
     * mixed with settlement records. A new list is made only when reloadNeeded is set in
     * initWindow.
     */
    public ArrayList<SettlementInquiryWindow.SettlementItem> items;
    private ListView listView;
    private static final String TAG = "SettlementInquiry";
    private TextView emptyView;
    /**
     * Captured once when the window is built; its year decides which records get the current-month
     * label.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Month label of the last record added. It carries over between pages, so a following page in
     * the same month adds no new header row.
     */
    private String lastMonthLabel = " ";

    /**
     * Rows requested per query. A reply with fewer rows ends paging, and a full reply shows one
     * row fewer (see handleQueryResult).
     */
    private static final int PAGE_SIZE = 11;
    //当前是否正在加载更多(加载中不再向后台请求数据)
    boolean loadingMore;
    //当前滚动状态
    int scrollState;
    //当前是否还有更多可以加载的数据（当后台返回的数据小于预设的分页大小时，则代表无更多数据）
    boolean noMoreData;
    private TextView tipsView;
    /**
     * Static, so it is shared by every instance. The constructor sets it and initWindow clears it
     * after the first reload, so later initWindow calls on the same window reuse its header and
     * rows.
     */
    public static boolean reloadNeeded = false ;


    public SettlementInquiryWindow(Context contextContainer,MainWindowContainer mainWindowContainer)
    {
        super(contextContainer,mainWindowContainer,R.layout.settlement_inquiry);
        reloadNeeded = true;
    }

    public void initWindow()
    {
        // A fresh load reopens paging, while a reused window keeps its earlier end-of-data state.
        if(reloadNeeded) {
            noMoreData = false;
        }
        loadingMore = false;
        this.device.bCanUseCardReader150 = true;
        doCollectUserClickReoprt(32);
        TopBar topBar = (TopBar)this.mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new SettlementTopBarListener(this));

        emptyView = (TextView) mainWindowContainer.findViewById(R.id.textViewNoPreOrderTitle);
        listView = (ListView) this.mainWindowContainer.findViewById(R.id.orderList);

        if(reloadNeeded)//如果需要加载首行数据(表头固定，不因滑动数据而刷新)
        {
            LayoutInflater layoutInflater = (LayoutInflater) mainWindowContainer.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            headerView = layoutInflater.inflate(R.layout.settlement_header,null);

            tipsView = (TextView) headerView.findViewById(R.id.textTips);

            // The tip text is built as a span so two phrases in it can be recolored below. The
            // same literal is repeated in entireString to find their offsets.
            SpannableStringBuilder style=new SpannableStringBuilder("\u6e29\u99a8\u63d0\u793a\uff1a\u4f7f\u7528\u8d22\u4ed8\u901a\u8d26\u6237\u6536\u6b3e\uff0c\u8d44\u91d1\u5b9e\u65f6\u5230\u8d26\uff1b\u4f7f\u7528\u94f6\u884c\u5361\u6536\u6b3e\uff0c\u8d44\u91d1\u5b9e\u65f6\u6253\u6b3e\uff0c\u5177\u4f53\u5230\u8d26\u65f6\u95f4\u4ee5\u5f53\u5730\u94f6\u884c\u4e3a\u51c6\uff0c\u63a8\u8350\u7528\u4e2d\u519c\u5de5\u5efa\u4ea4\u62db\u516d\u5927\u94f6\u884c\u5361\u4f5c\u4e3a\u7ed3\u7b97\u94f6\u884c\u8d26\u6237\u3002");
            try {
                String entireString="\u6e29\u99a8\u63d0\u793a\uff1a\u4f7f\u7528\u8d22\u4ed8\u901a\u8d26\u6237\u6536\u6b3e\uff0c\u8d44\u91d1\u5b9e\u65f6\u5230\u8d26\uff1b\u4f7f\u7528\u94f6\u884c\u5361\u6536\u6b3e\uff0c\u8d44\u91d1\u5b9e\u65f6\u6253\u6b3e\uff0c\u5177\u4f53\u5230\u8d26\u65f6\u95f4\u4ee5\u5f53\u5730\u94f6\u884c\u4e3a\u51c6\uff0c\u63a8\u8350\u7528\u4e2d\u519c\u5de5\u5efa\u4ea4\u62db\u516d\u5927\u94f6\u884c\u5361\u4f5c\u4e3a\u7ed3\u7b97\u94f6\u884c\u8d26\u6237\u3002";
                String subString="\u8d44\u91d1\u5b9e\u65f6\u5230\u8d26";
                int start=entireString.indexOf(subString);
                int end=start+subString.length();
                // indexOf returns -1 when the phrase is absent, and then no span is set.
                // SPAN_EXCLUSIVE_INCLUSIVE extends the color to text inserted at the span's end.
                if (entireString != null&&start >= 0) {
                    style.setSpan(new ForegroundColorSpan(-14907666),start , end,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                start=entireString.indexOf("\u8d44\u91d1\u5b9e\u65f6\u6253\u6b3e");
                end=start+"\u8d44\u91d1\u5b9e\u65f6\u6253\u6b3e".length();

                if (entireString != null&&start >= 0) {
                    style.setSpan(new ForegroundColorSpan(-14907666), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }catch(Exception ex)
            {
                ex.printStackTrace();
            }

            tipsView.setText(style);

        }

        listView.addHeaderView(headerView);//添加表头(须在ListView.setAdapter()调用之前调用)

        if(reloadNeeded) {
            items = new ArrayList();
        }

        // A new adapter is made on each initWindow, but it wraps the same items list, so rows
        // loaded earlier reappear without a new query.
        adapter = new SettlementAdapter(this.contextContainer, listView,items);
        adapter.setList(items);

        listView.setAdapter(adapter);
        listView.setOnScrollListener(new SettlementScrollListener(this));

        // reload clears the list and starts the first query. The flag is dropped afterwards, so a
        // later initWindow on this window does not query again.
        if(reloadNeeded){
            reload();
            reloadNeeded = false;
        }

        // Only hides the empty view here; showing it is left to handleQueryResult.
        if(items.size()>0)
        {
            emptyView.setVisibility(View.GONE);
        }
    }

    private SettlementAdapter adapter;

    /**
     * 加载更多(滑动更多)
     */
    final void loadMoreData() {

        // With no rows there is no end time to page from, so nothing is requested.
        if(items == null || items.size() == 0){
            return ;
        }

        Log.d(TAG, "loadMoreData" );
        // Set before the query so the scroll listener starts no second request, and so
        // handleQueryResult appends rows instead of clearing them.
        loadingMore = true;
        queryServer();
    }

    @Override
    public void doClick(int paramInt) {

    }

    @Override
    public void handleCommand(int paramInt1, int paramInt2) {

        // 210 is the same code queryServer starts its CommandTask with; other codes are ignored.
        switch (paramInt1)
        {
            case 210:
                this.handleQueryResult(paramInt2);
                break;
        }

    }

    public void resetQuery(){
        reloadNeeded = true;
        // The first page runs from the epoch start to 23:59:59 of the current day. Later pages
        // only move orderEndTime.
        device.orderStartTime = "1970-01-01 00:00:00";
        device.orderEndTime = new SimpleDateFormat("yyyy-MM-dd 23:59:59").format(Calendar.getInstance().getTime());
        device.orderEveryTimesCount = PAGE_SIZE;
        device.queryUserNetPreordainOrderFlag = 0;

        // The list is emptied and redrawn at once, so old rows disappear while the loading dialog
        // is up.
        items.clear() ;
        adapter.setList(items);
        adapter.notifyDataSetChanged();

        queryServer();
    }

    public void reload() {
        resetQuery();
    }

    /***
     * 查询服务器,获取结算数据
     */
    public void queryServer()
    {
        // The loading dialog can be cancelled; handleQueryResult dismisses it after a result or a
        // failure.
        this.mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_title), mainWindowContainer.getString(R.string.query_content));
        new CommandTask(this.device,this.mainWindowContainer.taskHandler, 210).start();
    }

    /**
     * 处理查询响应
     * @param paramInt
     */
    private void handleQueryResult(int paramInt)
    {
        try {

            // A missing reply, or the literal text null, is treated as an empty JSON array, so
            // parsing yields no rows.
            if (this.device.settleBillInfo == null || "null".equals(this.device.settleBillInfo)) {
                this.device.settleBillInfo = "[]";
            }

            // A first-page reply replaces the list, while a load-more reply (loadingMore set by
            // loadMoreData) is appended.
            if(!loadingMore){
                items.clear();
                adapter.setList(items);
                adapter.notifyDataSetChanged();
            }

            loadingMore = false;

            mainWindowContainer.getString(R.string.yuan_text);
            List<Map<String, String>> orderList = new ArrayList<Map<String,String>>();
            // An empty string or unparsable JSON leaves orderList empty instead of failing.
            try {
              if(!device.settleBillInfo.equals("") ) orderList =  JsonUtil.jsonArray_to_listmap(new JSONArray(device.settleBillInfo));
            } catch (Exception e) {
                e.printStackTrace();
            }

            SettlementInquiryWindow.SettlementItem item = null;
            for( int i=0; i<orderList.size(); i++){

                // With a page size of 11, the row at index 10 is not shown: a full reply of 11
                // rows adds 10 records and keeps paging open.
                if(i != device.orderEveryTimesCount - 1){

                    Map<String, String> jsonObj = orderList.get(i);
                    item = new SettlementInquiryWindow.SettlementItem();
                    item.amount=jsonObj.get("amount");
                    item.count=jsonObj.get("count");
                    if(jsonObj.get("create_time") != null) item.createTime = jsonObj.get("create_time");
                    item.settleAmount=jsonObj.get("settle_amount");
                    item.state=jsonObj.get("state");

                    item.monthLabel =  parsingMonthLabel(item.createTime , calendar.get(Calendar.MONTH)+1 );

                    // A header row starts an empty list, and another is added whenever the month
                    // differs from the previous record's, also across pages.
                    if( i == 0 && items.size() == 0)
                    {
                        SettlementInquiryWindow.SettlementItem header = new SettlementInquiryWindow.SettlementItem();
                        header.monthLabel = item.monthLabel;
                        header.isHeader = true;
                        items.add(header);
                    }else if(!item.monthLabel.equals(lastMonthLabel))
                    {
                        SettlementInquiryWindow.SettlementItem header = new SettlementInquiryWindow.SettlementItem();
                        header.monthLabel = item.monthLabel;
                        header.isHeader = true;
                        items.add(header);
                    }

                    lastMonthLabel = item.monthLabel;

                    item.isHeader = false;
                    items.add(item);
                }
            }
            Log.d("arrayPreOrderItems_size",items.size() + "" );
            // 没有数据时，显示为空提示
            if( items.size() == 0)
                emptyView.setVisibility(View.VISIBLE);
            else
                emptyView.setVisibility(View.GONE);



            // 若返回数据量小于每页大小，则代表无更多数据(用来标记：是否可继续加载).
            if (orderList.size() < this.device.orderEveryTimesCount ) {
                // Fewer rows than requested means no more data. The scroll listener then shows a
                // toast instead of loading.
                noMoreData = true;
            }
            else {
                // The next page ends at the last record added, for example the record at index 9
                // of an 11-row reply.
                this.device.orderEndTime = item.createTime ;
                this.device.orderEveryTimesCount = PAGE_SIZE;
                this.device.queryUserNetPreordainOrderFlag = 0;
            }

            this.adapter.setList(items);
            this.adapter.notifyDataSetChanged();

        } catch (Exception e) {
            // Any failure while building rows, such as a record without create_time reaching
            // parsingMonthLabel, shows the empty view.
            Log.e("handleUserQueryNetPreordainOrderCommand", String.valueOf(e.getMessage()));
            emptyView.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }

        // Runs after both success and failure, closing the dialog opened by queryServer.
        mainWindowContainer.dismissLoading();
    }

    /**
     * Expects the text to start with a four-digit year and have a two-digit month at characters 5
     * to 7, as in yyyy-MM. The current-month label is returned when the year is the current one
     * and the month equals currentMonthInt zero-padded (3 becomes 03). Any other month or year
     * gets its two-digit month plus the month suffix, so the same month of different years shares
     * a label.
     */
    private String parsingMonthLabel(String subThisWeekStr,int currentMonthInt) {

        String label = "";

        String subMonthStr = subThisWeekStr.substring(0, 4);// 获取年份

        if (("" + calendar.get(Calendar.YEAR)).equals(subMonthStr)) {
            if (currentMonthInt < 10) {
                subMonthStr = "0" + currentMonthInt;
            } else {
                subMonthStr = currentMonthInt + "";
            }
            if (subMonthStr.equals("" + subThisWeekStr.substring(5, 7))) {
                label = "本月";
            } else {
                label = subThisWeekStr.substring(5, 7) + "月";
            }


        } else {
            label = subThisWeekStr.substring(5, 7) + "月";
        }

        return label;
    }


    /**
     * 结算单项数据
     */
    public static class SettlementItem{

        public String monthLabel;//月份标签
        public boolean isHeader;//是否为月份分组标题

        public String amount; //总金额
        public String settleAmount; //实际结算金额
        public String createTime; //交易日期
        public String state; //处理状态
        public String count;

    };

}
