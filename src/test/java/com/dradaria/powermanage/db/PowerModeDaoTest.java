/*
 * Checks PowerModeDao, the singleton over the stored power modes: the four seeded modes, a lookup
 * by id, the comparison of two modes and the detail rows of one. It also checks that inserting
 * under an existing id replaces that mode instead of adding one. The shared instance is closed
 * after each test so the next test gets a fresh one.
 */
package com.dradaria.powermanage.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PowerModeDaoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeDao() {
        PowerModeDao.getInstance(context).close();
    }

    @Test
    public void seedsFourModesAndComparesAndDetailsThem() {
        PowerModeDao dao = PowerModeDao.getInstance(context);
        assertEquals(4, dao.count());
        assertEquals(context.getString(com.dradaria.powermanage.R.string.limitation_power_mode), dao.findById("3").getTitle());

        // Comparing mode 2 with mode 3 is expected to list Brightness first, shown as old value,
        // arrow, new value. Mode 2 is automatic and mode 3 is 17%.
        List<Map> differences = dao.compareModes(context, "2", "3");
        Map first = differences.get(0);
        assertEquals("Brightness", first.get("item_title"));
        assertEquals("Automatic → 17%", first.get("dif_info"));

        // Mode 2's detail rows are expected to show brightness, then screen timeout. These are the
        // same values that choosing mode 2 applies in MainInfoTest.
        List<Map> details = dao.buildDetails(context, "2");
        assertEquals("Automatic", details.get(0).get("info"));
        assertEquals("30 seconds", details.get(1).get("info"));
    }

    @Test
    public void insertUnderAnIdReplacesThatMode() {
        PowerModeDao dao = PowerModeDao.getInstance(context);
        PowerMode snapshot = dao.findById("2");
        snapshot.setTitle("snapshot");
        // Inserting twice under id "1" checks that a repeated insert with the same id replaces the
        // row, so the count stays 4. Mode 2, the source of the copied object, is expected to keep
        // a non-empty title.
        dao.insert(snapshot, "1");
        dao.insert(snapshot, "1");
        assertEquals(4, dao.count());
        assertEquals("snapshot", dao.findById("1").getTitle());
        assertTrue(dao.findById("2").getTitle().length() > 0);
    }
}
