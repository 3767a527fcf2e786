/*
 * Carries one invite-list row as six public string fields, each with a plain getter and setter and
 * no checks, so any field left unset reads as null.
 */
package com.talvomex.beanclass;

public class InviteFriendsBean {
	/**
	 * setInviteProfileName assigns this capitalized field without using this. That works only
	 * because its parameter name differs from the field in case.
	 */
	public String InviteProfileName;
	/**
	 * checkStatus is a string, not a boolean, and whatever value a caller stores is returned
	 * unchanged.
	 */
	public String checkStatus;
	public String emailAddrs;
	public String friendMailId;
	public String profileId;
	public String profileImagePath;
	
	
	public String getCheckStatus() {
		return checkStatus;
	}
	public void setCheckStatus(String checkStatus) {
		this.checkStatus = checkStatus;
	}
	public String getEmailAddrs() {
		return emailAddrs;
	}
	public void setEmailAddrs(String emailAddrs) {
		this.emailAddrs = emailAddrs;
	}
	public String getFriendMailId() {
		return friendMailId;
	}
	public void setFriendMailId(String friendMailId) {
		this.friendMailId = friendMailId;
	}
	public String getInviteProfileName() {
		return InviteProfileName;
	}
	public void setInviteProfileName(String inviteProfileName) {
		InviteProfileName = inviteProfileName;
	}
	public String getProfileId() {
		return profileId;
	}
	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}
	public String getProfileImagePath() {
		return profileImagePath;
	}
	public void setProfileImagePath(String profileImagePath) {
		this.profileImagePath = profileImagePath;
	}	
	
}
