package com.jalvotor.android.reconstruct.entity;

import com.jalvotor.android.data.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The feedback types the server offers, each a key sent back with the feedback and a name shown.
 */
public class ComplainResponse extends BaseResponse {
    private List<Complain> list;

    public List<Complain> getList() {
        return list;
    }

    public static class Complain implements Serializable {
        private int typeKey;
        private String typeValue;

        public int getTypeKey() {
            return typeKey;
        }

        public String getTypeValue() {
            return typeValue;
        }
    }
}
