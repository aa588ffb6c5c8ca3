package com.garsario.data.bean;

/**
 * A game record from the cloud.
 */
public class GameRecBean {
    public String pkg;
    public String data;
}
