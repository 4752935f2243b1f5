/*
 * Lists the accounts the logged-in user has saved, and lets the user pick one or delete entries.
 * initWindow sets up the top bar and list, then calls queryAccounts; the reply reaches
 * handleCommand, which refills the accounts list shared with AccountItemAdapter. Each entry holds
 * a product_arg string: the row shows only its first "_" piece, while QbItemClickListener hands
 * back and QbDeleteHandler deletes the full string. A successful delete triggers a fresh query
 * instead of removing the row locally.
 */
package com.jalvotor.android.openpos.history;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.data.HistoryAccountItemBean;
import com.jalvotor.android.data.HistoryAccountsBean;
import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.openpos.CommandTask;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.ArrayList;

public class HistoryAccountsQbWindow extends BaseWindow {

    private TopBar topBar;
    private View listLayout;
    private View noListLayout;
    private ListView listView;
    private AccountItemAdapter adapter;

    /**
     * Shared by reference with the adapter and QbItemClickListener, so it is refilled in place and
     * never replaced.
     */
    ArrayList<HistoryAccountItemBean> accounts;

    /**
     * While true, rows show delete buttons, the check icon is hidden and QbItemClickListener
     * ignores taps.
     */
    boolean editMode = false;

    /**
     * Pending string from the previous window, compared with the displayed first "_" piece of each
     * entry to place the check icon.
     */
    private String currentAccount;

    public HistoryAccountsQbWindow(Context context, MainWindowContainer container) {
        super(context, container, R.layout.history_accounts_qb);

        currentAccount = mainWindowContainer.takePendingString();
    }

    @Override
    public void initWindow() {
        topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new QbTopBarListener(this));
        topBar.setRightButton1BackGround(R.drawable.account_edit_icon);
        topBar.setRight1ButtonMargin(0, 0, 30, 0);
        // The edit button starts hidden but keeps its layout space.
        topBar.findViewById(R.id.topBar_right_bt1).setVisibility(View.INVISIBLE);

        if (accounts == null) {
            accounts = new ArrayList<>();
        }

        initViews();

