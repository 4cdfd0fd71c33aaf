// Stand-in for ijkplayer's IMediaPlayer: only the type is used (GSYVideoBaseManager.onError's argument).
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
}
