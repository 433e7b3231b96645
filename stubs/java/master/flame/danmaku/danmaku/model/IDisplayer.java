// Stand-in for DanmakuFlameMaster (master.flame.danmaku), written from its callers in this project.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {

    int getWidth();

    int getHeight();

    float getDensity();

    int getDensityDpi();

    boolean isHardwareAccelerated();

    int getMaximumCacheWidth();

    int getMaximumCacheHeight();
}
