/*
 * Holds the action name that startActionForJson sends as the application field.
 */
package com.vallanor.impay.data;

/**
 * 一次请求的信息
 */
public class PayInfo {

	private String doAction;

	public String getDoAction() {
		return doAction;
	}

	public void setDoAction(String doAction) {
		this.doAction = doAction;
	}
}
