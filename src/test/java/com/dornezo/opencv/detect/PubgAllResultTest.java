/*
 * Checks that the combined result's toString includes the detection rectangle's fields and each
 * radar item in its own format, here a 270 actor angle and one item at angle 45, type foot,
 * intensity 0.5.
 */
package com.dornezo.opencv.detect;

import com.dornezo.radar.RadarItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertTrue;

public class PubgAllResultTest {
    @Test
    public void printsTheDetectionAndItsRadarItems() {
        PubgDetectRect rect = new PubgDetectRect();
        rect.actorAngle = 270;
        PubgAllResult result = new PubgAllResult();
        result.setPubgDetectRect(rect);
        result.setRadarResult(new ArrayList<>(Collections.singletonList(new RadarItem(45, "foot", 0.5f))));

        String text = result.toString();
        assertTrue(text, text.contains("actorAngle=270"));
        assertTrue(text, text.contains("RadarItem{angle=45, type='foot', intensity=0.5}"));
    }
}
