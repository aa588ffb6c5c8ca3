/*
 * Checks that the dispatcher keeps one list per type picked with setType, gives null for a type it
 * has no list for, and shows adds in getWhitelist before commit.
 */
package app.clean;

import android.os.Bundle;

import com.qihoo.cleandroid.sdk.whitelist.WhitelistInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WhitelistDispatcherTest {
    /**
     * Key and package name are the same string, so checks can read either one.
     */
    private static WhitelistInfo entry(String key, int kind) {
        WhitelistInfo info = new WhitelistInfo();
        info.key = key;
        info.packageName = key;
        info.kind = kind;
        return info;
    }

    @Test
    public void eachTypeKeepsItsOwnList() {
        WhitelistDispatcher lists = new WhitelistDispatcher(RuntimeEnvironment.getApplication());
        lists.setType(2);
        WhitelistInfo group = entry("group", 32);
        group.extras = new Bundle();
        group.extras.putStringArrayList("pkgList", new ArrayList<>(List.of("m1")));
        lists.add(group);
        lists.add(entry("m1", 32));
        lists.add(entry("m2", 32));
        lists.commit();
        assertEquals(3, lists.getWhitelist().size());
        lists.setType(3);
        assertTrue(lists.getWhitelist().isEmpty());
        lists.setType(5);
        assertNull(lists.getWhitelist());

        lists.setType(2);
        // Re-adding the group key with kind 7 leaves only m2: the group and the m1 named in its
        // pkgList extra are gone, and m2 reads state 0.
        lists.add(entry("group", 7));
        List<WhitelistInfo> left = lists.getWhitelist();
        assertEquals(1, left.size());
        assertEquals("m2", left.get(0).key);
        assertEquals(0, left.get(0).state);

        lists.setType(0);
        lists.add(entry("com.local", 0));
        lists.commit();
        assertEquals("com.local", lists.getWhitelist().get(0).packageName);
        // Type 1 stays empty after the type 0 commit, so the two types do not share a list.
        lists.setType(1);
        assertTrue(lists.getWhitelist().isEmpty());
    }
}
