/*
 * Walks the real-name verification flow. AuthenticationActivity picks a photo from the album
 * through a chooser dialog, shows it cropped to 3:4 and submits it. The tests then check that the
 * server set approve to "2" and stored a JPEG upload, and that CertificationComplete leads on to
 * AddFriendsActivity. albumPhoto writes a real JPEG to the cache, so the picker's answer points at
 * a readable file. serialQueueDone lets a test wait for the picture task on the process-wide
 * serial AsyncTask queue. The second test destroys and recreates the screen between the pick and
 * its result.
 */
package com.selvalio.baisexingqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;

import cn.selvalio.entity.MyApplication;
import standin.Doctor;
import standin.StandInServer;

/** Verifying the real name, AuthenticationActivity → CertificationComplete → AddFriendsActivity. */
@RunWith(RobolectricTestRunner.class)
public class AccountVerifyTest extends AccountTestBase {

    /** A photo in the album: a JPEG file, as the picker hands it back. */
    private static Uri albumPhoto() throws Exception {
        // The file is overwritten on each call, so both tests hand back the same path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id_photo.jpg");
        // The source is already 3:4, since 4·600 = 3·800 = 2400, so the crop keeps that ratio at
        // any scale.
        Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 180, 160));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /** Waits until the AsyncTasks queued so far on the app's serial queue (AsyncTask.execute) have run. */
    private static boolean serialQueueDone() {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs its tasks one at a time in order, so this countdown runs only after
        // every AsyncTask queued before it has ended.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        return waitFor(() -> done.getCount() == 0);
    }

    @Test
    public void photoFromTheAlbumRightAfterRegisteringIsSentAndTheDoctorIsUnderReview() throws Exception {
        // As in the app: the AsyncTasks on the process's own executors, a code countdown running.
        ShadowPausedAsyncTask.overrideExecutor(null);
        DocRegisterActivity reg = launch(DocRegisterActivity.class);
        type(reg, R.id.phone, "13900000008");
        click(reg, R.id.varify_btn);
        // Waiting for the code ensures its countdown task is already running before the picture
        // task is queued behind it.
        assertTrue(waitFor(() -> StandInServer.state().securityCode("13900000008") != null));
        // The host's part: storage is mounted, so the app keeps its working folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ((MyApplication) RuntimeEnvironment.getApplication()).initStorage();
        // The unverified doctor's login gives AuthenticationActivity an account to submit for.
        AccountTest.logIn(AccountTest.UNVERIFIED, AccountTest.PASSWORD);
        AuthenticationActivity auth = launch(AuthenticationActivity.class);

        click(auth, R.id.paizhao);
        // The photo button opens a dialog, and its album entry is what starts the pick Intent.
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.tuku).performClick();
        Intent pick = shadowOf(auth).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // receiveResult delivers the album's answer with the JPEG's file Uri as data, as the
        // picker would.
        shadowOf(auth).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(albumPhoto()));
        // The photo shows before its Base64 text is made: wait for the picture task to end.
        assertTrue(serialQueueDone());
        // the photo, cropped to 3:4, in place of the upload placeholder
        Bitmap shown = ((BitmapDrawable) ((ImageView) auth.findViewById(R.id.paizhao)).getDrawable()).getBitmap();
        // Width to height must be exactly 3:4; for example a 300×400 bitmap passes, since 4·300 =
        // 3·400 = 1200.
        assertEquals(4 * shown.getWidth(), 3 * shown.getHeight());
        click(auth, R.id.tijiao);
        Intent done = nextStarted(auth);

        AccountTest.assertOpens(CertificationComplete.class, done);
        Doctor d = StandInServer.state().doctorByPhone(AccountTest.UNVERIFIED);
        // The submit leaves the doctor's approve field on the server set to "2".
        assertEquals("2", d.approve);
        byte[] stored = StandInServer.state().uploads.get(d.picture1);
        assertEquals((byte) 0xFF, stored[0]); // the JPEG that the screen made from the photo
        assertEquals((byte) 0xD8, stored[1]);
        CertificationComplete complete = launch(CertificationComplete.class, done);
        // The completion screen shows the name from the doctor's server record.
        assertTrue(((TextView) complete.findViewById(R.id.tv_doctor_name)).getText().toString().contains(d.name));
        click(complete, R.id.dlu);
        AccountTest.assertOpens(AddFriendsActivity.class, shadowOf(complete).getNextStartedActivity());
    }

    @Test
    public void aPhotoPickedWhileTheScreenWasRecreatedShowsAndIsSent() throws Exception {
        // Unlike the first test, the AsyncTasks keep the per-test executor set by AccountTestBase.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ((MyApplication) RuntimeEnvironment.getApplication()).initStorage();
        AccountTest.logIn(AccountTest.UNVERIFIED, AccountTest.PASSWORD);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AuthenticationActivity.class);
        // Built with a controller rather than launch, so its lifecycle can be driven through to
        // destruction below.
        ActivityController<AuthenticationActivity> before = Robolectric.buildActivity(AuthenticationActivity.class, open).setup();
        click(before.get(), R.id.paizhao);
        ShadowDialog.getLatestDialog().findViewById(R.id.tuku).performClick();
        // The request code comes from the first instance; the recreated instance must accept a
        // result that carries it.
        ShadowActivity.IntentForResult pick = shadowOf(before.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, shadowOf(before.get()).getNextStartedActivity().getAction());

        // The system ends the screen while the album is in front, and makes it anew for the answer.
        Bundle saved = new Bundle();
        // The recreated screen is set up only from this Bundle, so anything it needs about the
        // pending pick has to survive here.
        before.pause().stop().saveInstanceState(saved).destroy();
        final AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class, open).setup(saved).get();
        // The result goes to the new instance only; the destroyed one never sees it.
        shadowOf(auth).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(albumPhoto()));

        final ImageView photo = (ImageView) auth.findViewById(R.id.paizhao);
        // The photo may show asynchronously here, so the test polls until the submit button is
        // enabled and a 3:4 bitmap is shown.
        assertTrue(waitFor(() -> auth.findViewById(R.id.tijiao).isEnabled() && photo.getDrawable() instanceof BitmapDrawable
                && 4 * ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth()
                        == 3 * ((BitmapDrawable) photo.getDrawable()).getBitmap().getHeight()));
        click(auth, R.id.tijiao);
        AccountTest.assertOpens(CertificationComplete.class, nextStarted(auth));
        assertEquals("2", StandInServer.state().doctorByPhone(AccountTest.UNVERIFIED).approve);
    }
}
