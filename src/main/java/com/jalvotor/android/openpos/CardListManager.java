/*
 * Holds three card lists built from a server response: cards, quickPayCards and selectedCards.
 * parseCards splits the JSON "cards" array by quick_pay_flag into the first two, and the update
 * methods find entries by id, ignoring case. Cards enter the selection through addSelectedCard,
 * updateCard and setDefaultCard, and encodeSelectedCards turns the selection into Base64 JSON and
 * then empties it. The setters keep the given list and sort it with CardOrderComparator, and the
 * getters replace a null list with an empty one, so a getter never returns null.
 */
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
	private ArrayList<BankInfoItem> cards = new ArrayList();
	private ArrayList<BankInfoItem> quickPayCards = new ArrayList();
	private ArrayList<BankInfoItem> selectedCards = new ArrayList();

	private CardOrderComparator cardComparator = new CardOrderComparator();
	/**
	 * A null list, left by clearCards or setCards(null), is replaced with an empty one; the list
	 * itself is returned, so changes made by the caller change this manager's state.
	 */
	public ArrayList<BankInfoItem> getCards()
	{
		if (this.cards == null) {
			this.cards = new ArrayList();
		}
		return this.cards;
	}

	public void parseCards(String resultContent) {
		try {
			// An absent or empty body, or the literal text "null", clears every list rather than
			// keeping stale cards.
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
						BankInfoItem cb = new BankInfoItem();
						JSONObject jo = jArray.getJSONObject(i);
						if (jo != null) {
							cb.bank_abby = JSONBeanUtil.getString(jo, "bank_abbr");
							cb.id = JSONBeanUtil.getString(jo, "id");
							cb.tdcode = JSONBeanUtil.getString(jo, "td_code");
							cb.card_id = JSONBeanUtil.getString(jo, "card_id");

							cb.quick_pay_flag = JSONBeanUtil.getString(jo, "quick_pay_flag");
							cb.card_type = JSONBeanUtil.getString(jo, "card_type");
							cb.bank_name = JSONBeanUtil.getString(jo, "bank_name");

							cb.pictrue_base_url = JSONBeanUtil.getString(jo, "base_url");
							cb.default_card = JSONBeanUtil.getString(jo, "default_card");
							cb.card_data = JSONBeanUtil.getString(jo, "card_holder_id");
							cb.card_holder = JSONBeanUtil.getString(jo, "card_holder");
							cb.initBankUrls();
							// Entries whose quick_pay_flag equals BankInfoItem.NOT_PAY_FLAG go to
							// quickPayCards; all other entries go to cards.
							if (cb.quick_pay_flag.equals(BankInfoItem.NOT_PAY_FLAG)) {
								list.add(cb);
							}
							else {
								cardsList.add(cb);
							}
						}
					}

					// The lists are replaced only after the whole array is read, so an exception
					// partway through leaves them to the catch block, which clears them.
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

	/**
	 * Keeps the given list itself and sorts it in place, highest default_card first.
	 */
	public void setCards(ArrayList<BankInfoItem> cards) {
		this.cards = cards;
		if (this.cards != null)
			Collections.sort(this.cards, this.cardComparator);
	}
	public ArrayList<BankInfoItem> getSelectedCards()
	{
		if (this.selectedCards == null) {
			this.selectedCards = new ArrayList();
		}
		return this.selectedCards;
	}

	public void setSelectedCards(ArrayList<BankInfoItem> selectedCards) {
		this.selectedCards = selectedCards;
		if (this.selectedCards != null)
			Collections.sort(this.selectedCards, this.cardComparator);
	}

	/**
	 * Sets all three lists to null; the getters later turn each one into an empty list.
	 */
	public void clearCards()
	{
		setSelectedCards(null);
		setCards(null);
		setQuickPayCards(null);
	}

	public void addSelectedCard(BankInfoItem card)
	{
		if (card != null)
			upsertSelectedCard(card);
	}
	/**
	 * Adds or replaces the card in the selection only when some entry in cards has the same id,
	 * ignoring case; with no cards loaded it does nothing.
	 */
	public void updateCard(BankInfoItem card)
	{
		if ((this.cards == null) || (this.cards.size() == 0)) {
			return;
		}

		BankInfoItem foundCard = this.cards.get(0);

		boolean found = false;

		for (int i = 0; i < this.cards.size(); i++) {
			if (this.cards.get(i).id.equalsIgnoreCase(card.id)) {
				found = true;
			}
		}
		if (found == true)
			upsertSelectedCard(card);
	}
	/**
	 * Marks the card and each same-id entry in cards as default ("1") and puts the card in the
	 * selection; other cards keep their default_card value, and cards is not re-sorted.
	 */
	public void setDefaultCard(BankInfoItem card)
	{
		card.default_card = "1";

		for (int i = 0; i < this.cards.size(); i++) {
			if (this.cards.get(i).id.equalsIgnoreCase(card.id)) {
				this.cards.get(i).default_card = "1"; }
		}
		upsertSelectedCard(card);
	}

	public boolean containsCardId(String cardId)
	{
		boolean result = false;

		if (cardId == null) {
			return false;
		}
		// Asterisks are stripped from both ids before a case-insensitive compare, so "12**34"
		// matches a stored "1234".
		cardId = cardId.replace("*", "");
		if ((this.cards == null) || (this.cards.size() == 0)) {
			return result;
		}

		for (int i = 0; i < this.cards.size(); i++) {
			BankInfoItem item = this.cards.get(i);
			if ((item.card_id == null) || 
					(!cardId.equalsIgnoreCase(item.card_id.replace("*", "")))) continue;
			result = true;
			break;
		}

		return result;
	}

	public void updateTdCode(BankInfoItem card)
	{
		if ((this.cards == null) || (this.cards.size() == 0)) {
			return;
		}

		// Copies the card's tdcode onto each loaded entry with the same id.
		for (int i = 0; i < this.cards.size(); i++)
			if (this.cards.get(i).id.equalsIgnoreCase(card.id))
				this.cards.get(i).tdcode = card.tdcode;
	}

	public void queueQuickPayCard(BankInfoItem card)
	{
		addQuickPayCard(card);
	}

	/**
	 * Adds every loaded card through addQuickPayCard, which replaces an entry with the same id and
	 * re-sorts.
	 */
	public void queueAllCards()
	{
		if (this.cards != null)
			for (int i = 0; i < this.cards.size(); i++)
				queueQuickPayCard(this.cards.get(i));
	}

	// Serializes the selected cards to JSON, Base64-encodes it and clears the selection.
	public String encodeSelectedCards()
	{
		String strId_base64 = "";
		try
		{
			// A null or empty selection gives an empty string and leaves the selection as it is.
			if ((this.selectedCards == null) || (this.selectedCards.size() == 0)) {
				return strId_base64;
			}

			JSONObject jsonObj = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < this.selectedCards.size(); i++)
			{
				BankInfoItem bankCardItem = this.selectedCards.get(i);
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("id", bankCardItem.id);
				jsonObject.put("quick_pay_flag", bankCardItem.quick_pay_flag);
				// Every entry is sent with sort fixed at "1".
				jsonObject.put("sort", "1");
				jsonObject.put("default_card", bankCardItem.default_card);
				jsonObject.put("card_id", bankCardItem.card_id);
				jsonArray.put(jsonObject);
			}
			jsonObj.put("cards", jsonArray);
			String strJson = jsonObj.toString();
			Log.d("strJson", strJson);
			// Encodes the UTF-8 bytes of the JSON text; the selection is cleared only after
			// encoding succeeds, so after an exception it stays and an empty string is returned.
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

	/**
	 * A null list becomes a one-card list with no sort; otherwise an entry with the same id is
	 * removed, the card is appended and the list is re-sorted.
	 */
	private void addQuickPayCard(BankInfoItem card)
	{
		if (this.quickPayCards == null) {
			this.quickPayCards = new ArrayList();
			this.quickPayCards.add(card);
		} else {
			for (int i = 0; i < this.quickPayCards.size(); i++) {
				if (this.quickPayCards.get(i).id.equalsIgnoreCase(card.id)) {
					this.quickPayCards.remove(i);
				}
			}
			this.quickPayCards.add(card);
			setQuickPayCards(this.quickPayCards);
		}
	}

	private void removeCard(BankInfoItem card) {
		if (this.cards == null)
			this.cards = new ArrayList();
		else {
			for (int i = 0; i < this.cards.size(); i++) {
				if (this.cards.get(i).id.equalsIgnoreCase(card.id)) {
					this.cards.remove(i);
				}
			}
			setCards(this.cards); }
	}

	/**
	 * Replaces by id in the same way as addQuickPayCard, but the selection is not sorted, so a
	 * replaced card moves to the end.
	 */
	private void upsertSelectedCard(BankInfoItem card) {
		if (this.selectedCards == null) {
			this.selectedCards = new ArrayList();
			this.selectedCards.add(card);
		} else {
			for (int i = 0; i < this.selectedCards.size(); i++) {
				if (this.selectedCards.get(i).id.equalsIgnoreCase(card.id)) {
					this.selectedCards.remove(i);
				}
			}
			this.selectedCards.add(card);
		}
	}

	public void setQuickPayCards(ArrayList<BankInfoItem> quickPayCards) {
		this.quickPayCards = quickPayCards;
		if (this.quickPayCards != null)
			Collections.sort(quickPayCards, this.cardComparator);
	}

	public ArrayList<BankInfoItem> getQuickPayCards() {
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

		/**
		 * A default_card that is null or not an integer counts as 0, so "1" sorts before "0" and
		 * before "abc", and those two tie; Collections.sort is stable, so tied cards keep their
		 * earlier order, such as the JSON order after parseCards.
		 */
		@Override
		public int compare(Object arg0, Object arg1)
		{
			int result = 0;
			BankInfoItem c0 = (BankInfoItem)arg0;
			BankInfoItem c1 = (BankInfoItem)arg1;
			int so0 = 0;
			int so1 = 0;
			try {
				so0 = Integer.parseInt(c0.default_card);
			}
			catch (Exception localException)
			{
			}
			try {
				so1 = Integer.parseInt(c1.default_card);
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
