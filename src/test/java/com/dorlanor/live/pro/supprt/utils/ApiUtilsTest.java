/*
 * Runs screens that call ApiUtils against the test app server and checks what each screen ends up
 * showing or doing. The @Before step restarts the server so its data is back to the seed, prepares
 * the host, and sets the phone number and device id. Each test sets its own token, since the seed
 * user's token is accepted and an unknown one is refused. Replies arrive asynchronously, so every
 * check waits through Screens.await before it reads texts, toasts or started activities.
 */
package com.dorlanor.live.pro.supprt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dorlanor.live.pro.Host;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.Start;
import com.dorlanor.live.pro.ui.Screens;
import com.dorlanor.live.pro.ui.activity.CommentActivity;
import com.dorlanor.live.pro.ui.activity.DialogActivity;
import com.dorlanor.live.pro.ui.activity.photo.PhotoAlumNewActivity;
import com.dorlanor.live.pro.ui.activity.photo.RecorderActivity;
import com.dorlanor.live.pro.ui.activity.user.ChangeNewPhoneNumActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** ApiUtils' requests reach the app-server stand-in and their answers reach the screens that asked. */
@RunWith(RobolectricTestRunner.class)
public class ApiUtilsTest {

    private Application app;

    @Before
    public void signedIn() throws Exception {
        // Stopped before it is started, so each test sees the server's data as first loaded and
        // not what an earlier test changed.
        stubs.server.AppServer.stop(); // a fresh server: the seed's data
        stubs.server.AppServer.start(stubs.server.AppServer.configuredPort());
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app);
        // Cleared so that a forced logout triggered by a refused token is not skipped as the first
        // one after a sign-in.
        MyLiveApplication.justLoggedIn = false;
        PhoneUtils.setPhoneNum("13800138000");
        PhoneUtils.setImei("860000000000001");
    }

    @Test
    public void theCloudRecorderDayListShowsTheServersDays() {
        PhoneUtils.setToken("seed-token-13800138000"); // the seed user's session
        // The recorder screen asks for its day list on creation, so the request is already under
        // way when setup returns.
        Activity recorder = Robolectric.buildActivity(RecorderActivity.class).setup().get();

        // Start.texts gathers the texts under the window's root view; once the first day has
        // appeared, the second is checked at once.
        assertTrue(Screens.await(() -> Start.texts(recorder.getWindow().getDecorView()).contains("2026-12-17")));
        assertTrue(Start.texts(recorder.getWindow().getDecorView()).contains("2026-12-16"));
    }

    @Test
    public void aRejectedSessionClearsTheTokenAndOpensTheForcedLogoutDialog() {
        // The server does not know this token, so the album screen's request is refused as a dead
        // session.
        PhoneUtils.setToken("token-the-server-no-longer-knows");
        Activity album = Robolectric.buildActivity(PhotoAlumNewActivity.class,
                new Intent(app, PhotoAlumNewActivity.class).putExtra("type", 14)).setup().get();

        // peekNextStartedActivity looks without removing, so getNextStartedActivity below still
        // returns the same intent.
        assertTrue(Screens.await(() -> shadowOf(album).peekNextStartedActivity() != null));
        Intent next = shadowOf(album).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), next.getComponent().getClassName());
        // The refused session has also emptied the stored token.
        assertEquals("", PhoneUtils.getToken());

        // Launching the intent the app queued shows the forced-logout dialog.
        Robolectric.buildActivity(DialogActivity.class, next).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void thePhoneNumberChangesWithTheCodeTextedToTheNewNumber() {
        PhoneUtils.setToken("seed-token-13800138000");
        ChangeNewPhoneNumActivity change = Robolectric.buildActivity(ChangeNewPhoneNumActivity.class).setup().get();
        // The first fragment is the old-number step; its view holds the fields filled in next.
        View old = change.getSupportFragmentManager().getFragments().get(0).getView();
        ((EditText) old.findViewById(R.id.et_phone_num)).setText("13800138000");
        old.findViewById(R.id.get_verify_code).performClick();
        assertTrue(Screens.await(() -> ShadowToast.getLatestToast() != null)); // the code is texted to the old number
        ((EditText) old.findViewById(R.id.et_verify_code)).setText("246810");
        old.findViewById(R.id.tv_next).performClick();
        // Confirming the old number adds the new-number step as a second fragment.
        assertTrue(Screens.await(() -> change.getSupportFragmentManager().getFragments().size() == 2));

        View fresh = change.getSupportFragmentManager().getFragments().get(1).getView();
        ((EditText) fresh.findViewById(R.id.et_new_phone_num)).setText("13900139000");
        // Reset so that the wait below sees the toast from the new number's request and not the
        // earlier one.
        ShadowToast.reset();
        fresh.findViewById(R.id.get_new_verify_code).performClick();
        assertTrue(Screens.await(() -> ShadowToast.getLatestToast() != null)); // and to the new one
        ((EditText) fresh.findViewById(R.id.et_verify_code)).setText("246810");
        // The same code is entered in both steps, and the test expects the server to accept it for
        // each number.
        fresh.findViewById(R.id.tv_complete).performClick();

        // Success shows up as PhoneUtils holding the new number, and the screen then finishes.
        assertTrue(Screens.await(() -> "13900139000".equals(PhoneUtils.getPhoneNum())));
        assertTrue(change.isFinishing());
    }

    @Test
    public void aPublishedPicturesCommentsList() {
        // Opened as from the map for the published item with id 1001 and type 1.
        Activity comments = Robolectric.buildActivity(CommentActivity.class, new Intent(app, CommentActivity.class)
                .putExtra("from", CommentActivity.MAP_SOURCE).putExtra("pub_id", "1001").putExtra("type", 1)).setup().get();
        // The comment list loads only after the location row is tapped.
        comments.findViewById(R.id.ll_location).performClick(); // from the map to the comment list

        assertTrue(Screens.await(() -> Start.texts(comments.getWindow().getDecorView()).contains("Beautiful!")));
    }

    @Test
    public void aReplyShowsItsQuoteAndTimeAndASecondLikeOfACommentIsRefused() throws Exception {
        PhoneUtils.setToken("seed-token-13800138000");
        Activity comments = Robolectric.buildActivity(CommentActivity.class, new Intent(app, CommentActivity.class)
                .putExtra("from", CommentActivity.MAP_SOURCE).putExtra("pub_id", "1001").putExtra("type", 1)).setup().get();
        comments.findViewById(R.id.ll_location).performClick();
        assertTrue(Screens.await(() -> Start.texts(comments.getWindow().getDecorView()).contains("Beautiful!")));
        // The steps run in order through Start.tap and end with the send button, which posts a
        // reply to the comment.
        for (String tap : new String[]{"Reply", "dialog_reply_etContent=Thanks, Wu", "btn_send"}) Start.tap(comments, tap); // to Wu's comment
        assertTrue(Screens.await(() -> Start.texts(comments.getWindow().getDecorView()).contains("Thanks, Wu")));
        java.util.List<String> texts = Start.texts(comments.getWindow().getDecorView()); // a row: quote (name, content), like, Reply, content, name, likes, time
        int at = texts.indexOf("Thanks, Wu");
        // Following that row layout, the quoted name and content sit four and three places before
        // the reply's own text.
        assertEquals(java.util.Arrays.asList("Wu", "Beautiful!"), texts.subList(at - 4, at - 2));
        // The time sits three places after the reply's text and must read as month-day then
        // hour:minute, two digits each.
        assertTrue(texts.get(at + 3).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        // The first like is accepted and the second of the same comment refused, each shown as a
        // toast whose text the loop waits for in turn.
        for (String toast : new String[]{"like success", "Can not repeat the like"}) {
            Start.tap(comments, "like"); // Wu's comment, twice
            // ShadowToast keeps the latest toast, so the wait ends once that toast's view contains
            // the expected text.
            assertTrue(Screens.await(() -> ShadowToast.getLatestToast() != null && Start.texts(ShadowToast.getLatestToast().getView()).contains(toast)));
        }
    }

    @Test
    public void aLikeOfAPostOpenedFromTheMapCountsOneMore() {
        PhoneUtils.setToken("seed-token-13800138000");
        Activity post = Robolectric.buildActivity(CommentActivity.class, new Intent(app, CommentActivity.class)
                .putExtra("from", CommentActivity.MAP_SOURCE).putExtra("pub_id", "1002").putExtra("type", 2)).setup().get();
        // Opened as from the map for the item with id 1002 and type 2.
        assertTrue(Screens.await(() -> Start.texts(post.getWindow().getDecorView()).contains("Morning traffic"))); // Wu's, liked once

        post.findViewById(R.id.ll_praise).performClick();
        // The one earlier like plus this one gives the count shown as like(2).
        assertTrue(Screens.await(() -> Start.texts(post.getWindow().getDecorView()).contains("like(2)")));
    }
}
