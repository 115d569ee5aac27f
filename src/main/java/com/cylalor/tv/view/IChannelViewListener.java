/*
 * Listener contract with four callbacks: a timeout, a click on a program within a channel, a click
 * on a channel, and onClearBackPlayInfo.
 */
package com.cylalor.tv.view;

import com.cylalor.tv.model.channel.ChannelItem;
import com.cylalor.tv.model.channel.ProgramItem;

public interface IChannelViewListener {
	public abstract void onTimeOut();
	public abstract void onProgramClick(ChannelItem channelItem, ProgramItem programItem);
	public abstract void onChannelClick(ChannelItem channelItem);
	public abstract void onClearBackPlayInfo();
}
