package com.selvalio.baisexingqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Executors;

import cn.selvalio.entity.MyApplication;
import standin.Doctor;
import standin.StandInServer;

/** Job 4: verifying the real name, AuthenticationActivity → CertificationComplete → AddFriendsActivity. */
@RunWith(RobolectricTestRunner.class)
public class AccountVerifyTest extends AppTestSupport {

    /** A photo in the album: a JPEG file, as the picker hands it back. */
    private static Uri albumPhoto() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id_photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 180, 160));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void photoFromTheAlbumIsSentAndTheDoctorIsUnderReview() throws Exception {
        // The host's part: storage is mounted, so the app keeps its working folder; and AsyncTasks
        // left running by earlier tests in this JVM (the 60 s code countdowns on the serial
        // executor) do not hold up this screen's picture task.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ((MyApplication) RuntimeEnvironment.getApplication()).initStorage();
        AccountTest.logIn(AccountTest.UNVERIFIED, AccountTest.PASSWORD);
        AuthenticationActivity auth = launch(AuthenticationActivity.class);

        click(auth, R.id.paizhao);
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.tuku).performClick();
        Intent pick = shadowOf(auth).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(auth).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(albumPhoto()));
        final ImageView photo = (ImageView) auth.findViewById(R.id.paizhao);
        assertTrue(waitFor(() -> photo.getDrawable() != null));
        click(auth, R.id.tijiao);
        Intent done = nextStarted(auth);

        AccountTest.assertOpens(CertificationComplete.class, done);
        Doctor d = StandInServer.state().doctorByPhone(AccountTest.UNVERIFIED);
        assertEquals("2", d.approve);
        assertNotNull(StandInServer.state().uploads.get(d.picture1));
        CertificationComplete complete = launch(CertificationComplete.class, done);
        assertTrue(((TextView) complete.findViewById(R.id.tv_doctor_name)).getText().toString().contains(d.name));
        click(complete, R.id.dlu);
        AccountTest.assertOpens(AddFriendsActivity.class, shadowOf(complete).getNextStartedActivity());
    }
}
