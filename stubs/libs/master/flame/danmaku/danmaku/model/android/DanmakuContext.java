// Stand-in for DanmakuFlameMaster's display settings: keeps what it is given.
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

/**
 * Stores the speed and line limits; the stub view never applies them.
 */
public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    private float scrollSpeedFactor = 1f;
    private Map<Integer, Integer> maximumLines;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesPair) {
        maximumLines = maxLinesPair;
        return this;
    }
}
