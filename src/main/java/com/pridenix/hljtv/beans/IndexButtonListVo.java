/*
 * Carries one list of IndexButtonVo on a RootVo subclass; getIndexButton returns null until
 * setIndexButton is called.
 */
package com.pridenix.hljtv.beans;

import java.util.ArrayList;

public class IndexButtonListVo extends RootVo {
	private ArrayList<IndexButtonVo> indexButton;

	public ArrayList<IndexButtonVo> getIndexButton() {
		return indexButton;
	}

	public void setIndexButton(ArrayList<IndexButtonVo> indexButton) {
		this.indexButton = indexButton;
	}
	
}
