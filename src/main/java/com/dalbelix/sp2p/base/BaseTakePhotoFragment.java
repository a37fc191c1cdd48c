/*
 * Head-photo flow: selectHeadImg opens the chooser, the camera path asks for permission when
 * needed, and onActivityResult turns the result into a bitmap. That bitmap is JPEG-encoded and
 * posted from a background thread, and the JSON reply comes back to the main thread. There the
 * fragment either calls updateUI with the stored file name or shows an error toast.
 */
package com.dalbelix.sp2p.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.SelectPhotoRealDialog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Head photo from the camera or the gallery: the picked image is uploaded as JPEG to root + "app/upload",
 * then updateUI gets the server-relative file name of the stored image.
 */
public class BaseTakePhotoFragment extends BaseFragment implements SelectPhotoRealDialog.OnSelectListener {

    /**
     * TAKE_PHOTO serves both as the permission request code and as the camera activity request
     * code, so one value routes both callbacks.
     */
    private static final int TAKE_PHOTO = 301, PICK_PHOTO = 302, MAX_SIDE = 480;

    public void selectHeadImg() {
        new SelectPhotoRealDialog(ac, this).show();
    }

    @Override
    public void onTakePhoto() {
        // Without camera permission the method asks for it and returns; onRequestPermissionsResult
        // calls it again once permission is granted.
        if (ContextCompat.checkSelfPermission(ac, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, TAKE_PHOTO);
        } else {
            // Without EXTRA_OUTPUT the camera app returns only a small thumbnail bitmap in the
            // "data" extra.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
        }
    }

    @Override
    public void onPickPhoto() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so only the first result is checked; a denial does
        // nothing further.
        if (requestCode == TAKE_PHOTO && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            onTakePhoto();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, results without data and other request codes stop here, before any
        // decoding.
        if (resultCode != Activity.RESULT_OK || data == null || (requestCode != TAKE_PHOTO && requestCode != PICK_PHOTO))
            return;
        Bitmap bmp = null;
        try {
            // The camera returns a bitmap directly, while the gallery returns a content Uri that
            // has to be decoded; an IOException leaves bmp null.
            bmp = requestCode == TAKE_PHOTO ? (Bitmap) data.getExtras().get("data") : decode(data.getData());
        } catch (IOException ignored) {
        }
        if (bmp == null) {
            T.showShort(ac, getString(R.string.photo_upload_fail));
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG quality is 85 out of 100.
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, out);
        upload(out.toByteArray());
    }

    /** Decodes the picked image, sampled down to about MAX_SIDE pixels. */
    private Bitmap decode(Uri uri) throws IOException {
        // Decoding takes two passes: the first reads only the image size, the second decodes
        // pixels at the chosen sampling.
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (InputStream in = ac.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, o);
        }
        // Worked example: a 3000x2000 image gives 3000 / 480 = 6, and the decoder may round that
        // down to a power of two, 4, giving 750x500. Images under 480 px, or a failed bounds pass
        // where outWidth is -1, give 0, which is raised to 1.
        o.inSampleSize = Math.max(1, Math.max(o.outWidth, o.outHeight) / MAX_SIDE);
        o.inJustDecodeBounds = false;
        // The stream is opened again because the bounds pass consumed the first one.
        try (InputStream in = ac.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, o);
        }
    }

    /** POSTs the JPEG bytes off the UI thread; the reply is handled back on it. */
    private void upload(final byte[] jpeg) {
        // The signed id is read on the calling thread before the worker starts; when logged out it
        // is "", so the query carries an empty userId.
        final String userId = app.getSignedUserId();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                JSONObject reply = null;
                try {
                    // The id is URL-encoded because signed text may hold characters not allowed in
                    // a query.
                    URL url = new URL(ServiceConfig.getRootUrl() + "app/upload?userId=" + URLEncoder.encode(userId, "UTF-8"));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    // The body is the raw JPEG bytes, not a multipart form.
                    conn.setRequestProperty("Content-Type", "image/jpeg");
                    try (OutputStream os = conn.getOutputStream()) {
                        os.write(jpeg);
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buf = new byte[4096];
                        // The whole reply is collected before parsing, since the JSON may arrive
                        // split across reads.
                        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                    }
                    // Any failure, including an HTTP error status (getInputStream throws
                    // IOException then) or a body that is not JSON, leaves reply null.
                    reply = new JSONObject(body.toString("UTF-8"));
                } catch (Exception ignored) {
                }
                final JSONObject obj = reply;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The reply may arrive after the fragment is detached, when getString and
                        // the toast context would no longer be valid.
                        if (!isAdded()) return;
                        // Only code 1 counts as success; otherwise the server's msg is shown, or
                        // the generic failure text when there was no reply.
                        if (obj != null && obj.optInt("code") == 1) updateUI(obj.optString("fileName"));
                        else T.showShort(ac, obj != null ? obj.optString("msg") : getString(R.string.photo_upload_fail));
                    }
                });
            }
        }.start();
    }

    /** Called with the uploaded image's path relative to the root URL. */
    public void updateUI(String fileName) {
        // The default only confirms with a toast; subclasses override this to show or store the
        // new file name.
        T.showShort(ac, getString(R.string.photo_upload_ok));
    }
}
