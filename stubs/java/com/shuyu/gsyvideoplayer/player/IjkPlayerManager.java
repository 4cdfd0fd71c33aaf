package com.shuyu.gsyvideoplayer.player;

// Stand-in for GSYVideoPlayer's IjkPlayerManager (the default player kind); no decoder here.
public class IjkPlayerManager implements IPlayerManager {
}
