package com.garsario.data.config;

/**
 * The A/B groups under another name.
 */
public class AbTestConfig extends ConfigManager {
}
