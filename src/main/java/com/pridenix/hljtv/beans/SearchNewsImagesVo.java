/*
 * Wraps one Pager of ImagesVo under page and adds nothing else to RootVo.
 */
package com.pridenix.hljtv.beans;

public class SearchNewsImagesVo extends RootVo {

	private Pager<ImagesVo> page;

	public Pager<ImagesVo> getPage() {
		return page;
	}

	public void setPage(Pager<ImagesVo> page) {
		this.page = page;
	}
	
}
