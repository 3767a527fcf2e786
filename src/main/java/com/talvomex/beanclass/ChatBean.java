package com.talvomex.beanclass;

import android.text.Spannable;

/*
 FileName : ChatBean.java
 FileType : JAVA File
 Description : User information are set for the chat purpose
 */

public class ChatBean {
	String message;
	public String myMessage;
	boolean isMine;
	public String profileImagePathString;
	public String status;
	public String  senderStatus,receptentGenderString,myGenderString;

	public ChatBean() {
	}

	/**
	 * Only message and isMine are set here; every other field stays null.
	 */
	public ChatBean(String message, boolean isMine) {
		// message is separate from myMessage and messageString; each has its own getter and
		// setter.
		this.message = message;
		this.isMine = isMine;
	}

	public String senderImagePath;
	public String inboxProfileName;

	public String fbString;
	public String fbLinkString;
	public String phoneNoString;
	public String emailString;
	public String nameString;
	public String userIdString;
	public String messageString;
	/**
	 * Styled form of the message, kept apart from messageString; setting one does not update the
	 * other.
	 */
	public Spannable messageSpannable;


	/**
	 * Counts, days and dates are stored as strings, as given, with no parsing.
	 */
	public String mesCountString;
	public String daysString;
	public String readStatusString;
	public String conversationString;
	public String messageDateString;
	public String sharedString;
	public String shareMessageString;
	public String shareIdString;
	public String mesId;

	
	/**
	 * Reads conversationString under the shorter name conversation.
	 */
	public String getConversation() {
		return conversationString;
	}

	public void setConversation(String conversation) {
		this.conversationString = conversation;
	}

	/**
	 * @return the readStatus
	 */
	public String getReadStatus() {
		return readStatusString;
	}

	/**
	 * @param readStatus
	 *            the readStatus to set
	 */
	public void setReadStatus(String readStatus) {
		this.readStatusString = readStatus;
	}

	/**
	 * @return the days
	 */
	public String getDays() {
		return daysString;
	}

	/**
	 * @param days
	 *            the days to set
	 */
	public void setDays(String days) {
		this.daysString = days;
	}

	/**
	 * @return the myMessage
	 */
	public String getMyMessage() {
		return myMessage;
	}

	/**
	 * @param myMessage
	 *            the myMessage to set
	 */
	public void setMyMessage(String myMessage) {
		this.myMessage = myMessage;
	}

	/**
	 * @return the profileImagePath
	 */
	public String getProfileImagePath() {
		return profileImagePathString;
	}

	/**
	 * @param profileImagePath
	 *            the profileImagePath to set
	 */
	public void setProfileImagePath(String profileImagePath) {
		this.profileImagePathString = profileImagePath;
	}

	public String getSenderStatus() {
		return senderStatus;
	}

	public void setSenderStatus(String senderStatus) {
		this.senderStatus = senderStatus;
	}

	/**
	 * @return the senderImagePath
	 */
	public String getSenderImagePath() {
		return senderImagePath;
	}

	/**
	 * @param senderImagePath
	 *            the senderImagePath to set
	 */
	public void setSenderImagePath(String senderImagePath) {
		this.senderImagePath = senderImagePath;
	}

	/**
	 * @return the receptentGender
	 */
	public String getReceptentGender() {
		return receptentGenderString;
	}

	/**
	 * @param receptentGender
	 *            the receptentGender to set
	 */
	public void setReceptentGender(String receptentGender) {
		this.receptentGenderString = receptentGender;
	}

	/**
	 * @return the myGender
	 */
	public String getMyGender() {
		return myGenderString;
	}

	/**
	 * @param myGender
	 *            the myGender to set
	 */
	public void setMyGender(String myGender) {
		this.myGenderString = myGender;
	}

	/**
	 * @return the userIdString
	 */
	public String getUserId() {
		return userIdString;
	}

	/**
	 * @param userId
	 *            the userIdString to set
	 */
	public void setUserId(String userId) {
		this.userIdString = userId;
	}

	/**
	 * @return the nameString
	 */
	public String getMessageSenderName() {
		// The getter for nameString is named for the message sender.
		return nameString;
	}

	/**
	 * @param messageSenderName
	 *            the nameString to set
	 */
	public void setMessageSenderName(String messageSenderName) {
		this.nameString = messageSenderName;
	}
	
	/**
	 * @return the messageString
	 */
	public String getSenderMessage() {
		// Returns messageString, not message or myMessage.
		return messageString;
	}

	/**
	 * @param senderMessage
	 *            the messageString to set
	 */
	public void setSenderMessage(String senderMessage) {
		this.messageString = senderMessage;
	}

	/**
	 * @return the messageSpannable
	 */
	public Spannable getSenderSmileMessage() {
		return messageSpannable;
	}

	/**
	 * @param messageSpannable
	 *            the messageSpannable to set
	 */
	public void setSenderSmileMessage(Spannable messageSpannable) {
		this.messageSpannable = messageSpannable;
	}

	/**
	 * @return the mesCountString
	 */
	public String getMessagesCount() {
		return mesCountString;
	}

	/**
	 * @param messagesCount
	 *            the mesCountString to set
	 */
	public void setMessagesCount(String messagesCount) {
		this.mesCountString = messagesCount;
	}

	/**
	 * @return the messageDateString
	 */
	public String getMessageDate() {
		return messageDateString;
	}

	/**
	 * @param messageDate
	 *            the messageDateString to set
	 */
	public void setMessageDate(String messageDate) {
		this.messageDateString = messageDate;
	}

	public String getEmail() {
		return emailString;
	}

	public void setEmail(String email) {
		this.emailString = email;
	}

	/**
	 * Plain boolean, so it is false until set.
	 */
	public boolean isMine() {
		return isMine;
	}

	public void setMine(boolean isMine) {
		this.isMine = isMine;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Backed by phoneNoString.
	 */
	public String getPhNumber() {
		return phoneNoString;
	}

	public void setPhNumber(String phNumber) {
		this.phoneNoString = phNumber;
	}

	/**
	 * @return the inboxProfileName
	 */
	public String getInboxProfileName() {
		return inboxProfileName;
	}

	/**
	 * @param inboxProfileName
	 *            the inboxProfileName to set
	 */
	public void setInboxProfileName(String inboxProfileName) {
		this.inboxProfileName = inboxProfileName;
	}

	/**
	 * @return the sharedString
	 */
	public String getShared() {
		return sharedString;
	}

	/**
	 * @param shared
	 *            the sharedString to set
	 */
	public void setShared(String shared) {
		this.sharedString = shared;
	}

	/**
	 * @return the shareMessageString
	 */
	public String getShareMessage() {
		return shareMessageString;
	}

	/**
	 * @param shareMessage
	 *            the shareMessageString to set
	 */
	public void setShareMessage(
			String shareMessage) {
		this.shareMessageString = shareMessage;
	}

	public String getShareIdString() {
		return shareIdString;
	}

	public void setShareIdString(String shareIdString) {
		this.shareIdString = shareIdString;
	}

	/**
	 * Backed by fbString.
	 */
	public String getFbName() {
		return fbString;
	}

	public void setFbName(String fbName) {
		this.fbString = fbName;
	}

	public String getFbLink() {
		return fbLinkString;
	}

	public void setFbLink(String fbLink) {
		this.fbLinkString = fbLink;
	}

	/**
	 * @return the mesId
	 */
	public String getMesId() {
		return mesId;
	}

	/**
	 * @param mesId the mesId to set
	 */
	public void setMesId(String mesId) {
		this.mesId = mesId;
	}

}
