/*
 * Checks what MyAnalytics sends by reading the hits the Tracker logs under its own tag. Screen
 * views need a non-empty name, and events leave out empty or negative fields.
 */
package org.cocos2dx.cpp;

import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.talmetec.MyAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class MyAnalyticsTest extends AppTest {

    /**
     * Each log line under Tracker.TAG is one hit, so the list shows exactly what was sent, in
     * order.
     */
    private static List<String> hits() {
        List<String> hits = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Tracker.TAG)) {
            hits.add(item.msg);
        }
        return hits;
    }

    @Test
    public void screenViewIsSentWithItsNameAndEmptyNamesAreIgnored() {
        start(true);
        // Both an empty and a null screen name must send no hit.
        MyAnalytics.sendAnalyticsView("");
        MyAnalytics.sendAnalyticsView(null);
        MyAnalytics.sendAnalyticsView("Menu");
        assertEquals(Arrays.asList("hit {screenName=Menu, type=screenview}"), hits());
    }

    @Test
    public void eventSendsOnlyItsNonEmptyFieldsAndNoNegativeValue() {
        start(true);
        // The empty action, null label and -1 are left out, so only category and type remain.
        MyAnalytics.sendAnalyticsEvent("game", "", null, -1);
        // The empty category is left out but a value of 0 is sent, so only negative values are
        // dropped.
        MyAnalytics.sendAnalyticsEvent("", "win", "level 3", 0);
        assertEquals(Arrays.asList("hit {category=game, type=event}",
                "hit {action=win, label=level 3, type=event, value=0}"), hits());
    }
}
