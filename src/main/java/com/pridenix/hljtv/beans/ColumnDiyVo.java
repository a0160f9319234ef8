/*
 * Pairs a news column's id and title with the Fragment page shown for it; the accessors spell the
 * title field as CTitle.
 */
package com.pridenix.hljtv.beans;

import android.support.v4.app.Fragment;

/**
 * 新闻栏目
 */
public class ColumnDiyVo {

	private String id;
	private String cTitle;// 栏目名称
	private Fragment frgament;// 栏目页，客户端创建

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCTitle() {
		return cTitle;
	}

	public void setCTitle(String cTitle) {
		this.cTitle = cTitle;
	}

	public Fragment getFrgament() {
		return frgament;
	}

	public void setFrgament(Fragment frgament) {
		this.frgament = frgament;
	}

}
