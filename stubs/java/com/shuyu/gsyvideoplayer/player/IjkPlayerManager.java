// Stand-in for GSYVideoPlayer's IjkPlayerManager (the default player kind); no decoder here.
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager implements IPlayerManager {
}