        // Runs after initViews because handleQueryResult uses the layouts and the adapter.
        queryAccounts();
    }

    private void initViews() {
        listLayout = mainWindowContainer.findViewById(R.id.listLayout);
        noListLayout = mainWindowContainer.findViewById(R.id.noListLayout);
        listView = (ListView) mainWindowContainer.findViewById(R.id.listAccounts);

        LayoutInflater inflater = LayoutInflater.from(mainWindowContainer);
        View head = inflater.inflate(R.layout.history_accounts_qb_header, null);
        // The header takes position 0, so tapped positions are one above indexes into accounts; it
        // is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(head);

        adapter = new AccountItemAdapter(accounts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new QbItemClickListener(this));
    }

    /**
     * Does nothing when no user is logged in; otherwise it shows a cancelable loading dialog and
     * starts "queryHistoryAccounts", which is answered in handleCommand.
     */
    private void queryAccounts() {
        if (device.userLogined) {
            String userName = device.userName;
            mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_title),
                    mainWindowContainer.getString(R.string.query_content));
            new CommandTask(device, mainWindowContainer.mainHandler, "queryHistoryAccounts", userName, "3").start();
        }
    }

    /**
     * Receives the full product_arg, not the shortened row text; the reply arrives as
     * "deleteHistoryAccount".
     */
    void requestDelete(String account) {
        if (device.userLogined) {
            String userName = device.userName;
            mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_title),
                    mainWindowContainer.getString(R.string.query_content));
            new CommandTask(device, mainWindowContainer.mainHandler, "deleteHistoryAccount", userName, "3", account)
                    .start();
        }
    }

    @Override
    public void handleCommand(ResultModel result) {
        if (result.isMethod("queryHistoryAccounts")) {
            if (result.getResultStatus() == 0) {
                // 处理查询结果
                handleQueryResult(result);
            } else {
                // A failed query shows the error but keeps this window open with its current list.
                CommonUtils.showResultModelError(mainWindowContainer, result);
            }
        } else if (result.isMethod("deleteHistoryAccount")) {
            if (result.getResultStatus() == 0) {
                // The whole list is fetched again after a delete succeeds.
                queryAccounts();
            } else {
                CommonUtils.showResultModelError(mainWindowContainer, result);
            }
        }
    }

    private void handleQueryResult(ResultModel result) {
        // Cleared first, so an empty or missing product_args list shows noListLayout.
        accounts.clear();
        if (result.getResultStatus() == 0) {
            HistoryAccountsBean bean = (HistoryAccountsBean) result.getObject();
            if (bean != null && bean.getproduct_args() != null && bean.getproduct_args().size() > 0) {
                accounts.addAll(bean.getproduct_args());
            }

            if (accounts != null && accounts.size() > 0) {
                listLayout.setVisibility(View.VISIBLE);
                noListLayout.setVisibility(View.GONE);
            } else {
                listLayout.setVisibility(View.GONE);
                noListLayout.setVisibility(View.VISIBLE);
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Flips edit mode, swaps the right button between a blue text label and the edit icon, and
     * redraws the rows to match.
     */
    final void toggleEditMode() {
        editMode = !editMode;
        topBar.findViewById(R.id.topBar_right_bt1).setVisibility(View.GONE);
        if (editMode) {
            topBar.setRightButton1BackGroundColor(Color.TRANSPARENT);
            topBar.setRightButton1Text("完成");
            topBar.setRight1ButtonTextColor(Color.BLUE);
            topBar.setRightButton1TextSize(16);
        } else {
            topBar.setRightButton1Text("");
            topBar.setRightButton1BackGround(R.drawable.account_edit_icon);
        }
        adapter.notifyDataSetChanged();
    }

    void confirmDelete(final HistoryAccountItemBean account) {
        // QbDeleteHandler sends the delete request only when the dialog's message has what value
        // 1.
        new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.common_choose_dialig, new QbDeleteHandler(this, account), "提示", "确定删除该账号？", "确定", "取消").show();
    }

    public class AccountItemAdapter extends BaseAdapter {
        /**
         * Gives QbDeleteClickListener access to the outer window.
         */
        final HistoryAccountsQbWindow window = HistoryAccountsQbWindow.this;
        /**
         * Starts as the window's accounts list; setItems swaps the reference without notifying.
         */
        private ArrayList<HistoryAccountItemBean> items;
        private LayoutInflater inflater;

        public AccountItemAdapter(ArrayList<HistoryAccountItemBean> items) {
            super();
            this.items = items;
            inflater = LayoutInflater.from(mainWindowContainer);
        }

        public void setItems(ArrayList<HistoryAccountItemBean> items) {
            this.items = items;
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
            final HistoryAccountItemBean account = items.get(position);
            AccountItemViewHolder holder;
            // Recycles rows and caches their child views in a holder stored as the view's tag.
            if (convertView == null) {
                holder = new AccountItemViewHolder();
                convertView = inflater.inflate(R.layout.history_accounts_qb_item, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.textAccount);
                holder.deleteButton = (Button) convertView.findViewById(R.id.btnDel);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.imgCheckOn);

                convertView.setTag(holder);
            } else {
                holder = (AccountItemViewHolder) convertView.getTag();
            }
            // Only the part before the first "_" is shown, so "abc_123" shows "abc", while a
            // string with no "_" shows whole.
            final String[] args = account.getproduct_arg().split("_");
            holder.nameText.setText(args[0]);

            // Set in both branches because recycled rows keep their earlier state.
            if (editMode) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }
            // The check icon shows only outside edit mode, on the row whose shown text equals
            // currentAccount.
            if (!TextUtils.isEmpty(currentAccount) && currentAccount.equals(args[0]) && !editMode) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }

            // A new listener on each bind makes a recycled button delete the entry it shows now.
            holder.deleteButton.setOnClickListener(new QbDeleteClickListener(this, account));

            return convertView;
        }

        private class AccountItemViewHolder {
            private Button deleteButton;
            private ImageView checkIcon;
            private TextView nameText;
        }

    }
}
