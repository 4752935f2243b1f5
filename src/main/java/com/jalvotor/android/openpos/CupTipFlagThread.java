/*
 * Background thread that fetches icon.xml from the server. If its display entry is 1, it saves
 * cup_no_card_tip_diaplay_flag as 1, and later runs then return before any network call.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.phone.XmlUtil;

import java.util.Map;

class CupTipFlagThread extends Thread {
	final MainWindowContainer owner;
	CupTipFlagThread(MainWindowContainer mainWindowContainer) {
		owner = mainWindowContainer;
	}
	@Override
	public void run() {
		try {
			
			if(owner.userPrefs.getString("cup_no_card_tip_diaplay_flag", "").equals("1")) {
				return;
			}
			
			String url = AppConfig.SERVER_URL + "/app/icon.xml";
			String result = owner.device.sendDataByUrl(url);
			byte[] xmlbuf = result.getBytes("UTF-8");
			if (xmlbuf != null) {
				Map<String, String> map =XmlUtil.xmlbytes2Map(xmlbuf);
				// A missing display entry becomes -6, which never equals 1, so the flag stays
				// unset.
				String display = map.get("display") == null ? "-6":map.get("display").toString().trim();
				if (display.equals("1")) {
					owner.userPrefs.edit()
							.putString("cup_no_card_tip_diaplay_flag", "1")
							.commit();
				}
			}
			
		} catch (Exception e) {
		}
	}
}
