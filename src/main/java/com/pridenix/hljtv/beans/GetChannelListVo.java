/*
 * Adds a list of ChannelVo to RootVo's fields; the list is null until setChannels runs.
 */
package com.pridenix.hljtv.beans;

import java.util.ArrayList;

/**
 * 频道列表
 */
public class GetChannelListVo extends RootVo {

	private ArrayList<ChannelVo> channels;

	public ArrayList<ChannelVo> getChannels() {
		return channels;
	}

	public void setChannels(ArrayList<ChannelVo> channels) {
		this.channels = channels;
	}

}
