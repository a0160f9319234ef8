/*
 * Response entity carrying a list of ColumnDiyVo columns in newsColumns, stored as an ArrayList.
 */
package com.pridenix.hljtv.beans;

import java.util.ArrayList;

/**
 * 获取全部栏目
 */
public class ColumnAllListVo extends RootVo{
	
	private ArrayList<ColumnDiyVo>  newsColumns;

	public ArrayList<ColumnDiyVo> getNewsColumns() {
		return newsColumns;
	}

	public void setNewsColumns(ArrayList<ColumnDiyVo> newsColumns) {
		this.newsColumns = newsColumns;
	}

}
