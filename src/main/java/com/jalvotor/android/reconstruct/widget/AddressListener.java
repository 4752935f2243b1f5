/*
 * Callback that receives a chosen province, city and district as three separate strings.
 */
package com.jalvotor.android.reconstruct.widget;

public interface AddressListener{
	void onSelected(String province,String city,String district);
}
