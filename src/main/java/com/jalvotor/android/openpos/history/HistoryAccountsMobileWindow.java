/*
 * Lists the phone numbers the logged-in user has used before, and lets the user pick one, pick one
 * from the device contacts, or delete entries. initWindow builds the top bar and list, then
 * queryHistory starts a CommandTask whose reply comes back to handleCommand and refills the phones
 * list that the adapter draws. Each path that hands back a number does it the same way: it sets
 * the container's pending flag and pending string, then calls handleBackKey. A delete goes from
 * the row button to the confirmation dialog, MobileDeleteHandler and deleteAccount, and a
 * successful delete runs the query again to redraw the list.
 */
package com.jalvotor.android.openpos.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.Contacts;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.data.HistoryAccountsIanBean;
import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.openpos.CommandTask;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.CallContact;
import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.ArrayList;

public class HistoryAccountsMobileWindow extends BaseWindow {
    /**
     * Request code passed to the CallContact picker; handleActivityResult routes its result by
     * this value.
     */
    private final int contactRequestCode = 12;
    /**
     * Request code for the ACTION_PICK contact intent, used when no CallContact helper was
     * created.
     */
    private final int pickRequestCode = 1;

    private TopBar topBar;
    private View listLayout;
    private View noListLayout;
    private ListView listView;
    private AccountNameAdapter adapter;

    /**
     * Created only on API levels above DONUT and stays null otherwise, so handleActivityResult
     * checks it before use.
     */
    private CallContact contacts;

    /**
     * The adapter holds this same list object, so clearing and refilling it here and then calling
     * notifyDataSetChanged updates the rows; the item listener also reads it by index.
     */
    ArrayList<String> phones;

    /**
     * Read by getView and MobileItemClickListener: while true, rows show delete buttons, hide the
     * check icon and ignore taps.
     */
    boolean editMode = false;

    /**
     * Number handed over by the previous window through the container's pending string; the row
     * equal to it gets the check icon.
     */
    private String currentPhone;

    public HistoryAccountsMobileWindow(Context context, MainWindowContainer container) {
        super(context, container, R.layout.history_accounts_mobile);

        currentPhone = mainWindowContainer.takePendingString();
    }

    @Override
    public void initWindow() {
        topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new MobileTopBarListener(this));
        topBar.setRightButton1BackGround(R.drawable.account_edit_icon);
        topBar.setRight1ButtonMargin(0, 0, 30, 0);
        // The edit button starts hidden but keeps its layout space, because INVISIBLE is used
        // rather than GONE.
        topBar.findViewById(R.id.topBar_right_bt1).setVisibility(View.INVISIBLE);

