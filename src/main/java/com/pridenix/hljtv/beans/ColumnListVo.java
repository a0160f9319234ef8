/*
 * Response entity carrying a ColumnDiyVo list in defCols, null until set.
 */
package com.pridenix.hljtv.beans;

import java.util.ArrayList;

/**
 * 获取栏目 返回entity
 */
public class ColumnListVo extends RootVo{

	private ArrayList<ColumnDiyVo> defCols;

	public ArrayList<ColumnDiyVo> getDefCols() {
		return defCols;
	}

	public void setDefCols(ArrayList<ColumnDiyVo> defCols) {
		this.defCols = defCols;
	}
	
}
