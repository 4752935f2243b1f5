/*
 * Keeps a short most-recent-last list of user id and name pairs, stored as one string of "id name"
 * entries each ended by "|". initUserInfo parses that string into parallel arrays, and getUserInfo
 * builds the next string to store; call initUserInfo first when saved text exists.
 */
package com.jalvotor.android.openpos;

public class SaveUserInfo {
	public String saveUserInfoIDItems [] ;//->保存Id
	public String saveUserInfoNameItems [] ;//->保存name
	public String saveUserInfoIDAndNameItems[] ;//->显示id+name
	private int MAX_COUNT = 5 ;//->保存的条数
	public int saveUserInfoLength = 0 ;//->用户已保存的条数
	
		//保存用户信息以及返回用户信息列表 
	
	public String getUserInfo(String tradeMemberId,String tradeName){
		//开始保存用户名
		boolean nullUserInfo = true ;
		for(int i=0;i<saveUserInfoLength;i++){
			// Slots can be null when initUserInfo stopped at an entry without a space.
			if(saveUserInfoIDItems[i] != null && saveUserInfoIDItems[i].compareTo(tradeMemberId) == 0){
				//已存在的用户移到列表末尾
				for(int j=i;j<saveUserInfoLength-1;j++){
					saveUserInfoIDItems[j] = saveUserInfoIDItems[j+1] ;
					saveUserInfoNameItems[j] = saveUserInfoNameItems[j+1] ;
				}
            	saveUserInfoIDItems[saveUserInfoLength-1]   = tradeMemberId;
            	saveUserInfoNameItems[saveUserInfoLength-1] = tradeName;
            	nullUserInfo = false ;
            	break ;
			}
		}
		// A new id adds one entry to the output only; the arrays are not grown.
		int length = saveUserInfoLength + (nullUserInfo?1:0 );
		int startIndex = 0;
		// With MAX_COUNT 5 and five saved ids plus a new one, length is 6 and startIndex is 1, so
		// the oldest entry is dropped.
		if(length>MAX_COUNT){
			startIndex = length-MAX_COUNT ;
		}
		StringBuilder sb = new StringBuilder();
		for(int i=startIndex;i<saveUserInfoLength;i++){
			sb.append(saveUserInfoIDItems[i]);
			sb.append(" ");
			sb.append(saveUserInfoNameItems[i]);
			sb.append("|");
		}
		if(nullUserInfo){
	    	sb.append( tradeMemberId + " ");
	    	sb.append(tradeName + "|");
		}
		String userInfo = sb.toString().trim();
		return userInfo.substring(0,userInfo.length());
	}
	
	//-> 初始化保存用户信息
	public void initUserInfo(String userinfo) {
		if(userinfo.length() == 0)
			return ;
		String users[] = userinfo.split("\\|");
		saveUserInfoLength = users.length ;
		saveUserInfoIDItems = new String[saveUserInfoLength] ;
		saveUserInfoNameItems = new String[saveUserInfoLength] ;
		saveUserInfoIDAndNameItems = new String[saveUserInfoLength] ;
		for(int i=0;i<saveUserInfoLength;i++){
		    // The -1 limit keeps an empty name after a trailing space, so user still has two
		    // parts.
		    String user[] = users[i].split(" ", -1);
		    if(user.length < 2)
		    	break ;
		    saveUserInfoIDItems[i] = user[0] ;
		    saveUserInfoNameItems[i] = user[1] ;
		    saveUserInfoIDAndNameItems[i]  = user[0]+ "      "+user[1] ;
		}
	}
	
	public void setMaxCount(int maxCount) {
		this.MAX_COUNT = maxCount ;
	}
	
}
