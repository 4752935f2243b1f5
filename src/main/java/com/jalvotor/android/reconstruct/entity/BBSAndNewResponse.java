/*
 * Response listing section entries, adding one list to the fields of LebeiBaseResponse.
 */
package com.jalvotor.android.reconstruct.entity;

import java.util.List;

public class BBSAndNewResponse extends LebeiBaseResponse {
    public List<SectionListInfo> list;
}