        // The list is created once and kept if initWindow runs again.
        if (phones == null) {
            phones = new ArrayList<>();
        }
        // CallContact is built only above API 4; otherwise doClick falls back to the older
        // Contacts.People picker.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
            contacts = new CallContact(mainWindowContainer);
        }

        initViews();

        // Runs after initViews because handleQueryResult writes to listLayout, noListLayout and
        // the adapter.
        queryHistory();
    }

    private void initViews() {
        listLayout = mainWindowContainer.findViewById(R.id.listLayout);
        noListLayout = mainWindowContainer.findViewById(R.id.noListLayout);
        listView = (ListView) mainWindowContainer.findViewById(R.id.listAccounts);

        // The contact-book entry in the layout and the one in the footer both use the container as
        // click listener, and doClick handles both ids.
        mainWindowContainer.findViewById(R.id.layoutToPhonebook).setOnClickListener(mainWindowContainer);
        LayoutInflater inflater = LayoutInflater.from(mainWindowContainer);
        View head = inflater.inflate(R.layout.history_accounts_mobile_header, null);
        // The header takes list position 0, so item positions are one higher than indexes into
        // phones; it is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(head);
        View foot = inflater.inflate(R.layout.history_accounts_mobile_footer, null);
        foot.findViewById(R.id.layoutToPhonebookFooter).setOnClickListener(mainWindowContainer);
        // The footer sits after the last number, at position phones.size() + 1, where
        // MobileItemClickListener ignores it.
        listView.addFooterView(foot);

        adapter = new AccountNameAdapter(phones);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MobileItemClickListener(this));
    }

    @Override
    public void doClick(int id) {
        switch (id) {
            case R.id.layoutToPhonebook:
            case R.id.layoutToPhonebookFooter:// 通讯录
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
                    // Request code 12 sends the picked contact to the contactRequestCode branch of
                    // handleActivityResult.
                    contacts.callApi5Contacts(contactRequestCode);
                    return;
                }

                Intent phone = new Intent();
                phone.setAction(Intent.ACTION_PICK);
                // On the older path a person row is picked, and its number is read later through
                // queryPhoneNumber.
                phone.setData(Contacts.People.CONTENT_URI); // 获得通讯录信息
                mainWindowContainer.startActivityForResult(phone, pickRequestCode);
                break;
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a result Intent there is no contact URI to read, so the window stays open.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case pickRequestCode:
                Uri uri = data.getData();
                // The last path segment of the picked person URI is its row id, which
                // queryPhoneNumber uses as the _ID filter.
                String _id = uri.getLastPathSegment();
                String phoneNumber = queryPhoneNumber(_id);
                // Hands the number to the previous window and closes this one; if the lookup
                // failed, an empty string is passed on.
                mainWindowContainer.setPendingFlag(true);
                mainWindowContainer.setPendingString(phoneNumber);
                mainWindowContainer.handleBackKey();

                break;
            case contactRequestCode:
                if (resultCode == Activity.RESULT_OK) {
                    Uri result = data.getData();
                    if (result != null) {
                        String phone = "";
                        if (contacts != null) {
                            try {
                                // Any failure while reading the contact is swallowed and leaves
                                // phone empty, so nothing is handed back.
                                phone = contacts.getContactPhone(result);
                            } catch (Exception e) {
                            }
                        }
                        // Only a non-empty number is handed back; otherwise the picker result is
                        // dropped and the window stays open.
                        if (phone != null && !phone.equals("")) {
                            // Strips a leading plus and then a leading 86, so "+8612345" becomes
                            // "8612345" and then "12345"; a number that starts with 86 but has no
                            // plus loses those two digits as well.
                            if (phone.startsWith("+")) {
                                phone = phone.substring(1, phone.length());
                            }
                            if (phone.startsWith("86")) {
                                phone = phone.substring(2, phone.length());
                            }
                            mainWindowContainer.setPendingFlag(true);
                            mainWindowContainer.setPendingString(phone);
                            mainWindowContainer.handleBackKey();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Looks up the People row whose _ID matches and returns "" when no row matches or the query
     * throws; the finally block closes the cursor on every path.
     */
    private String queryPhoneNumber(String _id) {
        String result = "";
        Cursor cursor = null;
        try {
            String phoneUri = Contacts.People.CONTENT_URI.toString();
            Uri personUri = Uri.parse(phoneUri);
            cursor = mainWindowContainer.getContentResolver().query(personUri, null, BaseColumns._ID + "=?", new String[]{_id}, null);
            if (cursor.moveToFirst()) {
                // Only the first matching row is read, and getString may return null when the
                // number column is empty.
                result = cursor.getString(cursor.getColumnIndex(Contacts.People.NUMBER));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Flips edit mode, swaps the right top bar button between a blue text label and the edit icon,
     * then redraws the rows so delete buttons and check icons follow the new mode.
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

    public class AccountNameAdapter extends BaseAdapter {
        /**
         * Lets the row listeners reach the outer window through adapter.window.
         */
        final HistoryAccountsMobileWindow window = HistoryAccountsMobileWindow.this;
        /**
         * Starts as the window's phones list; setItems swaps the reference without calling
         * notifyDataSetChanged.
         */
        private ArrayList<String> items;
        private LayoutInflater inflater;

        public AccountNameAdapter(ArrayList<String> items) {
            super();
            this.items = items;
            inflater = LayoutInflater.from(mainWindowContainer);
        }

        public void setItems(ArrayList<String> items) {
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
            // The id is the position within the adapter, which does not count the ListView's
            // header.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final String phone = items.get(position);
            AccountNameViewHolder holder;
            // Rows are recycled: a new row is inflated only when no old view is offered, and its
            // child views are cached in a holder stored as the view's tag.
            if (convertView == null) {
                holder = new AccountNameViewHolder();
                convertView = inflater.inflate(R.layout.history_accounts_mobile_item, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.textAccount);
                holder.deleteButton = (Button) convertView.findViewById(R.id.btnDel);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.imgCheckOn);

                convertView.setTag(holder);
            } else {
                holder = (AccountNameViewHolder) convertView.getTag();
            }
            holder.nameText.setText(phone);

            // Visibility is set in both branches because a recycled row keeps whatever state its
            // previous item left.
            if (editMode) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }
            // The check icon shows only outside edit mode and only on the row equal to
            // currentPhone; an empty currentPhone marks no row.
            if (!TextUtils.isEmpty(currentPhone) && currentPhone.equals(phone) && !editMode) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }

            // A new listener is set on each bind so that a recycled button deletes the number
            // shown now, not the row's earlier one.
            holder.deleteButton.setOnClickListener(new MobileDeleteClickListener(this, phone));

            return convertView;
        }

        private class AccountNameViewHolder {
            private Button deleteButton;
            private ImageView checkIcon;
            private TextView nameText;
        }

    }

    /**
     * Does nothing when no user is logged in; otherwise it shows a cancelable loading dialog and
     * starts the "queryHistoryAccountsIan" command, whose reply comes back through handleCommand.
     */
    private void queryHistory() {
        if (device.userLogined) {
            String userName = device.userName;
            mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_title),
                    mainWindowContainer.getString(R.string.query_content));
            new CommandTask(device, mainWindowContainer.mainHandler, "queryHistoryAccountsIan", userName, "1001").start();
        }
    }

    @Override
    public void handleCommand(ResultModel result) {
        // Replies are matched by the command name that was given to CommandTask.
        if (result.isMethod("queryHistoryAccountsIan")) {
            if (result.getResultStatus() == 0) {
                // 处理查询结果
                handleQueryResult(result);
            } else {
                CommonUtils.showResultModelError(mainWindowContainer, result);
                // A failed history query shows the error and then leaves the window.
                mainWindowContainer.handleBackKey();
            }
        } else if (result.isMethod("deleteHistoryAccountIan")) {
            if (result.getResultStatus() == 0) {
                // After a successful delete the whole list is fetched again rather than removing
                // the row locally.
                queryHistory();
            } else {
                CommonUtils.showResultModelError(mainWindowContainer, result);
            }
        }
    }

    private void handleQueryResult(ResultModel result) {
        // Cleared first, so a reply with no numbers leaves the list empty and shows noListLayout.
        phones.clear();
        if (result.getResultStatus() == 0) {
            final HistoryAccountsIanBean bean = (HistoryAccountsIanBean) result.getObject();
            if (bean != null && !TextUtils.isEmpty(bean.getquery_result())) {
                String arg = bean.getquery_result();
                // The reply is one string of numbers joined by "|", escaped because split takes a
                // regex: "111|222" gives two rows, and split drops trailing empty pieces, so
                // "111|" gives one.
                String[] args = arg.split("\\|");
                for (String account : args) {
                    phones.add(account);
                }
            }

            if (phones != null && phones.size() > 0) {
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
     * Same login check and loading dialog as queryHistory; the reply reaches handleCommand as
     * "deleteHistoryAccountIan".
     */
    final void deleteAccount(String phone) {
        if (device.userLogined) {
            String userName = device.userName;
            mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_title),
                    mainWindowContainer.getString(R.string.query_content));
            new CommandTask(device, mainWindowContainer.mainHandler, "deleteHistoryAccountIan", userName, "1001", phone)
                    .start();
        }
    }

    final void confirmDelete(final String phone) {
        // MobileDeleteHandler receives the dialog's message and deletes only when the message's
        // what value is 1.
        new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.common_choose_dialig, new MobileDeleteHandler(this, phone), "提示", "确定删除该手机号？", "确定", "取消").show();
    }
}
