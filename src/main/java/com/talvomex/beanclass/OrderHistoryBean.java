/*
 * Holds one order-history row as strings, such as amount, expiry date, payment mode, reference
 * number and status. Each getter and setter pair passes its value through unchanged. Values are
 * never parsed, so amounts and dates stay exactly as given, and unset fields read as null.
 */
package com.talvomex.beanclass;

public class OrderHistoryBean {

	/**
	 * status is read by getAccStatus and written by settAccStatus; it is separate from statusType,
	 * which has its own accessors.
	 */
	public String status;
	public String amountString;
	public String buttonTextString;
	public String expDate;
	public String mopString;
    public String packageString;
    public String refNo;
    public String statusType;
    public String googleProduct;

    public String getGoogleProduct() {
        return googleProduct;
    }

    public void setGoogleProduct(String googleProduct) {
        this.googleProduct = googleProduct;
    }

	public String getAccStatus() {
		return status;
	}
	
	public String getAmountString() {
		return amountString;
	}

	public void setAmountString(String amountString) {
		this.amountString = amountString;
	}

	public String getButtonTextString() {
		return buttonTextString;
	}

	public void setButtonTextString(String buttonTextString) {
		this.buttonTextString = buttonTextString;
	}

	public String getExpDate() {
		return expDate;
	}

	public void setExpDate(String expDate) {
		this.expDate = expDate;
	}

	public String getMopString() {
		return mopString;
	}

	public void setMopString(String mopString) {
		this.mopString = mopString;
	}

	public String getPackageString() {
		return packageString;
	}

	public void setPackageString(String packageString) {
		this.packageString = packageString;
	}

	/**
	 * refNo is read through getrefNo and written through setrefNo, with a lowercase r in both
	 * names.
	 */
	public String getrefNo() {
		return refNo;
	}

	public String getStatusType() {
		return statusType;
	}

	public void setStatusType(String statusType) {
		this.statusType = statusType;
	}

	public void setrefNo(String aRefNo) {
		this.refNo = aRefNo;
	}
	
	
	public void settAccStatus(String aStatus) {
		this.status = aStatus;
	}
}
