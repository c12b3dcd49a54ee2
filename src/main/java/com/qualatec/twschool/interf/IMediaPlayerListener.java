/*
 * Bundles the ijkplayer prepared, completion, error and info listeners into one interface, so one
 * object can be registered for all four player events.
 */
package com.qualatec.twschool.interf;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IMediaPlayerListener extends IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener {

}
