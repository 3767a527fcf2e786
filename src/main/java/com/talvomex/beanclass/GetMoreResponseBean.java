package com.talvomex.beanclass;

/**
 * Plain holder for a title, subtitle, link and tick mark, all strings.
 */
public class GetMoreResponseBean {
	
	public String linkString;
	public String subTitleString;
	public String titleString;
	/**
	 * tickMark is stored as a string, not a boolean, so callers compare its text.
	 */
	public String tickMark;
	
	
	/**
	 * @return the linkString
	 */
	public String getLinkString() {
		return linkString;
	}
	/**
	 * @param linkString the linkString to set
	 */
	public void setLinkString(String linkString) {
		this.linkString = linkString;
	}
	/**
	 * @return the subTitleString
	 */
	public String getSubTitleString() {
		return subTitleString;
	}
	/**
	 * @param subTitleString the subTitleString to set
	 */
	public void setSubTitleString(String subTitleString) {
		this.subTitleString = subTitleString;
	}
	
	/**
	 * @return the tickMark
	 */
	public String getTickMark() {
		return tickMark;
	}
	/**
	 * @param tickMark the tickMark to set
	 */
	public void setTickMark(String tickMark) {
		this.tickMark = tickMark;
	}
	/**
	 * @return the titleString
	 */
	public String getTitleString() {
		return titleString;
	}
	/**
	 * @param titleString the titleString to set
	 */
	public void setTitleString(String titleString) {
		this.titleString = titleString;
	}	
	
}
