// Stand-in for DanmakuFlameMaster's danmaku view: keeps the items it is given and a play clock
// (started / paused), and reports prepared and shown items to its callback. It draws nothing.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Items added before prepare() or after release() are dropped, and a parser whose list is null
 * never brings prepared().
 */
public class DanmakuView extends View {
    private DrawHandler.Callback callback;
    private DanmakuContext config;
    private IDanmakus danmakus;
    private boolean drawingCache;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private long startTime;
    private long pauseTime;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void enableDanmakuDrawingCache(boolean enable) {
        drawingCache = enable;
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /** Takes the parser's items; prepared() follows on the main thread. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        danmakus = parser.getDanmakus();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (danmakus == null) {
                    return;
                }
                prepared = true;
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void start() {
        started = true;
        paused = false;
        startTime = SystemClock.uptimeMillis();
    }

    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        if (started && !paused) {
            paused = true;
            pauseTime = SystemClock.uptimeMillis();
        }
    }

    public void resume() {
        if (paused) {
            startTime += SystemClock.uptimeMillis() - pauseTime;
            paused = false;
        }
    }

    /** Play time in ms since start(), not counting pauses. */
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return (paused ? pauseTime : SystemClock.uptimeMillis()) - startTime;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        if (danmakus == null) {
            return;
        }
        danmakus.addItem(danmaku);
        // An item is reported the moment it is added while playing, whereas the library reports an
        // item when it actually appears on screen.
        if (callback != null && started && !paused) {
            callback.danmakuShown(danmaku);
        }
    }

    /** The items the view holds. */
    public IDanmakus getCurrentVisibleDanmakus() {
        return danmakus;
    }

    public void release() {
        prepared = false;
        started = false;
        paused = false;
        danmakus = null;
        callback = null;
    }
}
