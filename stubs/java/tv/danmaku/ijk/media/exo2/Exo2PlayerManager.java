// Stand-in for GSYVideoPlayer's exo2 module Exo2PlayerManager: only compared against with instanceof.
package tv.danmaku.ijk.media.exo2;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

public class Exo2PlayerManager implements IPlayerManager {
}
