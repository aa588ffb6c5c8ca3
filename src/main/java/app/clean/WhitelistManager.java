/*
 * Exposes the user allow or deny policies held by WhitelistStore as WhitelistInfo entries and
 * edits them. getWhitelist copies each stored package-to-policy pair into a new entry,
 * setWhitelistEntry removes or writes one package's record, and clear delegates wiping all of
 * them.
 */
package app.clean;

import android.content.Context;

import com.qihoo.cleandroid.sdk.whitelist.WhitelistInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WhitelistManager {

    private static final String TAG = "ae";
    private Context context;
    private WhitelistStore store;

    public WhitelistManager(Context context) {
        this.context = context;
        store = WhitelistStore.getInstance(context);
    }


    public List<WhitelistInfo> getWhitelist() {

        Map<String, Integer> map = store.getUserPolicies();

        List<WhitelistInfo> list = new ArrayList<WhitelistInfo>();
        for (String key : map.keySet()) {
            WhitelistInfo whitelistInfo = new WhitelistInfo();
            whitelistInfo.packageName = key;
            whitelistInfo.policy = map.get(key);
            list.add(whitelistInfo);
        }

        return list;
    }


    public void setWhitelistEntry(WhitelistInfo entry) {

        // Type 6 means removal; any other type adds or overwrites the record for that package.
        if (6 == entry.type) {
            // remove item
            store.removeUserPolicy(entry.packageName);
        } else {
            // add or edit item
            final WhitelistRecord record = new WhitelistRecord();
            record.packageName = entry.packageName;
            // Any nonzero policy is stored as 1, so 2 becomes 1, which preferenceMatcher maps to
            // level 5, while 0 maps to level 6.
            record.policy = (entry.policy == 0) ? 0 : 1;
            store.putUserPolicy(record);
        }
    }

    public void clear() {
        store.clearUserPolicies(context);
    }
}
