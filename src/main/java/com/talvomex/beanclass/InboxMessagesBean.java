/*
 * Holds one inbox entry's display data as plain strings. Each field has a getter and setter that
 * read or write it with no logic of their own. Because every field is public, a value set through
 * a setter and one written straight to the field land in the same place. Nothing is validated,
 * parsed or defaulted: fields stay null until set, and counts, ages and dates remain text for the
 * caller to interpret. Several accessor names differ from the field they touch, so the pairs are
 * matched to their fields below.
 */
package com.talvomex.beanclass;

public class InboxMessagesBean {
	/**
	 * Fields are public, so other code can read or write them without the accessors, and the
	 * accessors add no checks either way.
	 */
	public String firstLine;
	public String ageString;
	public String appearanceString;
	public String cityString;
	public String countString;
	public String currentStatus;
	public String dateFormatString;
	public String fbStatusStrng;
	public String heightString;
	public String imagePath;
	public String profileName;
	public String religionString;
	/**
	 * The unread count is kept as text, not a number, so a caller doing arithmetic must parse it
	 * and handle null or non-numeric values itself.
	 */
	public String unReadCountString;	
	public String unReadStatusString;
	public String userIdString;
	public String userGenderString;
	public String messageString;
	public String replayStatus;
	public String myStatus;
	public String waveStatus;
	public String rplyIconStatus;
	public String messageStatus;
	public String mobileNumberStatus;
	
	public String getFirstLine() {
		return firstLine;
	}

	public void setFirstLine(String firstLine) {
		this.firstLine = firstLine;
	}

	public String getAge() {
		return ageString;
	}

	public void setAge(String aAge) {
		this.ageString = aAge;
	}

	public String getAppearance() {
		return appearanceString;
	}

	public void setAppearance(String aAppearanceString) {
		this.appearanceString = aAppearanceString;
	}

	public String getCityString() {
		return cityString;
	}

	public void setCityString(String aCity) {
		this.cityString = aCity;
	}

	public String getCount() {
		return countString;
	}

	public void setCount(String aCount) {
		this.countString = aCount;
	}

	public String getCurrentStatus() {
		return currentStatus;
	}

	public void setCurrentStatus(String aCurrentStatus) {
		this.currentStatus = aCurrentStatus;
	}

	/**
	 * Returns the date exactly as stored; nothing here formats or parses it.
	 */
	public String getDateFormat() {
		return dateFormatString;
	}

	public void setDateFormat(String aDate) {
		this.dateFormatString = aDate;
	}

	public String getFbStatus() {
		return fbStatusStrng;
	}

	public void setFbStatus(String aFbStatus) {
		this.fbStatusStrng = aFbStatus;
	}

	public String getHeight() {
		return heightString;
	}

	public void setHeight(String aHeight) {
		this.heightString = aHeight;
	}

	/**
	 * getImagePathString and setImagePathString both use the imagePath field.
	 */
	public String getImagePathString() {
		return imagePath;
	}

	public void setImagePathString(String aImagePath) {
		this.imagePath = aImagePath;
	}

	/**
	 * Reads userGenderString, the same field that setMatcherGender writes.
	 */
	public String getMatcherGender() {
		return userGenderString;
	}

	public void setMatcherGender(String aGender) {
		this.userGenderString = aGender;
	}
	public String getMessage() {
		return messageString;
	}

	public void setMessage(String aMessage) {
		this.messageString = aMessage;
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String aProfileName) {
		this.profileName = aProfileName;
	}

	public String getReligion() {
		return religionString;
	}

	public void setReligion(String aReligionString) {
		this.religionString = aReligionString;
	}
	

	public String getUnReadCount() {
		return unReadCountString;
	}

	public void setUnReadCount(String aUnReadCount) {
		this.unReadCountString = aUnReadCount;
	}

	public String getUnReadStatus() {
		return unReadStatusString;
	}

	public void setUnReadStatus(String aUnReadStatus) {
		this.unReadStatusString = aUnReadStatus;
	}
	
	public String getUserId() {
		return userIdString;
	}

	public void setUserId(String aUserId) {
		this.userIdString = aUserId;
	}
	/**
	 * getRplyStatus and setRplyStatus both use replayStatus. That field is separate from
	 * rplyIconStatus, which getRplyIconStatus and setRplyIconStatus handle, so setting one leaves
	 * the other unchanged.
	 */
	public String getRplyStatus() {
		return replayStatus;
	}

	public void setRplyStatus(String aReplyStatus) {
		this.replayStatus = aReplyStatus;
	}
	public String getMyStatus() {
		return myStatus;
	}

	public void setMyStatus(String aMyStatus) {
		this.myStatus = aMyStatus;
	}
	public String getWaveStatus() {
		return waveStatus;
	}

	public void setWaveStatus(String aWaveStatus) {
		this.waveStatus = aWaveStatus;
	}
	public String getRplyIconStatus() {
		return rplyIconStatus;
	}

	public void setRplyIconStatus(String aRplyStatus) {
		this.rplyIconStatus = aRplyStatus;
	}
	public String getMessageStatus() {
		return messageStatus;
	}

	public void setMessageStatus(String aMessageStatus) {
		this.messageStatus = aMessageStatus;
	}
	/**
	 * Reads mobileNumberStatus, which setMobileVerifyState writes.
	 */
	public String getMoblieVerifyState() {
		return mobileNumberStatus;
	}
	
	public void setMobileVerifyState(String aVerifyState) {
		this.mobileNumberStatus = aVerifyState;
	}
}
