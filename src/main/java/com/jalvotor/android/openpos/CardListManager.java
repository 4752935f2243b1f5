package com.jalvotor.android.openpos;

import android.util.Log;

import com.jalvotor.android.data.JSONBeanUtil;
import com.jalvotor.android.phone.Base64;
import com.jalvotor.android.reconstruct.util.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardListManager {
	private ArrayList<BankCardItem> cards = new ArrayList();
	private ArrayList<BankCardItem> quickPayCards = new ArrayList();
	private ArrayList<BankCardItem> selectedCards = new ArrayList();

	private CardOrderComparator cardComparator = new CardOrderComparator();
	public ArrayList<BankCardItem> getCards()
	{
		if (this.cards == null) {
			this.cards = new ArrayList();
		}
		return this.cards;
	}

	public void parseCards(String resultContent) {
		try {
			if ((resultContent != null) && (!"".equals(resultContent)) && (!"null".equals(resultContent)))
			{
				AppLog.debug("Url_json_result2", resultContent);

				JSONObject jObj = new JSONObject(resultContent);
				if (jObj.isNull("cards"))
					clearCards();
				else {
					JSONArray jArray = jObj.getJSONArray("cards");
					if (jArray == null) {
						clearCards();
					}
					ArrayList cardsList = new ArrayList();
					ArrayList list = new ArrayList();
					if (jArray == null) {
						clearCards();
					}
					for (int i = 0; i < jArray.length(); i++) {
						BankCardItem cb = new BankCardItem();
						JSONObject jo = jArray.getJSONObject(i);
						if (jo != null) {
							cb.bankCode = JSONBeanUtil.getString(jo, "bank_abbr");
							cb.cardId = JSONBeanUtil.getString(jo, "id");
							cb.branchCode = JSONBeanUtil.getString(jo, "td_code");
							cb.cardSubtype = JSONBeanUtil.getString(jo, "card_id");

							cb.cardClass = JSONBeanUtil.getString(jo, "quick_pay_flag");
							cb.cardType = JSONBeanUtil.getString(jo, "card_type");
							cb.bankName = JSONBeanUtil.getString(jo, "bank_name");

							cb.imageBasePath = JSONBeanUtil.getString(jo, "base_url");
							cb.sortKey = JSONBeanUtil.getString(jo, "default_card");
							cb.cardData = JSONBeanUtil.getString(jo, "card_holder_id");
							cb.cardHolder = JSONBeanUtil.getString(jo, "card_holder");
							cb.buildImagePaths();
							if (cb.cardClass.equals(BankCardItem.NO_FLAG)) {
								list.add(cb);
							}
							else {
								cardsList.add(cb);
							}
						}
					}

					setCards(cardsList);
					setQuickPayCards(list);
				}
			} else {
				clearCards();
			}	}
		catch (Exception e)
		{
			e.printStackTrace();
			clearCards();
		}
	}

	public void setCards(ArrayList<BankCardItem> cards) {
		this.cards = cards;
		if (this.cards != null)
			Collections.sort(this.cards, this.cardComparator);
	}
	public ArrayList<BankCardItem> getSelectedCards()
	{
		if (this.selectedCards == null) {
			this.selectedCards = new ArrayList();
		}
		return this.selectedCards;
	}

	public void setSelectedCards(ArrayList<BankCardItem> selectedCards) {
		this.selectedCards = selectedCards;
		if (this.selectedCards != null)
			Collections.sort(this.selectedCards, this.cardComparator);
	}

	public void clearCards()
	{
		setSelectedCards(null);
		setCards(null);
		setQuickPayCards(null);
	}

	public void addSelectedCard(BankCardItem card)
	{
		if (card != null)
			upsertSelectedCard(card);
	}
	public void updateCard(BankCardItem card)
	{
		if ((this.cards == null) || (this.cards.size() == 0)) {
			return;
		}

		BankCardItem foundCard = (BankCardItem)this.cards.get(0);

		boolean found = false;

		for (int i = 0; i < this.cards.size(); i++) {
			if (((BankCardItem)this.cards.get(i)).cardId.equalsIgnoreCase(card.cardId)) {
				found = true;
			}
		}
		if (found == true)
			upsertSelectedCard(card);
	}
	public void setDefaultCard(BankCardItem card)
	{
		card.sortKey = "1";

		for (int i = 0; i < this.cards.size(); i++) {
			if (((BankCardItem)this.cards.get(i)).cardId.equalsIgnoreCase(card.cardId)) {
				((BankCardItem)this.cards.get(i)).sortKey = "1"; }
		}
		upsertSelectedCard(card);
	}

	public boolean containsCardId(String cardId)
	{
		boolean result = false;

		if (cardId == null) {
			return false;
		}
		cardId = cardId.replace("*", "");
		if ((this.cards == null) || (this.cards.size() == 0)) {
			return result;
		}

		for (int i = 0; i < this.cards.size(); i++) {
			BankCardItem item = (BankCardItem)this.cards.get(i);
			if ((item.cardSubtype == null) || 
					(!cardId.equalsIgnoreCase(item.cardSubtype.replace("*", "")))) continue;
			result = true;
			break;
		}

		return result;
	}

	public void updateTdCode(BankCardItem card)
	{
		if ((this.cards == null) || (this.cards.size() == 0)) {
			return;
		}

		for (int i = 0; i < this.cards.size(); i++)
			if (((BankCardItem)this.cards.get(i)).cardId.equalsIgnoreCase(card.cardId))
				((BankCardItem)this.cards.get(i)).branchCode = card.branchCode;
	}

	public void queueQuickPayCard(BankCardItem card)
	{
		addQuickPayCard(card);
	}

	public void queueAllCards()
	{
		if (this.cards != null)
			for (int i = 0; i < this.cards.size(); i++)
				queueQuickPayCard((BankCardItem)this.cards.get(i));
	}

	// Serializes the selected cards to JSON, Base64-encodes it and clears the selection.
	public String encodeSelectedCards()
	{
		String strId_base64 = "";
		try
		{
			if ((this.selectedCards == null) || (this.selectedCards.size() == 0)) {
				return strId_base64;
			}

			JSONObject jsonObj = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < this.selectedCards.size(); i++)
			{
				BankCardItem bankCardItem = (BankCardItem)this.selectedCards.get(i);
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("id", bankCardItem.cardId);
				jsonObject.put("quick_pay_flag", bankCardItem.cardClass);
				jsonObject.put("sort", "1");
				jsonObject.put("default_card", bankCardItem.sortKey);
				jsonObject.put("card_id", bankCardItem.cardSubtype);
				jsonArray.put(jsonObject);
			}
			jsonObj.put("cards", jsonArray);
			String strJson = jsonObj.toString();
			Log.d("strJson", strJson);
			byte[] result = strJson.getBytes("UTF-8");
			strId_base64 = Base64.encode(result, 0, result.length);
			this.selectedCards.clear();
		}
		catch (Exception localException) {
			localException.printStackTrace();
			strId_base64 = "";
		}

		return strId_base64;
	}

	private void addQuickPayCard(BankCardItem card)
	{
		if (this.quickPayCards == null)
			this.quickPayCards = new ArrayList();
		else {
			for (int i = 0; i < this.quickPayCards.size(); i++) {
				if (((BankCardItem)this.quickPayCards.get(i)).cardId.equalsIgnoreCase(card.cardId)) {
					this.quickPayCards.remove(i);
				}
			}
			this.quickPayCards.add(card);
			setQuickPayCards(this.quickPayCards);
		}
	}

	private void removeCard(BankCardItem card) {
		if (this.cards == null)
			this.cards = new ArrayList();
		else {
			for (int i = 0; i < this.cards.size(); i++) {
				if (((BankCardItem)this.cards.get(i)).cardId.equalsIgnoreCase(card.cardId)) {
					this.cards.remove(i);
				}
			}
			setCards(this.cards); }
	}

	private void upsertSelectedCard(BankCardItem card) {
		if (this.selectedCards == null)
			this.selectedCards = new ArrayList();
		else {
			for (int i = 0; i < this.selectedCards.size(); i++) {
				if (((BankCardItem)this.selectedCards.get(i)).cardId.equalsIgnoreCase(card.cardId)) {
					this.selectedCards.remove(i);
				}
			}
			this.selectedCards.add(card);
		}
	}

	public void setQuickPayCards(ArrayList<BankCardItem> quickPayCards) {
		this.quickPayCards = quickPayCards;
		if (this.quickPayCards != null)
			Collections.sort(quickPayCards, this.cardComparator);
	}

	public ArrayList<BankCardItem> getQuickPayCards() {
		if (this.quickPayCards == null) {
			this.quickPayCards = new ArrayList();
		}
		return this.quickPayCards;
	}

	// Orders cards by their default_card value, highest first.
	public class CardOrderComparator
			implements Comparator
	{
		public CardOrderComparator()
		{
		}

		@Override
		public int compare(Object arg0, Object arg1)
		{
			int result = 0;
			BankCardItem c0 = (BankCardItem)arg0;
			BankCardItem c1 = (BankCardItem)arg1;
			int so0 = 0;
			int so1 = 0;
			try {
				so0 = Integer.parseInt(c0.sortKey);
				so1 = Integer.parseInt(c1.sortKey);
			}
			catch (Exception localException)
			{
			}

			if (so0 > so1) {
				result = -1;
			}
			else if (so0 != so1)
				result = 1;
			return result;
		}
	}
}
