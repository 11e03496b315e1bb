/*
 * Two shared channel groups, ids 0 and 1, created at class load.
 */
package com.tv.watchat;

public abstract class ChannelSets {

    public static final ChannelGroup primaryList = new ChannelGroup(0);

    public static final ChannelGroup secondaryList = new ChannelGroup(1);
}
