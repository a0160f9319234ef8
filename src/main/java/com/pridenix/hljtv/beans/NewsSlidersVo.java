/*
 * Combines two independent lists: sliders of HomeBannerList and newsColumns of ColumnDiyVo. Both
 * are typed as List, so any List implementation can be set. Each getter returns the stored
 * reference.
 */
package com.pridenix.hljtv.beans;

import java.util.List;

/**
 *新闻滑动栏vo
 */
public class NewsSlidersVo extends RootVo{
	private List<HomeBannerList> sliders;
	private List<ColumnDiyVo> newsColumns;
	
	public List<HomeBannerList> getSliders() {
		return sliders;
	}

	public void setSliders(List<HomeBannerList> sliders) {
		this.sliders = sliders;
	}

	public List<ColumnDiyVo> getNewsColumns() {
		return newsColumns;
	}

	public void setNewsColumns(List<ColumnDiyVo> newsColumns) {
		this.newsColumns = newsColumns;
	}
}
