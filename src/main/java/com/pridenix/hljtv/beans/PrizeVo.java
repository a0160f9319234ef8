/*
 * Plain holder for six string fields describing one prize entry, with a getter and setter for
 * each. It does not extend RootVo, so these six fields are its only state.
 */
package com.pridenix.hljtv.beans;

public class PrizeVo {

	/**
	 * All six fields, jifen included, are kept as text, so any numeric use needs parsing. Every
	 * field starts null until its setter runs.
	 */
	private String id, name, liebiaotu, jifen,jieshao,duihuan;

	
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLiebiaotu() {
		return liebiaotu;
	}

	public void setLiebiaotu(String liebiaotu) {
		this.liebiaotu = liebiaotu;
	}

	public String getJifen() {
		return jifen;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}

	public String getJieshao() {
		return jieshao;
	}

	public void setJieshao(String jieshao) {
		this.jieshao = jieshao;
	}

	public String getDuihuan() {
		return duihuan;
	}

	public void setDuihuan(String duihuan) {
		this.duihuan = duihuan;
	}

}
