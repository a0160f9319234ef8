package com.pridenix.hljtv.activity.channel;

import com.pridenix.hljtv.activity.AbstractActivity;

/**
 * 查看图库: the screen that CompereInfoPicAdapter pages a compere's pictures for. Nothing in this
 * version opens it; the adapter needs it only as its context.
 */
public class CompereInfoPicActivity extends AbstractActivity {
}
