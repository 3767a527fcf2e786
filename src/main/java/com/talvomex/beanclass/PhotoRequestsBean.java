/*
 * Holds one photo-request list entry as display strings: profile details, two free text lines, a
 * date string, and unread and photo status values. Each getter and setter reads or writes one
 * public field with no checks or conversion, so callers get back exactly the text stored,
 * including null. Its fields repeat those of LikeMeBean plus profilePhotoStatus, but the classes
 * share no supertype, so code cannot treat them interchangeably.
 */
package com.talvomex.beanclass;

public class PhotoRequestsBean {
	public String firstLine;
	public String secondLine;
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
	public String professionString;
	public String religionString;
	/**
	 * profilePhotoStatus is the one field here that LikeMeBean lacks. getProfilePhotoStatus and
	 * setProfilePhotoStatus store and return it unchanged.
	 */
	public String profilePhotoStatus;
	public String unReadStatusString;
	public String userIdString;
	public String userGenderString;
	public String waveStatus;
	public String mobileNumberStatus;
	
	
	public String getFirstLine() {
		return firstLine;
	}

	public void setFirstLine(String firstLine) {
		this.firstLine = firstLine;
	}
	
	public String getSecondLine() {
		return secondLine;
	}

	public void setSecondLine(String secondLine) {
		this.secondLine = secondLine;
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
	 * Returns the date as stored text; nothing here formats or parses it.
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

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String aProfileName) {
		this.profileName = aProfileName;
	}

	public String getProfession() {
		return professionString;
	}

	public void setProfession(String aProfessionString) {
		this.professionString = aProfessionString;
	}
	
	public String getReligion() {
		return religionString;
	}

	public void setReligion(String aReligionString) {
		this.religionString = aReligionString;
	}
	

	public String getUnReadStatus() {
		return unReadStatusString;
	}

	public void setUnReadStatus(String aUnReadStatus) {
		this.unReadStatusString = aUnReadStatus;
	}

	public String getProfilePhotoStatus() {
		return profilePhotoStatus;
	}

	public void setProfilePhotoStatus(String aProfilePhotoStatus) {
		this.profilePhotoStatus = aProfilePhotoStatus;
	}

	public String getUserId() {
		return userIdString;
	}

	public void setUserId(String aUserId) {
		this.userIdString = aUserId;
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
