// Stand-in for GSYVideoPlayer's PlayerFactory: the player kind in use is always the default (ijk).
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {

    public static IPlayerManager getPlayManager() {
        return new IjkPlayerManager();
    }
}
