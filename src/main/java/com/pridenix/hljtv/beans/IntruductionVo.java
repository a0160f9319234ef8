/*
 * Wraps one text field, jieshao, in a Serializable class with a single getter and setter.
 */
package com.pridenix.hljtv.beans;

import java.io.Serializable;

public class IntruductionVo implements Serializable{
	private String jieshao;

	public String getJieshao() {
		return jieshao;
	}

	public void setJieshao(String jieshao) {
		this.jieshao = jieshao;
	}
	
}
