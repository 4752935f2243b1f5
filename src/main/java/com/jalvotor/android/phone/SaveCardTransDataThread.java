/*
 * Background thread that writes card-transfer reference data from a ResultModel into the local
 * SQLite tables bank_list_info, bank_branch_info and bank_settle_time_info, and saveType decides
 * which tables are replaced and how. run holds the static lock for the whole job, so save threads
 * started together write one after another. Each write runs in one transaction, which is committed
 * only after every delete and insert succeeds. After that, the distinct bv values of the list and
 * branch tables are counted to judge whether branch data is complete. If a handler was given, a
 * ResultModel naming the finished operation is then posted to it; COPY_DB_FILE writes nothing and
 * only checks that the database opens read-only.
 */
package com.jalvotor.android.phone;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.data.CardTranBankBranchItem;
import com.jalvotor.android.data.CardTranBankSettleTimeItem;
import com.jalvotor.android.data.CardTransBankInfoItem;
import com.jalvotor.android.data.QueryCardTransAllDataBean;
import com.jalvotor.android.data.QueryCardTransBankBranchInfoBean;
import com.jalvotor.android.data.QueryCardTransBankListBean;
import com.jalvotor.android.data.QueryCardTransBankSettleTimeInfoBean;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.database.CardTransDbHelper;

import java.io.IOException;
import java.util.List;

public class SaveCardTransDataThread extends Thread{
	
	/**
	 * Supplies the application context for CardTransDbHelper, and the userPrefs where bank-list
	 * and all-data saves store the new data version.
	 */
	private MainWindowContainer mainWindowContainer = null;
	/**
	 * Input for the save: getObject() holds the bean, whose type must match saveType, and for
	 * SAVE_TYPE_SEPECIFIC_BANK_BRANCH_INFO getInputParams()[0] holds the bank version string.
	 */
	private ResultModel resModel = null;
	/**
	 * Zero-length array used only as a monitor; because it is static, every instance shares it, so
	 * the run bodies of different threads never overlap.
	 */
	public static byte[] lock = new byte[0];
	/**
	 * Chooses the branch in run. A value matching none of the constants still opens and commits an
	 * empty transaction and reports a message with no method name.
	 */
	private int saveType = -1;
	public final static int SAVE_TYPE_BANK_LIST_INFO = 1;
	public final static int SAVE_TYPE_BANK_BRANCH_INFO = 2;
	public final static int SAVE_TYPE_BANK_ALL_INFO = 3;
	public final static int SAVE_TYPE_BANK_SETTLE_TIME_INFO = 4;
	public final static int SAVE_TYPE_SEPECIFIC_BANK_BRANCH_INFO = 5;
	public final static int COPY_DB_FILE = 6;
	private Handler handler =  null;
	/**
	 * Set only by the table-count check in run, and read only when reporting a specific-branch
	 * save, where it decides status 0 or -1.
	 */
	private boolean isUpdateBankBrachInfoFinished = false;
	/**   
	* 本应用数据库文件的路径   
	*/  
	private static String DATABASE_PATH = "/data/data/com.example.pos.android.openpos/databases/";  
	/**
	 * Joined to DATABASE_PATH by checkDataBase to form the file it tries to open.
	 */
	private String dbName = "cardtransdatabase";
	private String SDpath = android.os.Environment.getExternalStorageDirectory().getPath();
	
	/**
	 * Only stores its arguments; all work happens in run once the thread is started. handler may
	 * be null, in which case the save runs but nothing is reported.
	 */
	public SaveCardTransDataThread(MainWindowContainer mainWindowContainer, ResultModel resModel, int saveType, Handler handler){
		this.mainWindowContainer = mainWindowContainer;
		this.resModel = resModel;
		this.saveType = saveType;
		this.handler = handler;
	}
	
