// Stand-in for DanmakuFlameMaster's timer type (passed to DrawHandler.Callback.updateTimer).
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
}
