/*
 * Converts between WhitelistInfo records and WhitelistDbRecord rows for one whitelist type,
 * reading and writing through the shared WhitelistDb instance. getWhitelist converts stored rows
 * for types 2, 3 and 4. add deletes from the database at once for kinds 5 and 7 and stages every
 * other record by key, and commit saves the staged batch in one call.
 */
package app.clean;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.cleandroid.sdk.whitelist.WhitelistInfo;
import com.qihoo.cleandroid.sdk.whitelist.WhitelistStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Whitelist for one type. Records passed to add are staged in memory and reach WhitelistDb only
 * when commit() is called.
 */
public class WhitelistImpl implements WhitelistStore {

    private final WhitelistDb whitelistDb;
    private final int type;
    /**
     * Keyed by info.key, so if the same key is added twice before commit, only the later record is
     * kept.
     */
    private final HashMap<String, WhitelistDbRecord> pending = new HashMap<>();

    public WhitelistImpl(Context context, int type) {
        this.whitelistDb = WhitelistDb.getInstance(context);
        this.type = type;
    }

    @Override
    public List<WhitelistInfo> getWhitelist() {
        List<WhitelistInfo> result = null;

        // Each supported type reads its own query code. Any other type, including 5 and 7, which
        // the dispatcher also routes here, returns null.
        switch (type) {
            case 2:
                result = convertToInfos(whitelistDb.query(32));
                break;
            case 3:
                result = convertToInfos(whitelistDb.query(34));
                break;
            case 4:
                result = convertToInfos(whitelistDb.query(33));
                break;
            default:
                break;
        }

        return result;
    }

    @Override
    public void add(WhitelistInfo info) {
        if (info == null) {
            return;
        }

        // These kinds skip staging and change the database immediately, even if commit is never
        // called.
        if (5 == info.kind) {
            this.whitelistDb.removeEntry(info.key);
        } else if (7 == info.kind) {
            this.whitelistDb.removeGroup(info.key);
        } else {
            this.pending.put(info.key, toEntry(info));
        }
    }

    /**
     * The type is fixed at construction, so this does nothing.
     */
    @Override
    public void setType(int type) {
    }

    @Override
    public int commit() {
        ArrayList<WhitelistDbRecord> pendings = new ArrayList<>();

        for (Map.Entry<String, WhitelistDbRecord> entry : this.pending.entrySet()) {
            pendings.add(entry.getValue());
        }

        // Saves everything staged, then empties the stage, so a repeated commit passes an empty
        // list.
        this.whitelistDb.save(pendings);

        this.pending.clear();

        return 1;
    }

    private List<WhitelistInfo> convertToInfos(List<WhitelistDbRecord> list) {
        // A null query result stays null instead of becoming an empty list.
        if (list == null) {
            return null;
        }

        ArrayList<WhitelistInfo> result = new ArrayList<>();

        for (WhitelistDbRecord r : list) {
            result.add(toWhitelistInfo(r));
        }

        return result;
    }

    private WhitelistInfo toWhitelistInfo(WhitelistDbRecord e) {
        WhitelistInfo info = new WhitelistInfo();
        info.key = e.key;
        // Example: a stored row with enabled false reads back as state -1, and one with enabled
        // true as state 0.
        info.state = e.enabled ? 0 : -1;
        info.id = e.id;
        info.kind = e.kind;
        info.desc = e.desc;
        if (TextUtils.isEmpty(info.desc)) {
            info.desc = "";
        }

        if (e.pkgList != null) {
            // A Bundle is created only when one of the three extras is present and none exists
            // yet; otherwise extras is left untouched.
            if (info.extras == null) {
                info.extras = new Bundle();
            }

            info.extras.putStringArrayList("pkgList", e.pkgList);
        }

        if (e.isOther) {
            if (info.extras == null) {
                info.extras = new Bundle();
            }

            info.extras.putBoolean("isOther", e.isOther);
        }

        if (!TextUtils.isEmpty(e.uninstalledDesc)) {
            if (info.extras == null) {
                info.extras = new Bundle();
            }

            info.extras.putString("uninstalledAppDesc", e.uninstalledDesc);
        }

        return info;
    }

    private WhitelistDbRecord toEntry(WhitelistInfo info) {
        WhitelistDbRecord r = new WhitelistDbRecord();
        r.key = info.key;
        // Only state 0 counts as enabled. Any other state, such as 1, is stored as disabled and
        // reads back as -1.
        r.enabled = info.state == 0;
        r.id = info.id;
        r.kind = info.kind;
        r.desc = info.desc;
        if (TextUtils.isEmpty(r.desc)) {
            r.desc = "";
        }

        if (info.extras != null) {
            // Keys missing from the Bundle give a null list, a null description and false for
            // isOther.
            r.pkgList = info.extras.getStringArrayList("pkgList");
            r.isOther = info.extras.getBoolean("isOther", false);
            r.uninstalledDesc = info.extras.getString("uninstalledAppDesc");
        }

        return r;
    }
}
