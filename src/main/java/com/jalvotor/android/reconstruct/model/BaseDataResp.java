/*
 * Abstract response base that obliges each subclass to return its payload from getData.
 */
package com.jalvotor.android.reconstruct.model;

import com.jalvotor.android.data.BaseResponse;

public abstract class BaseDataResp extends BaseResponse {

	public abstract Object getData();
}
