/*
 * Pairs a wave checkbox state with its text as two strings, each with a plain getter and setter
 * and no checks.
 */
package com.talvomex.beanclass;

public class MyMatchesSendWaveBean {
	public String waveCheckBoxState;
	public String waveText;

	public String getWaveCheckBoxState() {
		return waveCheckBoxState;
	}

	public void setWaveCheckBoxState(String awaveCheckBoxState) {
		this.waveCheckBoxState = awaveCheckBoxState;
	}

	public String getWaveText() {
		return waveText;
	}

	public void setWaveText(String aWaveText) {
		this.waveText = aWaveText;
	}

}
