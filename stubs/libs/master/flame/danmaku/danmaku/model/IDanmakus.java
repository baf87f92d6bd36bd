// Stand-in for DanmakuFlameMaster's danmaku collection type.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {
    boolean addItem(BaseDanmaku item);

    int size();

    /** The item added last, or null when empty. */
    BaseDanmaku last();
}
