package com.shuyu.gsyvideoplayer.player;

// Stand-in for GSYVideoPlayer's IPlayerManager: the type PlayerFactory hands out; no decoder here.
public interface IPlayerManager {
}
