/*
 * Holds a list of bank entries on top of BaseBean. Each entry is a plain record of an id, a
 * category number, an address, a short name, a full name, an icon URL and a creation time. Each
 * field has a getter and a setter. The fields are public, so the accessors add no logic: each
 * getter returns its field as is, and each setter stores its value unchanged.
 */
package com.jalvotor.android.reconstruct.model.bill;

import com.jalvotor.android.data.BaseBean;

import java.util.List;

/**
 * 获取的是所有的银行卡数据
 */
public class BankListResponse extends BaseBean{
    /**
     * Defaults to null until it is set or filled in, so check it before iterating.
     */
    public List<DataListBean> dataList;

    /**
     * The class is static nested, so entries can be built without an outer BankListResponse
     * instance.
     */
    public static class DataListBean {
        public int fId;
        public int fBankCategory;
        public String fBankAddr;
        public String fBankShortName;
        public String fBankFullName;
        public String fBankIconUrl;
        /**
         * Creation time is kept as a raw string, and nothing here parses it.
         */
        public String fCreateTime;

        public int getfId() {
            return fId;
        }

        public void setfId(int fId) {
            this.fId = fId;
        }

        public int getfBankCategory() {
            return fBankCategory;
        }

        public void setfBankCategory(int fBankCategory) {
            this.fBankCategory = fBankCategory;
        }

        public String getfBankAddr() {
            return fBankAddr;
        }

        public void setfBankAddr(String fBankAddr) {
            this.fBankAddr = fBankAddr;
        }

        public String getfBankShortName() {
            return fBankShortName;
        }

        public void setfBankShortName(String fBankShortName) {
            this.fBankShortName = fBankShortName;
        }

        public String getfBankFullName() {
            return fBankFullName;
        }

        public void setfBankFullName(String fBankFullName) {
            this.fBankFullName = fBankFullName;
        }

        public String getfBankIconUrl() {
            return fBankIconUrl;
        }

        public void setfBankIconUrl(String fBankIconUrl) {
            this.fBankIconUrl = fBankIconUrl;
        }

        public String getfCreateTime() {
            return fCreateTime;
        }

        public void setfCreateTime(String fCreateTime) {
            this.fCreateTime = fCreateTime;
        }
    }
}
