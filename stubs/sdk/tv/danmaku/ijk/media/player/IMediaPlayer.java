// Stand-in for ijkplayer's IMediaPlayer: only the parameter type of the Polyv
// OnPreparedListener; the video stand-in has no player, so it hands on null.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
}
