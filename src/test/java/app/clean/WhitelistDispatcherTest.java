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
        lists.removeAt(2);
        WhitelistInfo group = entry("group", 32);
        group.extras = new Bundle();
        group.extras.putStringArrayList("pkgList", new ArrayList<>(List.of("m1")));
        lists.add(group);
        lists.add(entry("m1", 32));
        lists.add(entry("m2", 32));
        lists.size();
        assertEquals(3, lists.getWhitelist().size());
        lists.removeAt(3);
        assertTrue(lists.getWhitelist().isEmpty());
        lists.removeAt(5);
        assertNull(lists.getWhitelist());

        lists.removeAt(2);
        lists.add(entry("group", 7));
        List<WhitelistInfo> left = lists.getWhitelist();
        assertEquals(1, left.size());
        assertEquals("m2", left.get(0).key);
        assertEquals(0, left.get(0).state);

        lists.removeAt(0);
        lists.add(entry("com.local", 0));
        lists.size();
        assertEquals("com.local", lists.getWhitelist().get(0).packageName);
        lists.removeAt(1);
        assertTrue(lists.getWhitelist().isEmpty());
    }
}
