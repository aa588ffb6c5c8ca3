/*
 * A plain holder for one whitelist row, filled by WhitelistDb.query and written by
 * WhitelistDb.save.
 */
package app.clean;

import java.util.ArrayList;

/**
 * A row of WhitelistDb.
 */
public class WhitelistDbRecord {
    public String key;
    public boolean enabled;
    public int id;
    public int kind;
    public String desc;
    /**
     * Null when the row's pkg_list column is null.
     */
    public ArrayList<String> pkgList;
    public boolean isOther;
    public String uninstalledDesc;
}
