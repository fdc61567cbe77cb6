/*
 * Follows real-person verification across two pages. RealPersonVerifyActivity starts
 * CustomCameraActivity for a result and forwards the returned photo path to
 * RealPersonVerifySubmitActivity. That page uploads the photo using the getOssCfg answer and then
 * sends uploadUserAuthData. The "fromActivity" extra is carried along, and with
 * VerifyCentreActivity the submit page ends by starting VerifyCentreActivity. Each test starts
 * with Seen.login, so user 1001 and an empty click map are in place.
 */
package zyxd.ycm.live.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.dravario.ku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTests;
import zyxd.ycm.live.data.CacheData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J87 real-person verification: the camera shot goes on to the submit page, which won't submit without an uploaded photo. */
@RunWith(RobolectricTestRunner.class)
public class RealPersonVerifyActivityTest {

    @Test
    public void theCameraShotOpensTheSubmitPageWithThePhotoAndItsOrigin() {
        Seen.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RealPersonVerifyActivity.class)
                .putExtra("fromActivity", "VerifyCentreActivity");
        RealPersonVerifyActivity activity = AppTests.open(RealPersonVerifyActivity.class, open);

        activity.findViewById(R.id.start_verify_button).performClick();
        // The camera is started for a result, so it is read from Robolectric's for-result record
        // rather than through AppTests.nextStarted.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CustomCameraActivity.class.getName(), camera.getComponent().getClassName());

        // Delivers an OK result with a "path" extra; the page must copy that path into
        // "verifyPhotoPathLocal" of the submit intent and keep the fromActivity it was opened
        // with.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("path", "/sdcard/face.jpg"));
        Intent submit = AppTests.nextStarted(activity);
        assertEquals(RealPersonVerifySubmitActivity.class.getName(), submit.getComponent().getClassName());
        assertEquals("/sdcard/face.jpg", submit.getStringExtra("verifyPhotoPathLocal"));
        assertEquals("VerifyCentreActivity", submit.getStringExtra("fromActivity"));
    }

    @Test
    public void theSubmitPageAsksForTheVerifyPhotoBeforeSubmitting() {
        Seen.login();
        CacheData.INSTANCE.setMAvatarReview("http://img/me.png");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RealPersonVerifySubmitActivity.class)
                .putExtra("verifyPhotoPathLocal", "").putExtra("fromActivity", "VerifyCentreActivity");
        RealPersonVerifySubmitActivity activity = AppTests.open(RealPersonVerifySubmitActivity.class, open);

        activity.findViewById(R.id.sure_verify_button).performClick();
        assertEquals("请上传认证照片", Seen.toast());
        // The button is still clickable after the refusal, so the user can try again.
        assertTrue(activity.findViewById(R.id.sure_verify_button).isClickable());
    }

    @Test
    public void theUploadedPhotoIsSubmittedForComparisonAndReturnsToTheCentre() throws Exception {
        Seen.login();
        CacheData.INSTANCE.setMAvatarReview("http://img/me.png");
        java.util.Map<String, String> answers = new java.util.HashMap<>();
        // Reuses the storage config answer from VideoSureActivityTest for the upload step.
        answers.put("getOssCfg", VideoSureActivityTest.OSS);
        answers.put("uploadUserAuthData", "{\"a\":0}");
        backend.BackendStub stub = AppTests.backend(answers);
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
        // A three-byte file is written so the local path points at a real file.
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RealPersonVerifySubmitActivity.class)
                .putExtra("verifyPhotoPathLocal", photo.getAbsolutePath()).putExtra("fromActivity", "VerifyCentreActivity");
        RealPersonVerifySubmitActivity activity = AppTests.open(RealPersonVerifySubmitActivity.class, open);
        // Opening the page starts the upload by itself; the success toast marks the upload as
        // finished before submit is clicked.
        AppTests.waitUntil(() -> "图片上传成功".equals(Seen.toast()));

        // Lets a little over one second of real time pass before the click.
        Thread.sleep(1100);
        activity.findViewById(R.id.sure_verify_button).performClick();
        AppTests.waitUntil(activity::isFinishing);
        String body = stub.requests("uploadUserAuthData").get(0).body;
        // The body must name user 1001, an uploaded key of the form
        // client/head/img/1001_digits.png, and an empty "c". The digits vary between runs, hence
        // the regex.
        assertTrue(body, body.matches("\\{\"a\":1001,\"b\":\"client/head/img/1001_\\d+\\.png\",\"c\":\"\"\\}"));
        // After finishing, the page must have started VerifyCentreActivity, matching the
        // fromActivity it was given.
        Intent centre = AppTests.nextStarted(activity);
        assertEquals(VerifyCentreActivity.class.getName(), centre.getComponent().getClassName());
        stub.shutdown();
    }
}
