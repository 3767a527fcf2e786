package com.talvomex.beanclass;

/**
 * Plain holder for a chat list entry's name and city.
 */
public class ChatListBean {

	public String chatProfileName;
	public String city;

	/**
	 * @return the chatProfileName
	 */
	public String getChatProfileName() {
		return chatProfileName;
	}

	/**
	 * @param chatProfileName the chatProfileName to set
	 */
	public void setChatProfileName(String chatProfileName) {
		this.chatProfileName = chatProfileName;
	}

	/**
	 * @return the city
	 */
	public String getCity() {
		return city;
	}

	/**
	 * @param city the city to set
	 */
	public void setCity(String city) {
		this.city = city;
	}
	
}
