// Stand-in for the Aliyun player (com.aliyun.player, a native player served only by Aliyun's own
// repository): no decoding on this host; a player prepared with a source says so to its listener.
package com.aliyun.player;

import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;

public interface IPlayer {

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setDisplay(SurfaceHolder holder);

    void redraw();

    void setAutoPlay(boolean autoPlay);

    void setDataSource(UrlSource source);

    void prepare();

    void release();
}
