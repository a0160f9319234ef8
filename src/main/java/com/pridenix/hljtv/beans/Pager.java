/*
 * Generic serializable page of results: the items of one page and a text flag for whether another
 * page follows.
 */
package com.pridenix.hljtv.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 分页数据：result 当前页列表，hasNext 是否有下一页（"true"/"false"）
 */
public class Pager<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<T> result;
	/**
	 * A string, so test it with "true".equals(hasNext); null then reads as no next page.
	 */
	private String hasNext;

	public List<T> getResult() {
		return result;
	}

	public void setResult(List<T> result) {
		this.result = result;
	}

	public String getHasNext() {
		return hasNext;
	}

	public void setHasNext(String hasNext) {
		this.hasNext = hasNext;
	}

}
