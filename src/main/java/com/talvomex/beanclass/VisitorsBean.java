package com.talvomex.beanclass;

/**
 * Holder for one row of the visitors list. It has the same shape as the sent-items bean plus
 * profession and a second display line, and lacks the message and reply fields. The fields are
 * public and the setters store values unchanged.
 */
public class VisitorsBean {
	public String profileName;
	public String religionString;
	public String cityString;
	public String fbStatusStrng;
	public String currentStatus;
	public String userIdString;
	public String imagePath;
	public String unReadStatusString;
	public String heightString;
	public String userGenderString;
	public String countString;
	public String dateFormatString;
	public String ageString;
	public String appearanceString;
	public String firstLine;
	public String waveStatus;
	public String professionString;
	public String mobileNumberStatus;
	public String secondLine;

	/**
	 * firstLine and secondLine are independent. Either may be null if the populating code never
	 * sets it.
	 */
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
	/** set age details to visitor item */
	public String getAge() {
		return ageString;
	}

	public void setAge(String aAge) {
		this.ageString = aAge;
	}

	/** set appearance details to visitor item */
	public String getAppearance() {
		return appearanceString;
	}

	public void setAppearance(String aAppearanceString) {
		this.appearanceString = aAppearanceString;
	}

	/** set city details to visitor item */
	public String getCityString() {
		return cityString;
	}

	public void setCityString(String aCity) {
		this.cityString = aCity;
	}

	/** set count details to visitor item */
	public String getCount() {
		return countString;
	}

	public void setCount(String aCount) {
		this.countString = aCount;
	}

	/** set current status details to visitor item */
	public String getCurrentStatus() {
		return currentStatus;
	}

	public void setCurrentStatus(String aCurrentStatus) {
		this.currentStatus = aCurrentStatus;
	}

	/** set date details to visitor item */
	public String getDateFormat() {
		return dateFormatString;
	}

	public void setDateFormat(String aDate) {
		this.dateFormatString = aDate;
	}

	/** set fb status details to visitor item */
	public String getFbStatus() {
		return fbStatusStrng;
	}

	public void setFbStatus(String aFbStatus) {
		this.fbStatusStrng = aFbStatus;
	}

	/** set height details to visitor item */
	public String getHeight() {
		return heightString;
	}

	public void setHeight(String aHeight) {
		this.heightString = aHeight;
	}

	/** set image path details to visitor item */
	public String getImagePathString() {
		return imagePath;
	}

	public void setImagePathString(String aImagePath) {
		this.imagePath = aImagePath;
	}

	/** set gender details to visitor item */
	public String getMatcherGender() {
		return userGenderString;
	}

	public void setMatcherGender(String aGender) {
		this.userGenderString = aGender;
	}

	/** set verify state details to visitor item */
	public String getMoblieVerifyState() {
		return mobileNumberStatus;
	}

	public void setMobileVerifyState(String aVerifyState) {
		this.mobileNumberStatus = aVerifyState;
	}

	/** set profession details to visitor item */
	public String getProfession() {
		return professionString;
	}

	public void setProfession(String aProfessionString) {
		this.professionString = aProfessionString;
	}

	/** set profile name details to visitor item */
	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String aProfileName) {
		this.profileName = aProfileName;
	}

	/** set religion details to visitor item */
	public String getReligion() {
		return religionString;
	}

	public void setReligion(String aReligionString) {
		this.religionString = aReligionString;
	}

	/** set unread status details to visitor item */
	public String getUnReadStatus() {
		return unReadStatusString;
	}

	public void setUnReadStatus(String aUnReadStatus) {
		this.unReadStatusString = aUnReadStatus;
	}

	/** set user id details to visitor item */
	public String getUserId() {
		return userIdString;
	}

	public void setUserId(String aUserId) {
		this.userIdString = aUserId;
	}

}
