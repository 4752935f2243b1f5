/*
 * Shows a screen with a colored action bar and a list of rule texts taken from the qiandao_rule
 * string array. setupViews inflates the layout, attaches the action-bar listener and colors, and
 * gives the ListView a RuleAdapter. The adapter reads the whole array once in its constructor and
 * binds one string per row, reusing rows through a RuleViewHolder kept in the row tag.
 */
package com.jalvotor.android.reconstruct.activities.shoppage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

public class QiaodaoRuleActivity extends BaseActivity {
    private CustomActionBar actionBar;
    /**
     * Created during field initialization, so the listener already exists when setupViews hands it
     * to the action bar.
     */
    CustomListenerAdapter actionBarListener = new QiaodaoBackMenuListener(this);
    ListView ruleList;

    @Override
    protected void setupViews() {
        setContentView(R.layout.activity_qiaodaorule);
        actionBar = (CustomActionBar) findViewById(R.id.action_bar);
        actionBar.setActionBarListener(actionBarListener);
        actionBar.setBarColor(getResources().getColor(R.color.action_bar_red));
        actionBar.setTitleTextColor(getResources().getColor(R.color.white));
        ruleList = (ListView) findViewById(R.id.lv_rules);
        ruleList.setAdapter(new RuleAdapter(QiaodaoRuleActivity.this));
    }

    @Override
    protected void setupData() {

    }

    @Override
    protected void releaseResources() {

    }

    private class RuleAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private String[] ruleTexts;

        public RuleAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);

            ruleTexts = this.context.getResources().getStringArray(R.array.qiandao_rule);
        }

        @Override
        public int getCount() {
            // The row count is the array length, so every entry of the resource becomes one row,
            // in resource order.
            return ruleTexts.length;
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return fixed values; getView reads ruleTexts by position
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RuleViewHolder ruleViewHolder;

            if (null == convertView) {
                ruleViewHolder = new RuleViewHolder();
                convertView = inflater.inflate(R.layout.adapter_qiandaorule, null);
                ruleViewHolder.ruleText = (TextView) convertView.findViewById(R.id.tv_text);
                convertView.setTag(ruleViewHolder);
            } else {
                // A reused row only needs its text replaced, since the text is the only content
                // set on the row here.
                ruleViewHolder = (RuleViewHolder) convertView.getTag();
            }

            String rule = ruleTexts[position];
            ruleViewHolder.ruleText.setText(rule);

            return convertView;
        }

        class RuleViewHolder {
            TextView ruleText;
        }
    }
}
