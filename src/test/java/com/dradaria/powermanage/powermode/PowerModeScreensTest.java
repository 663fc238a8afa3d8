/*
 * Exercises the power mode list, the differences dialog, mode deletion, the mode editor and the
 * time-window check under Robolectric. Modes live in the PowerModeDao database and the current id
 * lives in PowerModeManager, while the selected and auto-change ids sit in SharedPrefUtil keys.
 * Each test starts with mode 1 as current and closes the DAO afterwards. Extra modes are made by
 * copying mode 2 under a new title, and list rows are built straight from the list adapter, then
 * clicked or inspected by view id.
 */
package com.dradaria.powermanage.powermode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaria.powermanage.R;
import com.dradaria.powermanage.db.PowerMode;
import com.dradaria.powermanage.db.PowerModeDao;
import com.dradaria.powermanage.root.SharedPrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PowerModeScreensTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void startInModeOne() {
        // Mode 1 is current before every test, so tapping mode 2 counts as choosing a different
        // mode.
        PowerModeManager.setCurrentModeId("1");
    }

    @After
    public void closeDao() {
        PowerModeDao.getInstance(context).close();
    }

    private PowerModeActivity openList() {
        return Robolectric.buildActivity(PowerModeActivity.class).setup().get();
    }

    /**
     * Builds a fresh row for the position from the adapter, independent of what the list has laid
     * out.
     */
    private View row(PowerModeActivity activity, int position) {
        ListView list = activity.getListView();
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Copies mode 2's stored settings and inserts them under the given title; the DAO assigns the
     * id, which the later tests read as 5 and 6.
     */
    private void addMode(String title) {
        PowerMode mode = PowerModeDao.getInstance(context).findById("2");
        mode.setTitle(title);
        PowerModeDao.getInstance(context).insert(mode);
    }

    @Test
    public void listShowsEveryModeTheSelectionAndANewRow() {
        addMode("Night");
        SharedPrefUtil.putString(context, "selected_powermode", "2");
        PowerModeActivity activity = openList();
        // Preference 4 is the added mode and preference 5 is the new-mode row, six in all.
        assertEquals(6, PowerModeActivity.modeList.getPreferenceCount());
        assertEquals("Night", PowerModeActivity.modeList.getPreference(4).getTitle());
        assertEquals("new_mode", PowerModeActivity.modeList.getPreference(5).getKey());

        View original = row(activity, 1);
        // The rows use android.R.attr values as view ids. The first built-in row hides the name
        // view, the next shows it without the icon, and the user row at 5 shows the icon that the
        // delete test clicks.
        assertEquals(View.GONE, original.findViewById(android.R.attr.name).getVisibility());
        View optimum = row(activity, 2);
        assertEquals(View.VISIBLE, optimum.findViewById(android.R.attr.name).getVisibility());
        assertEquals(View.GONE, optimum.findViewById(android.R.attr.icon).getVisibility());
        View user = row(activity, 5);
        assertEquals(View.VISIBLE, user.findViewById(android.R.attr.icon).getVisibility());
        // Opening the list took the selected_powermode pref, 2, as the current id.
        assertEquals("2", PowerModeManager.getCurrentModeId());
    }

    @Test
    public void tappingAnotherModeShowsItsDifferencesAndOkAppliesIt() {
        PowerModeActivity list = openList();
        // Mode 1 is current, so tapping row 2 opens the differences dialog rather than the detail
        // dialog.
        row(list, 2).findViewById(android.R.attr.theme).performClick();
        Intent dif = shadowOf(list).getNextStartedActivity();
        assertEquals(ModeDifDialog.class.getName(), dif.getComponent().getClassName());

        ModeDifDialog dialog = Robolectric.buildActivity(ModeDifDialog.class, dif).setup().get();
        assertTrue(((ListView) dialog.findViewById(R.id.modediflistView)).getAdapter().getCount() > 0);
        dialog.findViewById(R.id.button_Ok1).performClick();

        ContentResolver resolver = context.getContentResolver();
        assertEquals("2", SharedPrefUtil.getString(context, "selected_powermode", null));
        // A default of -5 makes a missing setting fail instead of matching by chance.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -5));
        assertEquals(30000, Settings.System.getLong(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0));
        assertTrue(dialog.isFinishing());

        // Mode 2 is now current, so the same tap opens the detail dialog instead.
        row(list, 2).findViewById(android.R.attr.theme).performClick();
        assertEquals(CurrentModeDetailDialog.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingAModeShiftsLaterIdsAndTheSavedIds() {
        addMode("Five");
        addMode("Six");
        PowerModeManager.setCurrentModeId("6");
        SharedPrefUtil.putString(context, "selected_powermode", "6");
        SharedPrefUtil.putString(context, "auto_changemode_premode", "6");
        SharedPrefUtil.putString(context, "lowpower_changemode_aftermode", "5");
        SharedPrefUtil.putString(context, "timeing_changemode_aftermode", "3");
        PowerModeActivity activity = openList();

        // Deletes the mode titled Five, id 5, and then confirms with the negative button.
        row(activity, 5).findViewById(android.R.attr.icon).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PowerModeDao dao = PowerModeDao.getInstance(context);
        assertEquals(5, dao.count());
        // Ids above the deleted one drop by one, so Six moves from 6 to 5, and so do the prefs and
        // the current id that held 6. The lowpower pref held the deleted 5 and falls back to 1,
        // while 3, below the deleted id, is kept.
        assertEquals("Six", dao.findById("5").getTitle());
        assertEquals("5", PowerModeManager.getCurrentModeId());
        assertEquals("5", SharedPrefUtil.getString(context, "selected_powermode", null));
        assertEquals("5", SharedPrefUtil.getString(context, "auto_changemode_premode", null));
        assertEquals("1", SharedPrefUtil.getString(context, "lowpower_changemode_aftermode", null));
        assertEquals("3", SharedPrefUtil.getString(context, "timeing_changemode_aftermode", null));
        // The last broadcast sent is the mode-number change.
        assertEquals("com.android.powermode.changemodenum", shadowOf(context).getBroadcastIntents().get(shadowOf(context).getBroadcastIntents().size() - 1).getAction());
    }

    @Test
    public void newAndEditedModesAreStored() {
        Intent add = new Intent(context, ModeEditActivity.class).putExtra("modifyoradd", "add");
        ModeEditActivity editor = Robolectric.buildActivity(ModeEditActivity.class, add).setup().get();
        EditText name = (EditText) editor.findViewById(R.id.mode_name);
        // Four stored modes leave Custom mode 1 free as the default name, and the saved mode
        // becomes id 5.
        assertEquals("Custom mode 1", name.getText().toString());
        name.setText("");
        editor.findViewById(R.id.btn_ok).performClick();
        // An empty name shows the no_mode_name toast and keeps the editor open.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView_toast);
        assertEquals(context.getString(R.string.no_mode_name), toast.getText().toString());
        assertFalse(editor.isFinishing());
        name.setText("Reading");
        editor.findViewById(R.id.btn_ok).performClick();
        assertEquals("Reading", PowerModeDao.getInstance(context).findById("5").getTitle());

        // Modify edits the current mode, which is 5 here.
        PowerModeManager.setCurrentModeId("5");
        PowerModeManager.setLastModeId("5");
        Intent modify = new Intent(context, ModeEditActivity.class).putExtra("modifyoradd", "modify");
        editor = Robolectric.buildActivity(ModeEditActivity.class, modify).setup().get();
        name = (EditText) editor.findViewById(R.id.mode_name);
        assertEquals("Reading", name.getText().toString());
        name.setText("Reading at night");
        editor.findViewById(R.id.btn_ok).performClick();
        assertEquals("Reading at night", PowerModeDao.getInstance(context).findById("5").getTitle());
        // Saving the edit also stored 5 as auto_changemode_premode.
        assertEquals("5", SharedPrefUtil.getString(context, "auto_changemode_premode", null));

        // seven modes under the default names still leave a name for the eighth
        addMode("Custom mode 6");
        addMode("Custom mode 7");
        for (int i = 1; i <= 5; i++) {
            PowerMode mode = PowerModeDao.getInstance(context).findById(String.valueOf(i));
            mode.setTitle("Custom mode " + i);
            PowerModeDao.getInstance(context).update(mode, String.valueOf(i));
        }
        editor = Robolectric.buildActivity(ModeEditActivity.class, add).setup().get();
        assertEquals("Custom mode 8", ((EditText) editor.findViewById(R.id.mode_name)).getText().toString());
    }

    private static java.util.Date at(int hour) {
        // Only the hour varies between calls; milliseconds are left from the current time, far too
        // small to matter against whole-hour gaps.
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.MAY, 4, hour, 0, 0);
        return calendar.getTime();
    }

    @Test
    public void aWindowOverMidnightHoldsTheNightHoursOnly() {
        // A start after the end means the window wraps past midnight, so 22 to 7 holds 23 and 3
        // but not 12, while 9 to 17 holds 12 and not 20.
        assertTrue(PowerModeManager.isInTimeRange(at(22), at(7), at(23)));
        assertTrue(PowerModeManager.isInTimeRange(at(22), at(7), at(3)));
        assertFalse(PowerModeManager.isInTimeRange(at(22), at(7), at(12)));
        assertTrue(PowerModeManager.isInTimeRange(at(9), at(17), at(12)));
        assertFalse(PowerModeManager.isInTimeRange(at(9), at(17), at(20)));
    }
}
