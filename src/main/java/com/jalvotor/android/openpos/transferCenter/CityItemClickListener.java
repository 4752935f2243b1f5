/*
 * Handles a tap on a city row. It stores the chosen city value, then looks up in local SQLite the
 * one bank id that matches the bank, province and city held on the activity. It then counts the
 * stored branches for that bank. With no stored branches it shows a progress dialog and starts a
 * device command to fetch them. Otherwise it opens the branch picker. It reads and writes fields
 * shared with SelectCardTransCardCityActivity (cityValue, bankId) rather than keeping state of its
 * own.
 */
package com.jalvotor.android.openpos.transferCenter;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.CommandTask;

/**
 * 选择城市ListView OnItemClickListener
 */
class CityItemClickListener implements android.widget.AdapterView.OnItemClickListener
{

    final SelectCardTransCardCityActivity activity;

    CityItemClickListener(SelectCardTransCardCityActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int po, long id)
    {
        if ((po > activity.cityNames.length) || (po > activity.cityValues.length) || (po < 0))
        {
            return;
        }
        // cityValue is set before the query because it is the third selection argument, next to
        // bankValue and provinceValue already on the activity.
        activity.cityValue = activity.cityValues[po];
        
        SQLiteDatabase database = activity.dbHelper.getReadableDatabase();
        // 查询指定银行ID
        Cursor cursor = database.query("bank_list_info", new String[]
        { "bid" }, "bv=? and pv=? and cv=? ", new String[]
        { activity.bankValue, activity.provinceValue, activity.cityValue }, null, null, null);
        // Exactly one matching row is required. Zero rows and duplicate rows both close the cursor
        // and database, show the message and leave bankId unchanged.
        if (cursor.getCount() != 1)
        {
            cursor.close();
            database.close();
            CommonUtils.showMessage(activity.appContext, "数据不正常，请全部更新转账信");
            return;
        }
        else
        {
            int idx = cursor.getColumnIndex("bid");
            cursor.moveToFirst();
            activity.bankId = cursor.getString(idx);
            cursor.close();
        }
        // The query groups and orders by brv, so the count is of distinct branch values. Only the
        // count is used, and the cursor is closed right away.
        Cursor branchCursor = database.query("bank_branch_info", new String[]
        { "br", "brv" }, "bid=?", new String[]
        { activity.bankId }, "brv", null, "brv");
        int branchCount = branchCursor.getCount();
        branchCursor.close();
        database.close();
        // A count of zero means no branches are stored locally. They are requested from
        // activity.device with the bank id, and the task is given the activity's messageHandler.
        if (branchCount <= 0)
        {
            CommonUtils.showProgressDialog(activity.activity, activity.getString(R.string.deal_with_title),
                    activity.getString(R.string.deal_with_content));
            CommandTask task = new CommandTask(activity.device, activity.messageHandler, "queryCardTransBankBranchInfo",
                    activity.bankId);
            task.start();
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("titleName", "选择支行信息");
        bundle.putString("bid", activity.bankId);
        bundle.putInt("device_index", activity.deviceIndex);
        intent.putExtras(bundle);
        intent.setClass(activity, SelectCardTransCardBranchActivity.class);
        // Request code 10 is the same code that ProvinceItemClickListener uses to open the city
        // screen.
        activity.startActivityForResult(intent, 10);
        return;
    }

}
