/*
 * Reorders a list of SortInterface beans by a per-user key order, kept in userPrefs under the
 * device user name plus compareString, and saves each resulting order back there. getBeanSortList
 * either moves one bean to the front or rebuilds the order from the saved keys. getKeyList and
 * savaKeyList read and write the "|"-joined key string.
 */
package com.jalvotor.android.phone;

import com.jalvotor.android.data.SortInterface;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.reconstruct.PosApplication;

import java.util.ArrayList;

public class SortUtil {
    /**
     * Static, so every instance uses the context passed to the most recent constructor.
     */
    private static MainWindowContainer mContext;
    // 构造函数
    public SortUtil(MainWindowContainer context) {
        mContext = context;
    }
        
    public ArrayList getBeanSortList(ArrayList beanList ,int newPosition,String compareString) {
        ArrayList newBeanList = (ArrayList)beanList.clone();
        if(newBeanList == null){
        	return null;
        }
        // Moving a bean to the front is saved as the new order at once: position 2 of [A, B, C]
        // gives [C, A, B].
        if(newPosition!=-1 && newPosition<beanList.size())
        {
        	newBeanList.add(0, (SortInterface)newBeanList.remove(newPosition));
        	savaKeyList(newBeanList,compareString);
        	return newBeanList;
        }        
        // Matched beans follow the saved key order, and beans with no saved key go before them in
        // their original order. Example: [A, B, C] with saved "C|A|" gives [B, C, A]. Both loops
        // remove from beanList, so the caller's list is empty afterwards.
        ArrayList<String> listKey = getKeyList(compareString);
        if(listKey == null){
        	savaKeyList(newBeanList,compareString);
        	return newBeanList;
        }else{
        	ArrayList newListBean = new ArrayList();
            for (int i = 0; i < listKey.size(); i++) {    
            	String sKey = listKey.get(i);                
                for (int j = 0; j < beanList.size(); j++ ){
                	SortInterface sBean = (SortInterface) beanList.get(j);               	
                	if(sKey.equals(sBean.getObjectKeyName())){
                		newListBean.add(sBean);
                    	beanList.remove(j);
                		break;
                	}              	
                }  
            }
            for(int temp = beanList.size()-1;temp>=0;temp--){
            	Object refreshBean = beanList.remove(temp);
            	newListBean.add(0,refreshBean);
            }     
           savaKeyList(newListBean,compareString);
           return newListBean; 
        }
    }
    
    public ArrayList getBeanSortList(ArrayList beanList ,String compareStr) {
    	return getBeanSortList(beanList,-1,compareStr);
    }
    
    /**
     * split never returns null, so null comes back only when reading the preference or the user
     * name threw.
     */
    private ArrayList<String> getKeyList(String compareString){
        try{
        	String keyString = mContext.userPrefs.getString(PosApplication.getInstance().getDevice().userName + compareString, "");
        	String[] keys = keyString.split("\\|");
            if(keys != null){
            	ArrayList<String> keyList = new ArrayList<String>();
            	for(int i=0;i<keys.length;i++){
            		keyList.add(keys[i]);
            	}
            	return keyList;
            }
        }catch(Exception e){
        	
        }return null;
    }
    
    /**
     * Each key is followed by "|"; if any key lookup throws, nothing is saved.
     */
    private void savaKeyList(ArrayList<SortInterface> beanList,String compareString){
    	StringBuilder sb = new StringBuilder();
    	try{
    		for (int i = 0; i < beanList.size(); i++) {    		
        		String strNewCut = beanList.get(i).getObjectKeyName();
        		sb.append(strNewCut + "|");
        	} 
    	}catch(Exception e){
    		return;
    	}    	
    	mContext.userPrefs.edit().putString(
    			PosApplication.getInstance().getDevice().userName + compareString, sb.toString()).commit();
    }
    
    /**
     * Linear search that returns true on the first exact match.
     */
    private boolean compare(String[] keys,String name){
    	boolean flg = false;
    	for(int i=0;i<keys.length;i++){
    		if(keys[i].equals(name)){
    			flg = true;
    			break;
    		}
    	}return flg;
    }
	 
}
