/*
 * Plain data holder for a bank card: id, card number, the bank entered for it, the bank found by
 * looking up the number, and the card type.
 */
package com.velneria.share.bean;

/**
 * 银行卡
 */
public class BankCardObj {

	private String id;
	private String card; // 卡号
	private String cardsource; // 开户银行
	private String bank; // 卡号查询到的银行
	private String type; // 卡类型

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public String getCardsource() {
		return cardsource;
	}

	public void setCardsource(String cardsource) {
		this.cardsource = cardsource;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
