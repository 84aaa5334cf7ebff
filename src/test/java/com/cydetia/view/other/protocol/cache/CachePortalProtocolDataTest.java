/*
 * Checks, under Robolectric, how CachePortalProtocolData keeps data per portal and person: the
 * full and to-show protocol lists, the agreed state tied to a dialog version, the force flag and
 * the dialog texts. The tests read lists back through ProtocolUtil and flatten them to
 * "id:version" strings, so one assertEquals checks both order and content. The assertions on unset
 * values depend on Robolectric starting every test with empty preferences.
 */
package com.cydetia.view.other.protocol.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cydetia.mobile.android.base.BaseApplication;
import com.cydetia.view.other.protocol.ProtocolUtil;
import com.cydetia.view.other.protocol.dto.ParamObject;
import com.cydetia.view.other.protocol.dto.Protocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CachePortalProtocolDataTest {

    /**
     * ProtocolUtil reads through the same getInstance, so the test's writes and the lists it reads
     * back meet in one store.
     */
    private final CachePortalProtocolData cache = CachePortalProtocolData.getInstance();

    /** An agLists as the server sends it, from "id:version" items. */
    private static List<Map<String, Object>> agLists(String... items) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String item : items) {
            Map<String, Object> map = new HashMap<>();
            // Every item must contain a colon; "a:1" becomes {id=a, version=1}, with both values
            // kept as strings.
            map.put("id", item.split(":")[0]);
            map.put("version", item.split(":")[1]);
            list.add(map);
        }
        return list;
    }

    /** The protocols of one slot as "id:version" items. */
    private static String slot(ParamObject paramObject, boolean immediatelyValid) {
        StringBuilder items = new StringBuilder();
        // An unset slot gives an empty list, so the result is then "".
        for (Protocol protocol : ProtocolUtil.listPortalProtocol(paramObject, immediatelyValid)) {
            // Items are joined by single spaces, so a:1 then b:1 gives "a:1 b:1"; the expected
            // strings therefore also pin the order.
            items.append(items.length() == 0 ? "" : " ").append(protocol.getId()).append(':').append(protocol.getVersion());
        }
        return items.toString();
    }

    @Test
    public void appStartsWithTheManifestsApplication() {
        // BaseApplication must be the application Robolectric creates, since
        // BaseApplication.getContext() stays null until its onCreate runs.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        assertEquals("ydj", new ParamObject().getAppName());
    }

    @Test
    public void mergesFetchedListsIntoTheFullAndTheToShowSlots() {
        ParamObject paramObject = new ParamObject().setPortalID("p1").setPersonID("u1");
        // A first merge into empty slots puts the fetched list, unchanged, into both slots.
        cache.cacheAndReplaceProtocolJsonData(agLists("a:1", "b:1"), paramObject);
        assertEquals("a:1 b:1", slot(paramObject, false));
        assertEquals("a:1 b:1", slot(paramObject, true));

        // Not agreed yet: the earlier list stays to be shown, with the changes on top.
        cache.cacheAndReplaceProtocolJsonData(agLists("c:1"), paramObject);
        assertEquals("a:1 b:1 c:1", slot(paramObject, false));
        assertEquals("a:1 b:1 c:1", slot(paramObject, true));

        // Agreed: only the new changes are to be shown.
        cache.cacheState(paramObject, CachePortalProtocolData.STATE_YES);
        // With STATE_YES cached, a:2 replaces a:1 in the full list at the end, after b and c,
        // while the to-show slot holds only that change.
        cache.cacheAndReplaceProtocolJsonData(agLists("a:2"), paramObject);
        assertEquals("b:1 c:1 a:2", slot(paramObject, false));
        assertEquals("a:2", slot(paramObject, true));

        // A removal resets the to-show slot to the whole merged list.
        cache.cacheAndReplaceProtocolJsonData(agLists("b:-1"), paramObject);
        // b drops out of the full list, leaving c:1 a:2, and that whole list becomes the to-show
        // slot too.
        assertEquals("c:1 a:2", slot(paramObject, false));
        assertEquals("c:1 a:2", slot(paramObject, true));

        // Lists are kept per person: u2 on the same portal sees nothing of u1's lists.
        assertEquals("", slot(new ParamObject().setPortalID("p1").setPersonID("u2"), false));
    }

    @Test
    public void keepsTheAnswerPerDialogVersion() {
        ParamObject paramObject = new ParamObject().setPortalID("p1");
        // Before any answer is cached, the state reads as STATE_NO.
        assertEquals(CachePortalProtocolData.STATE_NO, cache.readState(paramObject));
        cache.cacheState(paramObject, CachePortalProtocolData.STATE_YES);
        assertEquals(CachePortalProtocolData.STATE_YES, cache.readState(paramObject));

        // Raising the dialog version from 0 to 1 stops the earlier STATE_YES from counting, so the
        // state reads STATE_NO again; p2 keeps its own version 0.
        cache.increaseDialogVersion(paramObject);
        assertEquals(1, cache.readDialogVersion(paramObject));
        assertEquals(CachePortalProtocolData.STATE_NO, cache.readState(paramObject));
        assertEquals(0, cache.readDialogVersion(new ParamObject().setPortalID("p2")));
    }

    @Test
    public void keepsTheForceFlagInTheAppsStore() {
        ParamObject paramObject = new ParamObject().setPortalID("p1");
        // The force flag reads "0" when it was never set.
        assertEquals("0", cache.readForceFlag(paramObject));
        cache.cacheForceFlag(paramObject, "1");
        assertEquals("1", cache.readForceFlag(paramObject));
        // The flag must be in the SharedPreferences file named by getSpName(), checked through the
        // application rather than through the cache's own reader.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(cache.getSpName(), Context.MODE_PRIVATE)
                .getAll().containsValue("1"));
    }

    @Test
    public void keepsTheDialogTexts() {
        // Dialog texts are keyed by a constant alone, with no ParamObject, and read as null until
        // set.
        assertNull(cache.readPortalLProtocolTitleAndPartsContent(CachePortalProtocolData.PORTAL_PROTOCOL_DIALOG_TEXT_TITLE));
        cache.cachePortalLProtocolTitleAndPartsContent(CachePortalProtocolData.PORTAL_PROTOCOL_DIALOG_TEXT_TITLE, "Terms");
        assertEquals("Terms", cache.readPortalLProtocolTitleAndPartsContent(CachePortalProtocolData.PORTAL_PROTOCOL_DIALOG_TEXT_TITLE));
    }
}