	/**   
	  * 判断数据库文件是否存在并能以只读方式打开
	  */    
	public boolean checkDataBase(){       
	    // openDatabase throws SQLiteException when the file is missing or cannot be opened; the
	    // exception is swallowed, so checkDb stays null and the method answers false.
	    SQLiteDatabase checkDb = null;   
	    try{       
	        checkDb = SQLiteDatabase.openDatabase(DATABASE_PATH + dbName, null, SQLiteDatabase.OPEN_READONLY);                  
	    }
	    catch(SQLiteException e){             
	    }                     
	    // The connection was opened only to test access, so it is closed at once.
	    if(checkDb != null){                
	    	checkDb.close();            
	    }       
	    return checkDb != null ? true : false;   
	}

	public void copyDataBase() throws IOException{
	}
	
	/**
	 * Performs the whole save and the report while holding the shared lock. Any exception is
	 * printed and skips the report, so a failed save posts no message to the handler.
	 */
	public void run(){
		synchronized(SaveCardTransDataThread.lock){
			SQLiteDatabase db = null;
			try {
				// This branch only tests the database; db stays null, so no transaction is opened
				// and the finally block has nothing to close.
				if(saveType == COPY_DB_FILE){
					boolean databaseExist = checkDataBase();
				}else{
				// The deletes and inserts below share one transaction. If anything throws before
				// setTransactionSuccessful, the finally block ends the transaction unmarked,
				// SQLite rolls it back and the old rows remain.
				db = new CardTransDbHelper(mainWindowContainer.getApplicationContext()).getWritableDatabase();
	            db.beginTransaction();
				if(saveType == SAVE_TYPE_BANK_LIST_INFO){
					// A new bank list also clears every branch row. bank_branch_info then stays
					// empty until a branch save refills it, and until then the count check below
					// leaves the completion flag false.
					db.delete("bank_list_info", null, null);
					db.delete("bank_branch_info", null, null);
					// The cast fails with ClassCastException if the payload is another bean type;
					// that is caught below and the transaction is rolled back.
					QueryCardTransBankListBean bankListInfo = (QueryCardTransBankListBean)resModel.getObject();
		            List<CardTransBankInfoItem> bankList = bankListInfo.getBanks();			            
		            for(int index = 0; index < bankList.size(); index++){
		            	CardTransBankInfoItem bankInfoItem = bankList.get(index);
		            	String bid = bankInfoItem.getBid();
		            	String bt = bankInfoItem.getB();
		            	String btv = bankInfoItem.getBv();
		            	String pt = bankInfoItem.getP();
		            	String ptv = bankInfoItem.getPv();
		            	String ct = bankInfoItem.getC();
		            	String ctv = bankInfoItem.getCv();
		            	// pa and ca hold StringUtil.getFirstLetter of the pay type and card type:
		            	// ASCII characters are kept and upper-cased and other characters are
		            	// mapped one by one, so "visa" gives "VISA" and a null value gives "Z".
		            	String firstLetterOfPayType = StringUtil.getFirstLetter(pt);
		            	String firstLetterOfCardType = StringUtil.getFirstLetter(ct);
		            	
		            	ContentValues values = new ContentValues();  
		            	values.put("bid", bid);
		            	values.put("b", bt);
		            	values.put("bv", btv);
		            	values.put("p", pt);
		            	values.put("pv", ptv);
		            	values.put("c", ct);
		            	values.put("cv", ctv);
		            	values.put("pa", firstLetterOfPayType);
		            	values.put("ca", firstLetterOfCardType);
		                db.insert("bank_list_info", null, values);
		            }
		            
		            // The version is stored under card_trans_info_version; commit() writes the
		            // preference synchronously.
		            String newVersion = bankListInfo.getVer();
		            mainWindowContainer.userPrefs.edit().putString("card_trans_info_version", newVersion).commit();
				}else if(saveType == SAVE_TYPE_BANK_BRANCH_INFO){
					// Replaces every branch row. Rows written here get no bv value, unlike those
					// of the specific-branch save.
					db.delete("bank_branch_info", null, null);
					QueryCardTransBankBranchInfoBean bankBranchBean = (QueryCardTransBankBranchInfoBean)resModel.getObject();		           
		            List<CardTranBankBranchItem> branchs = bankBranchBean.getBranchs();
		            for(int index = 0; index < branchs.size(); index++){
		            	CardTranBankBranchItem branchItem = branchs.get(index);
		            	String bid = branchItem.getBid();
		            	String br = branchItem.getBr();
		            	String brv = branchItem.getBrv();
		            	ContentValues values = new ContentValues();  
		            	values.put("bid", bid);
		            	values.put("br", br);
		            	values.put("brv", brv);
		                db.insert("bank_branch_info", null, values);
		            }
				}else if(saveType == SAVE_TYPE_BANK_ALL_INFO){
					// Same steps as a bank-list save followed by a branch save, but in one
					// transaction, so both tables are replaced together or not at all.
					db.delete("bank_list_info", null, null);
					db.delete("bank_branch_info", null, null);
					QueryCardTransAllDataBean allDataBean = (QueryCardTransAllDataBean)resModel.getObject();
					List<CardTransBankInfoItem> bankList = allDataBean.getBanks();			            
		            for(int index = 0; index < bankList.size(); index++){
		            	CardTransBankInfoItem bankInfoItem = bankList.get(index);
		            	String bid = bankInfoItem.getBid();
		            	String bt = bankInfoItem.getB();
		            	String btv = bankInfoItem.getBv();
		            	String pt = bankInfoItem.getP();
		            	String ptv = bankInfoItem.getPv();
		            	String ct = bankInfoItem.getC();
		            	String ctv = bankInfoItem.getCv();
		            	String firstLetterOfPayType = StringUtil.getFirstLetter(pt);
		            	String firstLetterOfCardType = StringUtil.getFirstLetter(ct);
		            	ContentValues values = new ContentValues();  
		            	values.put("bid", bid);
		            	values.put("b", bt);
		            	values.put("bv", btv);
		            	values.put("p", pt);
		            	values.put("pv", ptv);
		            	values.put("c", ct);
		            	values.put("cv", ctv);
		            	values.put("pa", firstLetterOfPayType);
		            	values.put("ca", firstLetterOfCardType);
		                db.insert("bank_list_info", null, values);
		            }
		            
		            List<CardTranBankBranchItem> branchs = allDataBean.getBranchs();
		            for(int index = 0; index < branchs.size(); index++){
		            	CardTranBankBranchItem branchItem = branchs.get(index);
		            	String bid = branchItem.getBid();
		            	String br = branchItem.getBr();
		            	String brv = branchItem.getBrv();
		            	ContentValues values = new ContentValues();  
		            	values.put("bid", bid);
		            	values.put("br", br);
		            	values.put("brv", brv);
		                db.insert("bank_branch_info", null, values);
		            }
		            
		            String newVersion = allDataBean.getVer();
		            mainWindowContainer.userPrefs.edit().putString("card_trans_info_version", newVersion).commit();
				}else if(saveType == SAVE_TYPE_BANK_SETTLE_TIME_INFO){
					// Settle-time rows are replaced on their own; the list and branch tables are
					// not touched.
					db.delete("bank_settle_time_info", null, null);
					QueryCardTransBankSettleTimeInfoBean bankBranchBean = (QueryCardTransBankSettleTimeInfoBean) resModel.getObject();		           
		            List<CardTranBankSettleTimeItem> banks = bankBranchBean.getBanks();
		            for(int index = 0; index < banks.size(); index++){
		            	CardTranBankSettleTimeItem settleItem = banks.get(index);
		            	String bankId = settleItem.getB();
		            	String bankVersion = settleItem.getBv();
		            	String settleTime = settleItem.getSettle_time();
		            	String isRealTime = settleItem.getIs_realtime();
		            	ContentValues values = new ContentValues();  
		            	values.put("b", bankId);
		            	values.put("bv", bankVersion);
		            	values.put("settle_time", settleTime);
		            	values.put("is_realtime", isRealTime);
		                db.insert("bank_settle_time_info", null, values);
		            }
				}else if(saveType == SAVE_TYPE_SEPECIFIC_BANK_BRANCH_INFO){
					// The bank version must be a String at index 0 of the input parameters. Only
					// branch rows with that bv are removed, and the new rows are tagged with it,
					// so branches of other banks stay.
					String inputBankVersion = (String) (resModel.getInputParams())[0];
					db.delete("bank_branch_info", "bv =? ", new String[]{inputBankVersion});
					QueryCardTransBankBranchInfoBean bankBranchBean = (QueryCardTransBankBranchInfoBean)resModel.getObject();		           
		            List<CardTranBankBranchItem> branchs = bankBranchBean.getBranchs();
		            for(int index = 0; index < branchs.size(); index++){
		            	CardTranBankBranchItem branchItem = branchs.get(index);
		            	String bid = branchItem.getBid();
		            	String br = branchItem.getBr();
		            	String brv = branchItem.getBrv();
		            	ContentValues values = new ContentValues();  
		            	values.put("bid", bid);
		            	values.put("br", br);
		            	values.put("brv", brv);
		            	values.put("bv", inputBankVersion);
		                db.insert("bank_branch_info", null, values);
		            }
				}
	            // Ending the transaction here commits it; the finally block ends it again only if
	            // an exception left it open.
	            db.setTransactionSuccessful();         
	            db.endTransaction();
	            
	            // 判断bank_list_info表和bank_branch_info表的数据是否完全匹配
	            Cursor cur_list = db.query("bank_list_info", new String[] { "bv" },
	                    null, null, "bv", null, null);
	            int listCount = cur_list.getCount();
	            cur_list.close();
	            Cursor cur_branch = db.query("bank_branch_info",
	                    new String[] { "bv" }, null, null,
	                    "bv", null, null);
	            int branchCount = cur_branch.getCount();
	            cur_branch.close();
	            if (listCount != 0 && branchCount != 0 && listCount == branchCount) {
	                isUpdateBankBrachInfoFinished = true;
	            }
				}
				// Reached after a successful save or the COPY_DB_FILE check. The method name tells
				// the receiver which save finished, and only a specific-branch save sets a status,
				// taken from the completion flag.
				if(handler!=null){
				ResultModel resultModel = new ResultModel(0);
				if(saveType == SAVE_TYPE_BANK_LIST_INFO){
		        	resultModel.setMethod("saveCardTransBankListData");
		        }else if(saveType == SAVE_TYPE_BANK_BRANCH_INFO){
		        	resultModel.setMethod("saveCardTransBankBranchData");
		        }else if(saveType == SAVE_TYPE_BANK_ALL_INFO){
		        	resultModel.setMethod("saveCardTransBankAllData");
		        }else if(saveType == SAVE_TYPE_BANK_SETTLE_TIME_INFO){
		        	resultModel.setMethod("saveCardTransBankSettleTimeData");
		        }else if(saveType == SAVE_TYPE_SEPECIFIC_BANK_BRANCH_INFO){
		        	resultModel.setMethod("saveCardTransBankSpecificBankBranchData");
		        	if(isUpdateBankBrachInfoFinished){
		        		resultModel.setResultStatus(0);
		        	}else{
		        		resultModel.setResultStatus(-1);
		        	}
		        }else if(saveType == COPY_DB_FILE){
		        	resultModel.setMethod("copyDataBaseFile");
		        }
	        	// The message is queued to the handler's thread with the ResultModel in obj; its
	        	// what and arg fields keep their defaults.
	        	Message message = new Message();
	        	message.obj = resultModel;
	        	handler.sendMessage(message);
	        	}
			} catch (Exception e) {  
	            // Failures are only printed, so a caller waiting on the handler hears nothing.
	            e.printStackTrace(); 	               
			} finally{  
				// Runs on success and on failure alike: a transaction still open here was never
				// marked successful and is rolled back, then the connection is closed.
				if (db != null) {  
	        		if (db.inTransaction()) {
	        			db.endTransaction();
	        		}
	        		db.close();  
	        	}   
			}			
		}
	}

}
