/*
 * Response carrying a list of application pay records on top of the BaseBean fields.
 */
package com.jalvotor.android.data;

import java.util.List;

public class ApplicationPayRecordBean extends BaseBean {
    private List<ApplicationPayRecordItemBean> pay_records;

    public List<ApplicationPayRecordItemBean> getPay_records() {
        return pay_records;
    }

    public void setPay_records(List<ApplicationPayRecordItemBean> pay_records) {
        this.pay_records = pay_records;
    }
}
