// Stand-in for ijkplayer 0.7.4 (tv.danmaku.ijk.media:ijkplayer-java) IjkMediaPlayer: no native player; every call is
// handed to android.media.MediaPlayer and its events are passed back as IMediaPlayer events.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {

    private final MediaPlayer player = new MediaPlayer();
    private String dataSource;
    /** After release the native ijkplayer answers 0/false and ignores calls; MediaPlayer would throw. */
    private volatile boolean released;

    public void setDataSource(String path, Map<String, String> headers) throws IOException {
        dataSource = path;
        if (headers == null || headers.isEmpty()) {
            player.setDataSource(path);
        } else {
            player.setDataSource(path, headers);
        }
    }

    /** Player options of the native player (e.g. "reconnect"): MediaPlayer has none, so they are ignored. */
    public void setOption(int category, String name, long value) {
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setSurface(Surface surface) {
        if (!released) {
            player.setSurface(surface);
        }
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        if (!released) {
            player.start();
        }
    }

    public void pause() {
        if (!released) {
            player.pause();
        }
    }

    public void seekTo(long msec) {
        if (!released) {
            // The cast keeps only the low 32 bits, so a position past Integer.MAX_VALUE ms (about
            // 24.8 days) wraps, for example to a negative seek, while ijkplayer takes the long as
            // it is.
            player.seekTo((int) msec);
        }
    }

    public void release() {
        released = true;
        player.release();
    }

    public void reset() {
        if (!released) {
            player.reset();
        }
    }

    public long getCurrentPosition() {
        return released ? 0 : player.getCurrentPosition();
    }

    public long getDuration() {
        return released ? 0 : player.getDuration();
    }

    public boolean isPlaying() {
        return !released && player.isPlaying();
    }

    @Override
    public int getVideoWidth() {
        return released ? 0 : player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return released ? 0 : player.getVideoHeight();
    }

    /** The app mutes the start advert with this. */
    public void setVolume(float leftVolume, float rightVolume) {
        if (!released) {
            player.setVolume(leftVolume, rightVolume);
        }
    }

    // The player calls these three on a new player only, before it can be released.

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public void setAudioStreamType(int streamtype) {
        // The stream type reaches MediaPlayer here, whereas ijkplayer's own setAudioStreamType
        // does nothing.
        player.setAudioStreamType(streamtype);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    // Each listener is handed MediaPlayer's events with this player as their source.

    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(IjkMediaPlayer.this);
            }
        });
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(IjkMediaPlayer.this);
            }
        });
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(IjkMediaPlayer.this, percent);
            }
        });
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                listener.onSeekComplete(IjkMediaPlayer.this);
            }
        });
    }

    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // The sample aspect ratio is always reported as 1:1 here, while ijkplayer passes
                // the stream's own ratio.
                listener.onVideoSizeChanged(IjkMediaPlayer.this, width, height, 1, 1);
            }
        });
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener.onError(IjkMediaPlayer.this, what, extra);
            }
        });
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener.onInfo(IjkMediaPlayer.this, what, extra);
            }
        });
    }
}
