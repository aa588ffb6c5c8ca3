/*
 * Bundles one PubgDetectRect with a list of RadarItem entries, so a detection and its radar items
 * travel as one object.
 */
package com.dornezo.opencv.detect;

import com.dornezo.radar.RadarItem;

import java.util.ArrayList;

public class PubgAllResult extends BaseDetectRect {
    /**
     * Has a getter and a setter. The radar list below only has a setter and is read by toString.
     */
    PubgDetectRect pubgDetectRect;
    ArrayList<RadarItem> radarResult;

    public PubgDetectRect getPubgDetectRect() {
        return pubgDetectRect;
    }

    public void setPubgDetectRect(PubgDetectRect pubgDetectRect) {
        this.pubgDetectRect = pubgDetectRect;
    }

    public void setRadarResult(ArrayList<RadarItem> radarResult) {
        this.radarResult = radarResult;
    }

    @Override
    public String toString() {
        // Prints the two bundled parts but not the inherited rect, boundsRect or maybeMap of this
        // object itself.
        return "PubgAllResult{" +
                "pubgDetectRect=" + pubgDetectRect +
                ", radarResult=" + radarResult +
                '}';
    }
}
