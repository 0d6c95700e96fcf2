// Stand-in for the Aliyun player (see IPlayer): makes players that decode nothing; prepare() answers
// on the main thread, prepared when a source is set, an error when none is.
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;

/**
 * Makes players that decode and show nothing; display, auto-play and the completion listener are
 * ignored, so unlike the Aliyun player, the end of playback is never reported.
 */
public class AliPlayerFactory {

    public static AliPlayer createAliPlayer(Context context) {
        return new AliPlayer() {
            private OnPreparedListener prepared;
            private OnErrorListener error;
            private UrlSource source;

            public void setOnPreparedListener(OnPreparedListener listener) { prepared = listener; }

            public void setOnCompletionListener(OnCompletionListener listener) { }

            public void setOnErrorListener(OnErrorListener listener) { error = listener; }

            public void setDisplay(SurfaceHolder holder) { }

            public void redraw() { }

            public void setAutoPlay(boolean autoPlay) { }

            public void setDataSource(UrlSource urlSource) { source = urlSource; }

            public void prepare() {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (source != null && source.getUri() != null) {
                        if (prepared != null) prepared.onPrepared();
                    } else if (error != null) {
                        error.onError(new ErrorInfo());
                    }
                });
            }

            public void release() {
                prepared = null;
                error = null;
            }
        };
    }
}
