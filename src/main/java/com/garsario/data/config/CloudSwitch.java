package com.garsario.data.config;

/**
 * The remote switches under another name.
 */
public class CloudSwitch extends com.garsario.data.cloud.CloudSwitch {
}
