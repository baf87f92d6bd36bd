// Stand-in for DanmakuFlameMaster's danmaku item: keeps its text, look and time.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;

    public CharSequence text;
    public int padding;
    public float textSize;
    public int textColor;
    private final int type;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
