package com.garsario.data.bean;

import java.util.Map;

/**
 * The A/B server's answer: code 0 is ok, and data maps each test name to this client's group.
 */
public class AbTestResp {
    public int code = -1;
    public String msg;
    public Map<String, String> data;

    public boolean isOk() {
        return code == 0 && data != null;
    }
}
