// Stand-in for GSYVideoPlayer's IPlayerManager: the type PlayerFactory hands out; no decoder here.
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {
}
