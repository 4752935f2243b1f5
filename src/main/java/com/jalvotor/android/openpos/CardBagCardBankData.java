/*
 * Keeps a user's bank cards in two lists, bound and not bound, which init fills from a JSON string
 * and which are sorted by comparator whenever a setter replaces them. Edits such as delete,
 * setBindCardBankDefaultPay and sortBindCardBank change items in place and queue them in
 * needUpdateBankList. getNeedUpdateJson turns that queue into a Base64 JSON payload and then
 * empties it. Items are matched by id, ignoring case. The getters recreate any list that
 * clearAllData or a setter left null, so callers of the getters get a list.
 */
package com.jalvotor.android.openpos;

import android.util.Log;

import com.jalvotor.android.data.JSONBeanUtil;
import com.jalvotor.android.phone.Base64;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardBagCardBankData {
	
	/**
	 * clearAllData may set all three lists to null. Code that reaches them directly checks for
	 * null, while the getters create an empty list.
	 */
	private ArrayList<BankInfoItem> bindBankList = new ArrayList<BankInfoItem>();
	private ArrayList<BankInfoItem> notBindBankList = new ArrayList<BankInfoItem>();
	private ArrayList<BankInfoItem> needUpdateBankList=new ArrayList<BankInfoItem>();
	
	private CardBankInfoComparator comparator = new CardBankInfoComparator();
	
	
	/**
	 * Orders cards by numeric default_card, highest first, so "1" sorts before "0". A side that
	 * fails to parse counts as 0.
	 */
	public class CardBankInfoComparator implements Comparator{
		
		public CardBankInfoComparator(){
			
		}

		@Override
		public int compare(Object o1, Object o2) {
			BankInfoItem bankInfo1 = (BankInfoItem)o1;
			BankInfoItem bankInfo2 = (BankInfoItem)o2;
			int s = 0;
			int e;
			try{
				s = Integer.parseInt(bankInfo1.default_card);
			}catch(Exception ee){
			}
			try{
				e = Integer.parseInt(bankInfo2.default_card);
			}catch(Exception ee){
				e = 0;
			}
			// With default_card "1" and "0", s is 1 and e is 0, so -1 puts the first item ahead.
			// Equal values return 0, and Collections.sort keeps their existing order.
			if(s > e){
				return -1;
			}else if(s == e){
				return 0;
			}else {
				return 1;
			}
			
		}
		
	}
	
	/**
	 * Drops queued entries whose id matches ignoring case, then appends the item. If the queue is
	 * null, a new queue is created and the item is added to it.
	 */
	private void addNeedUpdateBankList(BankInfoItem item){
		if(this.needUpdateBankList!=null){
			
			for(int i=0;i<this.needUpdateBankList.size();i++){
				if(this.needUpdateBankList.get(i).id.equalsIgnoreCase(item.id)){
					this.needUpdateBankList.remove(i);
				}
			}
			this.needUpdateBankList.add(item);
		}else{
			this.needUpdateBankList = new ArrayList<BankInfoItem>();
			this.needUpdateBankList.add(item);
		}
	}
	
	/**
	 * Same replace-and-append by id, then re-sorts through the setter. A null list becomes a new
	 * list holding the item.
	 */
	private void addNotBindBankList(BankInfoItem item){
		if(this.notBindBankList!=null){
			
			for(int i=0;i<this.notBindBankList.size();i++){
				if(this.notBindBankList.get(i).id.equalsIgnoreCase(item.id)){
					this.notBindBankList.remove(i);
				}
			}
			this.notBindBankList.add(item);
			
			setNotBindBankList(this.notBindBankList);
		}else{
			this.notBindBankList = new ArrayList<BankInfoItem>();
			this.notBindBankList.add(item);
		}
	}
	
	/**
	 * Removes bound entries with the item's id and re-sorts the list. A null bound list is
	 * replaced by an empty one and nothing else happens.
	 */
	private void deleteBindCardBank(BankInfoItem item){
		if(this.bindBankList!=null){
			for(int i=0;i<this.bindBankList.size();i++){
				if(this.bindBankList.get(i).id.equalsIgnoreCase(item.id)){
					this.bindBankList.remove(i);
				}
			}
			
			setBindBankList(bindBankList);
		}else{
			this.bindBankList = new ArrayList<BankInfoItem>();
		}
	}
	
	public void addUpdateBindCardBank(BankInfoItem item){
		if(item!=null){
		addNeedUpdateBankList(item);
		}
	}

	/**
	 * Sets all three lists to null; the getters rebuild them empty on next access.
	 */
	public void clearAllData(){
		this.setNeedUpdateBankList(null);
		this.setBindBankList(null);
		this.setNotBindBankList(null);
	}
	
	/**
	 * Mutates the given item to the not-bound state with no default flag, then moves it between
	 * the lists and queues it for upload. The object added to the not-bound list is the same one
	 * that is queued.
	 */
	public void delete(BankInfoItem bankItem) {
		bankItem.default_card="0";
		bankItem.status=BankInfoItem.STATUE_NOT_BIND;
		addNotBindBankList(bankItem);
		deleteBindCardBank(bankItem);
		addNeedUpdateBankList(bankItem);
	}
	
	/**
	 * Iterates a copy because delete removes each item from bindBankList; walking the live list by
	 * index would skip the entry that slides into the removed slot.
	 */
	public void deleteAll() {
		if(this.bindBankList!=null){
			ArrayList<BankInfoItem> copy = new ArrayList<BankInfoItem>(bindBankList);
			for (int i=0;i<copy.size();i++) {
				BankInfoItem bankItem = copy.get(i);
				delete(bankItem);
			}
		}
	}

	public ArrayList<BankInfoItem> getBindBankList() {
		if(this.bindBankList==null){
			this.bindBankList = new ArrayList<BankInfoItem>();
		}
		return bindBankList;
	}

	public ArrayList<BankInfoItem> getNeedUpdateBankList() {
		if(this.needUpdateBankList==null){
			this.needUpdateBankList = new ArrayList<BankInfoItem>();
		}
		return needUpdateBankList;
	}

	/**
	 * Produces {"cards":[...]} with id, quick_pay_flag taken from status, a fixed sort of "1",
	 * default_card and card_id for each queued item, then encodes it as UTF-8 and Base64. The
	 * queue is cleared only after encoding succeeds, so a second call returns an empty string. An
	 * empty or null queue, or any exception, also yields an empty string.
	 */
	public String getNeedUpdateJson() {
		String strReturn = "";
		try {
			if (this.needUpdateBankList != null
					&& this.needUpdateBankList.size() != 0) {
				JSONObject jsonAll = new JSONObject();
				JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < this.needUpdateBankList.size(); i++) {
					BankInfoItem bankItem = this.needUpdateBankList.get(i);
					JSONObject json = new JSONObject();
					json.put("id", bankItem.id);
					json.put("quick_pay_flag", bankItem.status);
					json.put("sort", "1");
					json.put("default_card", bankItem.default_card);
					json.put("card_id", bankItem.card_id);
					jsonArray.put(json);
				}
				jsonAll.put("cards", jsonArray);
				String strJson = jsonAll.toString();
				Log.d("strJson", strJson);
				byte[] b = strJson.getBytes("UTF-8");
				strReturn = Base64.encode(b, 0, b.length);
				this.needUpdateBankList.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
			strReturn = "";
		}
		return strReturn;
	}
	
	public ArrayList<BankInfoItem> getNotBindBankList() {
		if(this.notBindBankList==null){
			this.notBindBankList = new ArrayList<BankInfoItem>();
		}
		return notBindBankList;
	}
	
	public void init(String cards) {
		try{
			// An empty string, the literal "null" or a missing cards key all wipe every list,
			// including the upload queue.
			if (cards == null || "".equals(cards) ||"null".equals(cards)) {
				//当服务器返回字符串为空或null时时 ，都清空原来的数据。
				this.clearAllData();
				return ;
			}
			
			JSONObject json = new JSONObject(cards);
			if (json.isNull("cards")) {
				this.clearAllData();
				return ;
			}
			
			JSONArray bankArray = json.getJSONArray("cards");
			if (bankArray == null) {
				this.clearAllData();
			}
			// New lists are built aside and swapped in through the setters. On success the old
			// bound and not-bound lists are replaced wholesale, while needUpdateBankList is left
			// as it was.
			ArrayList<BankInfoItem> bind = new ArrayList<BankInfoItem>();
			ArrayList<BankInfoItem> notbind = new ArrayList<BankInfoItem>();
			if(bankArray==null){
				this.clearAllData();
			}else {
				for (int i = 0; i < bankArray.length(); i++) {
					BankInfoItem bankCardInfo = new BankInfoItem();
					JSONObject obj =  bankArray.getJSONObject(i);
					if(obj!=null){
						// Server keys map to differently named fields: bank_abbr to bank_abby,
						// td_code to tdcode, base_url to pictrue_base_url and card_holder_id to
						// card_data.
						bankCardInfo.bank_abby =JSONBeanUtil.getString(obj, "bank_abbr");
						bankCardInfo.id = JSONBeanUtil.getString(obj, "id");
						bankCardInfo.tdcode = JSONBeanUtil.getString(obj, "td_code");
						bankCardInfo.card_id = JSONBeanUtil.getString(obj, "card_id");
						bankCardInfo.status = JSONBeanUtil.getString(obj, "quick_pay_flag");
						bankCardInfo.card_type = JSONBeanUtil.getString(obj, "card_type");
						bankCardInfo.bank_name = JSONBeanUtil.getString(obj, "bank_name");
						bankCardInfo.pictrue_base_url = JSONBeanUtil.getString(obj, "base_url");
						bankCardInfo.default_card = JSONBeanUtil.getString(obj, "default_card");
						
						bankCardInfo.card_data =JSONBeanUtil.getString(obj, "card_holder_id");
						bankCardInfo.card_holder =JSONBeanUtil.getString(obj, "card_holder");
						bankCardInfo.initBankUrls();
						// Only a status equal to STATUE_NOT_BIND goes to the not-bound list; any
						// other value counts as bound. A null status throws here, and the catch
						// clears all data.
						if(bankCardInfo.status.equals(BankInfoItem.STATUE_NOT_BIND)){
							notbind.add(bankCardInfo);
						}else{
							bind.add(bankCardInfo);
						}					
					}
				}
				setBindBankList(bind);
				setNotBindBankList(notbind);
				
			}
		}catch (Exception e) {
			// Any parse failure, including a cards value that is not an array, discards all lists
			// rather than keeping partial results.
			e.printStackTrace();
			this.clearAllData();
		}
	}
	
	/**
	 * Compares with asterisks removed from both sides and case ignored, so "12**34" matches a
	 * stored "1234". Null input or an empty bound list gives false.
	 */
	public boolean isCardBinded(String cardId) {
		if(cardId==null){
			return false;
		}
		cardId = cardId.replace("*", "");
		if (this.bindBankList == null || this.bindBankList.size() == 0) {
			return false;
		}
		for (int i = 0; i < this.bindBankList.size(); i++) {
			BankInfoItem bankCardInfo = this.bindBankList.get(i);
			if (bankCardInfo.card_id != null) {
				if(cardId.equalsIgnoreCase(bankCardInfo.card_id.replace("*", ""))){
					return true;
				}
			}
		}
		return false;
	}
	
	public void setBindBankList(ArrayList<BankInfoItem> bindBankList) {
		this.bindBankList = bindBankList;
		if(this.bindBankList!=null){
			Collections.sort(this.bindBankList, comparator);
		}
	}

	/**
	 * Marks the given item and every bound item with its id as the default, then queues the given
	 * item. The bound list is not re-sorted here.
	 */
	public void setBindCardBankDefaultPay(BankInfoItem bankInfo) {
		bankInfo.default_card="1";
		for(int i=0;i<getBindBankList().size();i++){
			if(this.bindBankList.get(i).id.equalsIgnoreCase(bankInfo.id)){
				this.bindBankList.get(i).default_card="1";
			}
		}
		
		addNeedUpdateBankList(bankInfo);
	}

	public void setNeedUpdateBankList(ArrayList<BankInfoItem> needUpdateBankList) {
		this.needUpdateBankList = needUpdateBankList;
		if(this.needUpdateBankList!=null){
			Collections.sort(this.needUpdateBankList, comparator);
		}
	}

	public void setNotBindBankList(ArrayList<BankInfoItem> notBindBankList) {
		this.notBindBankList = notBindBankList;
		if(this.notBindBankList!=null){
			Collections.sort(this.notBindBankList, comparator);
		}
	}

	public void sortBindCardBank(BankInfoItem bankInfo) {
		if (this.bindBankList == null || this .bindBankList.size() == 0) {
			return;
		}
		BankInfoItem item = this.bindBankList.get(0);//在list里面的银行
		boolean need = false;
		// The item is queued only if some bound entry shares its id; otherwise nothing changes.
		for(int i=0;i<this.bindBankList.size();i++){
			if(this.bindBankList.get(i).id.equalsIgnoreCase(bankInfo.id)){
				need=true;
			}
		}
		if(need){
			addNeedUpdateBankList(bankInfo);
		}
	}

	/**
	 * Copies tdcode from the argument onto every bound entry with the same id; nothing is queued
	 * for upload.
	 */
	public void updateBindCardBankTrcode(BankInfoItem device) {
		if (this.bindBankList == null || this.bindBankList.size() == 0) {
			return;
		}
		for(int i=0;i<this.bindBankList.size();i++){
			if(this.bindBankList.get(i).id.equalsIgnoreCase(device.id)){
				this.bindBankList.get(i).tdcode = device.tdcode;
			}
		}
	}
}
