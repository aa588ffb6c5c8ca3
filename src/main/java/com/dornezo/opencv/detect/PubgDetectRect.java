/*
 * PUBG detection result for one frame. It holds map, minimap, heading and radar values; each int
 * starts at -1 and each Rect starts empty.
 */
package com.dornezo.opencv.detect;

import android.graphics.Rect;

public class PubgDetectRect extends BaseDetectRect {
    public int isLarger = -1; // 大地图是否已经打开
    public int hasSmallMap = -1; // 小地图是否存在
    public int actorAngle = -1; // 主角的朝向
    public int mapState = -1; // 大地图视图状态
    public Rect radarRect = new Rect();
    public int radarIndex = -1; // 雷达值节点

    @Override
    public String toString() {
        // mapState, radarRect, radarIndex and boundsRect are not part of the printed text.
        return "PubgDetectRect{" +
                "\nhasSmallMap=" + hasSmallMap +
                "\nactorAngle=" + actorAngle +
                "\nisLarger=" + isLarger +
                "\nmaybeMap=" + maybeMap +
                ", \nrect=" + rect +
                '}';
    }
}
