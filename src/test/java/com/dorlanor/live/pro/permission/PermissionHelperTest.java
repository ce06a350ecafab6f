/*
 * Drives LoginActivity to ask for the phone-state permission, feeds each possible answer to
 * onRequestPermissionsResult under request code 101 and checks the outcome. The @Before step
 * starts the test app server, prepares the host, denies the permission and taps the get-code
 * button, so every test starts from a pending request. A grant is judged by the toast that
 * follows, and a denial by the texts of the dialog shown. Whether the system would still show a
 * rationale picks between the two denial paths.
 */
package com.dorlanor.live.pro.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlanor.live.pro.Host;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.Start;
import com.dorlanor.live.pro.ui.Screens;
import com.dorlanor.live.pro.ui.activity.binding.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * PermissionHelper on LoginActivity's phone-state request (code 101): the @PermissionSuccess,
 * @PermissionFailed and @PermissionNever methods of that code run for the user's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    private static final String PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    private Application app;
    private LoginActivity login;

    @Before
    public void askForTheCode() throws Exception {
        // The success path sends a code request to this server, so it must be running before the
        // screen is built.
        stubs.server.AppServer.start(stubs.server.AppServer.configuredPort());
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app);
        // Denied up front so that tapping the code button requests the permission instead of going
        // straight on.
        shadowOf(app).denyPermissions(PHONE_STATE);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800138000");
        login.findViewById(R.id.btn_get_code).performClick();
        // Confirms the request was really made before any answer is fed back.
        assertEquals(PHONE_STATE, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
    }

    private String answer(int result) {
        login.onRequestPermissionsResult(101, new String[]{PHONE_STATE}, new int[]{result});
        // Moves the main looper's clock on by a second, so posted and delayed work, such as
        // showing the dialog, runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog shown = ShadowDialog.getLatestDialog();
        // Joins every text in the latest dialog with spaces, or gives an empty string when no
        // dialog exists or it is no longer showing.
        return shown != null && shown.isShowing() ? String.join(" ", Start.texts(shown.getWindow().getDecorView())) : "";
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Looks up the message view by id inside the toast's own view; a missing toast, view or
        // text yields an empty string.
        TextView text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.message);
        return text == null ? "" : text.getText().toString();
    }

    @Test
    public void grantedRunsTheSuccessMethodWhichAsksTheServerForTheCode() {
        // Granted in the app's shadow as well, so a later permission check agrees with the answer
        // given below.
        shadowOf(app).grantPermissions(PHONE_STATE);
        login.onRequestPermissionsResult(101, new String[]{PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});

        String obtained = login.getString(R.string.Successfully_obtained_verification_code);
        // The server's reply arrives asynchronously, so the test waits until the toast carries the
        // expected text.
        Screens.await(() -> obtained.equals(toast()));
        assertEquals(obtained, toast());
    }

    @Test
    public void deniedRunsTheFailedMethod() {
        // With a rationale still allowed, the denial counts as a plain refusal, and the dialog
        // must not offer to open the permission settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE_STATE, true);

        String dialog = answer(PackageManager.PERMISSION_DENIED);
        assertTrue(dialog.contains(login.getString(R.string.can_not_get_phone_state)));
        assertTrue(!dialog.contains(login.getString(R.string.open_permission)));
    }

    @Test
    public void deniedForGoodRunsTheNeverMethod() {
        // With no rationale after a denial, the refusal counts as permanent, which leads to the
        // dialog offering to open the permission settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE_STATE, false);

        assertTrue(answer(PackageManager.PERMISSION_DENIED).contains(login.getString(R.string.open_permission)));
    }
}
