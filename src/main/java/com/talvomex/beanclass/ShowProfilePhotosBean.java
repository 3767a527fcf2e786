package com.talvomex.beanclass;

import java.io.Serializable;

/**
 * Implements Serializable with no explicit serialVersionUID. Java therefore computes the id from
 * the class shape, and adding or removing a field makes previously serialized instances
 * unreadable.
 */
public class ShowProfilePhotosBean implements Serializable {
	private String id;
	/**
	 * These three fields are public, while id is private. Only id is guaranteed to pass through
	 * its accessors.
	 */
	public String imageUrl, imageStatus, profileName;

	/** get profile name details to corresponding user */
	public String getChatProfileName() {
		return profileName;
	}

	/** get profile id details corresponding user */
	public String getId() {
		return id;
	}

	/** set user id details corresponding user */
	public void setId(String id) {
		this.id = id;
	}

	/** get image status details corresponding user */
	public String getImageStatus() {
		return imageStatus;
	}

	/** set image status details corresponding user */
	public void setImageStatus(String aImageStatus) {
		this.imageStatus = aImageStatus;
	}

	/** get image url details corresponding user */
	public String getImageUrl() {
		return imageUrl;
	}

	/** set image url details corresponding user */
	public void setImageUrl(String aImageUrl) {
		this.imageUrl = aImageUrl;
	}

	/** set profile name details corresponding user */
	public void setProfileName(String aProfileName) {
		this.profileName = aProfileName;
	}
}
