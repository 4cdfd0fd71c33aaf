package tv.danmaku.ijk.media.player;

// Stand-in for ijkplayer's IMediaPlayer: only the type is used (GSYVideoBaseManager.onError's argument).
public interface IMediaPlayer {
}
