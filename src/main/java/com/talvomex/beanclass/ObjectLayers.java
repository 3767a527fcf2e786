/*
 * Stores one profile name string, which setChatProfileName writes and getLayerName reads.
 */
package com.talvomex.beanclass;

public class ObjectLayers {

	public String chatProfileName;

	public String getLayerName() {
		return chatProfileName;
	}

	public void setChatProfileName(String aChatProfileName) {
		this.chatProfileName = aChatProfileName;
	}

}
