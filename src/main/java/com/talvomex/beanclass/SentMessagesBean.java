package com.talvomex.beanclass;

/**
 * Plain holder for one row of the sent-items list. Every field is public, so code can bypass the
 * setters, and no setter validates or converts anything. Counts, dates, ages and heights are all
 * kept as the Strings they arrive as.
 */
public class SentMessagesBean {
	public String profileName;
	public String religionString;
	public String cityString;
	public String fbStatusStrng;
	public String currentStatus;
	public String messageStatus;
	public String messageString;
	public String userIdString;
	public String imagePath;
	public String unReadStatusString;
	public String unReadCountString;
	public String replayStatus;
	public String rplyIconStatus;
	public String heightString;
	public String userGenderString;
	public String myStatus;
	public String countString;
	public String dateFormatString;
	public String ageString;
	public String appearanceString;
	public String firstLine;
	public String waveStatus;
	public String mobileNumberStatus;

	/**
	 * Returns whatever was last stored, including null if nothing was set.
	 */
	public String getFirstLine() {
		return firstLine;
	}

	/**
	 * set first line details in sent item*/
	public void setFirstLine(String firstLine) {
		this.firstLine = firstLine;
	}
	/** set age details to sent item*/
	public String getAge() {
		return ageString;
	}
	/**
	 * Stores ageString as given; no numeric parsing is done here.
	 */
	public void setAge(String aAge) {
		this.ageString = aAge;
	}

	/** set appearance details to sent item*/
	public String getAppearance() {
		return appearanceString;
	}
	public void setAppearance(String aAppearanceString) {
		this.appearanceString = aAppearanceString;
	}

	/** set city details to sent item*/
	public String getCityString() {
		return cityString;
	}
	public void setCityString(String aCity) {
		this.cityString = aCity;
	}

	/** set count details to sent item*/
	public String getCount() {
		return countString;
	}
	/**
	 * The count stays a String, so callers must parse it before doing arithmetic and handle a
	 * non-numeric value themselves.
	 */
	public void setCount(String aCount) {
		this.countString = aCount;
	}

	/** set current status details to sent item*/
	public String getCurrentStatus() {
		return currentStatus;
	}
	public void setCurrentStatus(String aCurrentStatus) {
		this.currentStatus = aCurrentStatus;
	}

	/** set date details to sent item*/
	public String getDateFormat() {
		return dateFormatString;
	}
	public void setDateFormat(String aDate) {
		this.dateFormatString = aDate;
	}

	/** set fb status details to sent item*/
	public String getFbStatus() {
		return fbStatusStrng;
	}
	public void setFbStatus(String aFbStatus) {
		this.fbStatusStrng = aFbStatus;
	}

	/** set height details to sent item*/
	public String getHeight() {
		return heightString;
	}
	public void setHeight(String aHeight) {
		this.heightString = aHeight;
	}

	/** set image path details to sent item*/
	public String getImagePathString() {
		return imagePath;
	}
	public void setImagePathString(String aImagePath) {
		this.imagePath = aImagePath;
	}

	/** set gender details to sent item*/
	public String getMatcherGender() {
		return userGenderString;
	}
	public void setMatcherGender(String aGender) {
		this.userGenderString = aGender;
	}

	/** set message details to sent item*/
	public String getMessage() {
		return messageString;
	}
	public void setMessage(String aMessage) {
		this.messageString = aMessage;
	}

	/** set message status details to sent item*/
	public String getMessageStatus() {
		return messageStatus;
	}
	public void setMessageStatus(String aMessageStatus) {
		this.messageStatus = aMessageStatus;
	}

	/** set verify state details to sent item*/
	public String getMoblieVerifyState() {
		return mobileNumberStatus;
	}
	public void setMobileVerifyState(String aVerifyState) {
		this.mobileNumberStatus = aVerifyState;
	}
	
	/** set my status details to sent item*/
	public String getMyStatus() {
		return myStatus;
	}
	public void setMyStatus(String aMyStatus) {
		this.myStatus = aMyStatus;
	}

	/** set profile name details to sent item*/
	public String getProfileName() {
		return profileName;
	}
	public void setProfileName(String aProfileName) {
		this.profileName = aProfileName;
	}

	/** set religion details to sent item*/
	public String getReligion() {
		return religionString;
	}
	public void setReligion(String aReligionString) {
		this.religionString = aReligionString;
	}

	/** set reply icon status details to sent item*/
	public String getRplyIconStatus() {
		return rplyIconStatus;
	}
	public void setRplyIconStatus(String aRplyStatus) {
		this.rplyIconStatus = aRplyStatus;
	}

	/** set reply status details to sent item*/
	public String getRplyStatus() {
		return replayStatus;
	}
	public void setRplyStatus(String aReplyStatus) {
		this.replayStatus = aReplyStatus;
	}

	/** set unread count details to sent item*/
	public String getUnReadCount() {
		return unReadCountString;
	}
	public void setUnReadCount(String aUnReadCount) {
		this.unReadCountString = aUnReadCount;
	}

	/** set unread status details to sent item*/
	public String getUnReadStatus() {
		return unReadStatusString;
	}
	public void setUnReadStatus(String aUnReadStatus) {
		this.unReadStatusString = aUnReadStatus;
	}

	/** set user id details to sent item*/
	public String getUserId() {
		return userIdString;
	}
	public void setUserId(String aUserId) {
		this.userIdString = aUserId;
	}

	/** set wave status details to sent item*/
	public String getWaveStatus() {
		return waveStatus;
	}
	public void setWaveStatus(String aWaveStatus) {
		this.waveStatus = aWaveStatus;
	}
}
