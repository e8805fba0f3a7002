/*
 * Tests how VersionManager reads channel rules from the static VersionConfig.restrictionFlags map.
 * The Amazon entry is a semicolon-separated channel list matched by whole entry. The Deadline
 * entry maps channels to yyyy-MM-dd days. tearDown removes the Amazon entry and clears the
 * deadline map, because the map is static and would otherwise carry into other tests.
 */
package cn.norvavio.moffice.define;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import unnamed.VersionConfig;

public class VersionManagerTest {
    @After
    public void tearDown() {
        VersionConfig.restrictionFlags.remove("Amazon");
        ((Map<String, String>) VersionConfig.restrictionFlags.get("Deadline")).clear();
    }

    @Test
    public void channelListsMatchWholeEntriesOnly() {
        VersionConfig.restrictionFlags.put("Amazon", "en00001;cn00123");
        assertTrue(VersionManager.create("cn00123").isAmazon());
        assertTrue(VersionManager.create("en00001").isAmazon());
        // A suffix of an entry ("00123") and a prefix ("en0000") both fail, so matching is by
        // whole entry and not by substring; the empty channel fails as well.
        assertFalse(VersionManager.create("00123").isAmazon());
        assertFalse(VersionManager.create("en0000").isAmazon());
        assertFalse(VersionManager.create("").isAmazon());
    }

    @Test
    public void deadlinePassesFromItsDayOn() {
        Map<String, String> deadlines = (Map<String, String>) VersionConfig.restrictionFlags.get("Deadline");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date counts as passed, so the check includes the deadline day itself.
        deadlines.put("cn00777", day.format(new Date()));
        deadlines.put("cn00778", day.format(new Date(System.currentTimeMillis() + 3L * 24 * 3600 * 1000)));
        assertTrue(VersionManager.create("cn00777").isDeadlinePassed());
        assertFalse(VersionManager.create("cn00778").isDeadlinePassed());
        // A channel with no deadline entry is reported as not passed.
        assertFalse(VersionManager.create("cn00001").isDeadlinePassed());
    }
}
