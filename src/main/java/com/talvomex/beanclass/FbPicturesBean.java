package com.talvomex.beanclass;

/**
 * Plain holder for two path strings, one named picture path and one named source path.
 */
public class FbPicturesBean {

	public String fbPicturePath;
	public String fbSourcePath;

	/**
	 * @return the fbPicturePath
	 */
	public String getFbPicturePath() {
		return fbPicturePath;
	}

	/**
	 * @param fbPicturePath
	 *            the fbPicturePath to set
	 */
	public void setFbPicturePath(String fbPicturePath) {
		this.fbPicturePath = fbPicturePath;
	}

	/**
	 * @return the fbSourcePath
	 */
	public String getFbSourcePath() {
		return fbSourcePath;
	}

	/**
	 * @param fbSourcePath
	 *            the fbSourcePath to set
	 */
	public void setFbSourcePath(String fbSourcePath) {
		this.fbSourcePath = fbSourcePath;
	}
}
