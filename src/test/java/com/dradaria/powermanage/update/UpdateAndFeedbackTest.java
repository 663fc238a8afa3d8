package com.dradaria.powermanage.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dradaria.powermanage.DownNewVersionActivity;
import com.dradaria.powermanage.R;
import com.dradaria.powermanage.maininfo.UserFeedbackActivity;
import com.dradaria.powermanage.standin.UpdateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
// The stand-in server's TLS is the JDK's own, which Robolectric's Conscrypt would displace.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UpdateAndFeedbackTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private UpdateServer server;

    @Before
    public void startServer() throws Exception {
        // A new server per test, stopped in @After, so the next test can bind the same two ports
        // again.
        server = new UpdateServer(folder.getRoot()).start(80, 443);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The verCode written here is what UpdateChecker compares with the code it is constructed
     * with.
     */
    private void publish(int verCode) throws Exception {
        Files.write(new File(folder.getRoot(), "ver.info").toPath(),
                ("{\"appname\":\"PowerManage\",\"apkname\":\"PowerManage.apk\",\"verName\":\"2.0\",\"verCode\":" + verCode + "}").getBytes());
    }

    /**
     * Gives up after at most 100 rounds of 50 ms, about five seconds, and returns quietly. A
     * result that never arrives therefore shows up as the assertion after the call failing.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Running pending main-thread work is what lets callbacks posted from background
            // threads show their dialog or toast.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String toastText() {
        // Throws NullPointerException if no toast has been shown yet.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView_toast)).getText().toString();
    }

    @Test
    public void aNewerVersionOpensTheDialogAndAnEqualOneSaysSo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // online through a wired network
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        // The server offers code 2 and the checker is built with 1, so the newer version leads to
        // the update dialog.
        publish(2);
        new UpdateChecker(activity, 1).checkUpdate();
        await(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.update_version_title), shadowOf(dialog).getTitle().toString());
        // The positive button starts DownNewVersionActivity. The looper is idled so the work
        // posted by the click runs before the next started activity is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownNewVersionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Code 1 against 1 is not newer, so the checker shows the "already up to date" toast
        // instead of a dialog. This await works only because the first half showed no toast; an
        // earlier toast would end the wait at once.
        publish(1);
        new UpdateChecker(activity, 1).checkUpdate();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.update_version_alreadyrefresh), toastText());
    }

    @Test
    public void theDownloadSavesThePackageAndOpensTheInstaller() throws Exception {
        // Cycling byte values 0 to 255 means a truncated, padded or reordered copy fails the array
        // comparison.
        byte[] apk = new byte[10000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        Files.write(new File(folder.getRoot(), "PowerManage.apk").toPath(), apk);
        // Marked mounted so the download is written to external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DownNewVersionActivity activity = Robolectric.buildActivity(DownNewVersionActivity.class).setup().get();
        // The activity finishes itself once the download is saved and the installer is started.
        await(activity::isFinishing);
        // The saved name differs from the server's PowerManage.apk, so both names are fixed by
        // this test.
        File saved = new File(Environment.getExternalStorageDirectory(), "download/NubiaPowerManage.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        // The server records each request as its scheme and path, which shows the download went
        // over https to that path.
        assertTrue(server.requests.contains("https /app/apk/beanApp/PowerManage/PowerManage.apk"));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /**
     * Fills the two fields and presses send, returning at once without waiting for any network
     * result.
     */
    private UserFeedbackActivity feedback(String description, String email) {
        UserFeedbackActivity activity = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editDescripter)).setText(description);
        ((EditText) activity.findViewById(R.id.editEmail)).setText(email);
        activity.findViewById(R.id.send).performClick();
        return activity;
    }

    @Test
    public void feedbackIsPostedWithItsFields() throws Exception {
        UserFeedbackActivity activity = feedback("Battery drains at night", "user@mail.example");
        // The activity finishes only after a successful post, so waiting for it also waits for the
        // server's reply.
        await(activity::isFinishing);
        assertEquals(activity.getString(R.string.user_feedback_success), toastText());
        String posted = new String(Files.readAllBytes(new File(folder.getRoot(), "feedback.log").toPath()));
        assertTrue(posted.contains("content=Battery drains at night"));
        assertTrue(posted.contains("email=user@mail.example"));
        assertTrue(posted.contains("package_name=com.dradaria.powermanage"));
        assertTrue(posted.contains("app_version=1.0"));
    }

    @Test
    public void anEmptyDescriptionOrABadAddressIsNotSent() throws Exception {
        // A description of only spaces counts as empty. The warning toast is read straight away,
        // so these checks run without a network round trip.
        UserFeedbackActivity activity = feedback("  ", "");
        assertEquals(activity.getString(R.string.feedback_no_content), toastText());
        activity = feedback("Crash on start", "not-an-address");
        assertEquals(activity.getString(R.string.user_feedback_email_not_right), toastText());
        // Gives a post that should not have started time to reach the server before the absence of
        // feedback.log is checked.
        Thread.sleep(200);
        assertFalse(new File(folder.getRoot(), "feedback.log").exists());
        // After a rejected form the screen stays open for correction.
        assertFalse(activity.isFinishing());
    }
}
