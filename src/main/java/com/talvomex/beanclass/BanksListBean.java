package com.talvomex.beanclass;

/*
 FileName : BanksListBean.java
 FileType : JAVA File
 Description : Bank list entry with its redirect target and value
 */
public class BanksListBean {

	public String bank, toRedirect, value;

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getToRedirect() {
		return toRedirect;
	}

	public void setToRedirect(String toRedirect) {
		this.toRedirect = toRedirect;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
