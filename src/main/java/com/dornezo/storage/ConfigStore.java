package com.dornezo.storage;

/**
 * The shared settings store under another name.
 */
public class ConfigStore extends com.dornezo.config.ConfigStore {
}
