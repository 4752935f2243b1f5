/*
 * Response carrying the section list on top of the LebeiBaseResponse fields.
 */
package com.jalvotor.android.reconstruct.entity;

import java.util.List;

public class BBSSectionResponse extends LebeiBaseResponse {
    public List<BBSSectionInfo> list;
}
