/*
 * Holds one search-result profile as strings for display. Each getter and setter reads or writes a
 * single field with no checks or conversion, and unset fields stay null. Most fields are public,
 * so direct field access and accessor access share the same storage. endChat and filter are
 * private and can be reached only through their accessors. Its fields match those of
 * PeopleNearByBean, but the two types share no supertype, so moving data between them means
 * copying each field.
 */
package com.talvomex.beanclass;

public class LeftSearchResultsBean {
	public String ageString;
	public String appearanceString;
	public String cityString;
	public String countString;
	public String currentStatus;
	/**
	 * endChat is private, unlike most fields here, so getEndChat and setEndChat are the only way
	 * to reach it from outside the class.
	 */
	private String endChat;
	public String fbStatusStrng;
	public String imagePath;
	private String filter;
	public String messageStatus;
	public String heightString;
	public String onlineStatus;
	public String professionString;
	public String profileName;
	public String religionString;
	public String replayStatus;
	public String mobileNumberStatus;
	public String userIdString;
	public String userGenderString;
	public String myStatus;
	public String waveStatus;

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

	public String getEndChat() {
		return endChat;
	}

	public void setEndChat(String endChat) {
		this.endChat = endChat;
	}

	public String getFbStatus() {
		return fbStatusStrng;
	}

	public void setFbStatus(String aFbStatus) {
		this.fbStatusStrng = aFbStatus;
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public String getHeight() {
		return heightString;
	}

	public void setHeight(String aHeight) {
		this.heightString = aHeight;
	}

	public String getImagePathString() {
		return imagePath;
	}

	public void setImagePathString(String aImagePath) {
		this.imagePath = aImagePath;
	}

	/**
	 * Reads userGenderString, which setMatcherGender writes.
	 */
	public String getMatcherGender() {
		return userGenderString;
	}

	public void setMatcherGender(String aGender) {
		this.userGenderString = aGender;
	}

	public String getMessageStatus() {
		return messageStatus;
	}

	public void setMessageStatus(String aMessageStatus) {
		this.messageStatus = aMessageStatus;
	}
	
	/**
	 * Reads mobileNumberStatus, which setMobileVerifyState writes further down.
	 */
	public String getMoblieVerifyState() {
		return mobileNumberStatus;
	}

	public String getMyStatus() {
		return myStatus;
	}

	public void setMyStatus(String aMyStatus) {
		this.myStatus = aMyStatus;
	}

	/**
	 * getOnlneStatus and setOnlneStatus read and write onlineStatus, and callers must use these
	 * exact spellings.
	 */
	public String getOnlneStatus() {
		return onlineStatus;
	}

	public void setOnlneStatus(String aOnlneStatus) {
		this.onlineStatus = aOnlneStatus;
	}

	public String getProfession() {
		return professionString;
	}

	public void setProfession(String aProfessionString) {
		this.professionString = aProfessionString;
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
	
	public String getRplyStatus() {
		return replayStatus;
	}

	public void setRplyStatus(String aReplyStatus) {
		this.replayStatus = aReplyStatus;
	}
	
	
	/**
	 * Reads userIdString. The setter for this field is setUserIdt, since the class declares no
	 * method named setUserId.
	 */
	public String getUserId() {
		return userIdString;
	}
	
	public String getWaveStatus() {
		return waveStatus;
	}

	public void setWaveStatus(String aWaveStatus) {
		this.waveStatus = aWaveStatus;
	}
	
	public void setMobileVerifyState(String aVerifyState) {
		this.mobileNumberStatus = aVerifyState;
	}

	/**
	 * Writes userIdString, the field that getUserId returns.
	 */
	public void setUserIdt(String aUserId) {
		this.userIdString = aUserId;
	}
}
