/*
 * Holds a photo's image URL and a profile name as strings. The name is set with setProfileName but
 * read back through getChatProfileName.
 */
package com.talvomex.beanclass;

public class MyProfilePhotosBean {
	public String imageUrl;
	public String profileName;

	public String getChatProfileName() {
		return profileName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String aImageUrl) {
		this.imageUrl = aImageUrl;
	}

	public void setProfileName(String aProfileName) {
		this.profileName = aProfileName;
	}
}
