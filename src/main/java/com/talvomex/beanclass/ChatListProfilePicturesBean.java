package com.talvomex.beanclass;

/**
 * Plain holder for a profile name and an int image value.
 */
public class ChatListProfilePicturesBean {

	public String profileName;
	public int smileImage;

	/**
	 * @return the profileName
	 */
	public String getProfileName() {
		return profileName;
	}

	/**
	 * @param profileName the profileName to set
	 */
	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	/**
	 * @return the smileImage
	 */
	public int getsmileName() {
		return smileImage;
	}

	/**
	 * @param smileImage the smileImage to set
	 */
	public void setsmileName(int smileImage) {
		this.smileImage = smileImage;
	}
}
