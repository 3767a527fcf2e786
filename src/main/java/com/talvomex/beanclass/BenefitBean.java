package com.talvomex.beanclass;

/*
 FileName : BenefitBean.java
 FileType : JAVA File
 Description : Benefit title and description
 */
public class BenefitBean {

	String benefitTitle;
	String benefitDesc;

	public String getBenefitDesc() {
		return benefitDesc;
	}

	public void setBenefitDesc(String benefitDesc) {
		this.benefitDesc = benefitDesc;
	}

	public String getBenefitTitle() {
		return benefitTitle;
	}

	public void setBenefitTitle(String benefitTitle) {
		this.benefitTitle = benefitTitle;
	}

}
