/*
 * Lets the user replace their avatar with a picture from the album or the camera. Three buttons
 * built in code start a picker for a result, and cancel finishes. onActivityResult gets a Bitmap,
 * either by decoding the album Uri scaled down or from the camera's "data" extra. It writes the
 * Bitmap as a JPEG to the app's files directory, then posts it as a multipart upload together with
 * the auth token. The reply is handled on the main thread. On "8200" the returned path is copied
 * into MTUserInfoManager and the local user database before RESULT_OK.
 */
package com.ixrelor.moneytree.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.bean.BaseResp;
import com.ixrelor.moneytree.act.db.business.UserDetailInfoBusiness;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 更换头像: picks a picture from the album or takes one, uploads it as the user's avatar and, once
 * the server has it, stores the new avatar path and returns RESULT_OK, so the caller reloads the
 * avatar from MTUserInfoManager.
 */
public class UserAvatarChooseActivity extends MTActivity implements View.OnClickListener {

    /**
     * Request codes tell onActivityResult which branch reads the picture: the album branch decodes
     * a Uri, and the camera branch reads a Bitmap extra.
     */
    private static final int REQ_ALBUM = 1;
    private static final int REQ_CAMERA = 2;
    /** The longest side of the uploaded picture, in pixels. */
    private static final int AVATAR_SIZE = 300;

    /**
     * View ids of the three buttons, switched on in onClick. Any id other than album or camera
     * reaches the default branch and finishes.
     */
    private static final int ID_ALBUM = 1;
    private static final int ID_CAMERA = 2;
    private static final int ID_CANCEL = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.BOTTOM);
        layout.addView(newButton(ID_ALBUM, "从相册选择"));
        layout.addView(newButton(ID_CAMERA, "拍照"));
        layout.addView(newButton(ID_CANCEL, "取消"));
        setContentView(layout);
        // A picture handed in (my info's head page) is saved as one picked from the album.
        if (getIntent().getData() != null) {
            // The starting intent is passed in as though a picker had returned it. Its non-null
            // data Uri passes the RESULT_OK and null checks and takes the album branch, so
            // decoding and upload start from onCreate.
            onActivityResult(REQ_ALBUM, RESULT_OK, getIntent());
        }
    }

    private Button newButton(int id, String text) {
        Button button = new Button(this);
        button.setId(id);
        button.setText(text);
        // Text size and button height are set in pixels, using whatever MTMyActivity.GP returns
        // for 48 and 150.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
        button.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, MTMyActivity.GP(150)));
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case ID_ALBUM:
                Intent album = new Intent(Intent.ACTION_PICK, null);
                album.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(album, REQ_ALBUM);
                break;
            case ID_CAMERA:
                // Without EXTRA_OUTPUT the camera returns a small picture in the "data" extra,
                // which is enough for an avatar.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQ_CAMERA);
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without an intent, returns silently with no toast.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        // An album result without a Uri, or a camera result without extras, leaves bitmap null and
        // ends at the failure toast below.
        if (requestCode == REQ_ALBUM && data.getData() != null) {
            bitmap = readBitmap(data.getData());
        } else if (requestCode == REQ_CAMERA && data.getExtras() != null) {
            bitmap = (Bitmap) data.getExtras().get("data");
        }
        if (bitmap == null) {
            ToastUtil.showToast("读取图片失败");
            return;
        }
        try {
            // Only the save to file can throw here. Upload failures arrive later, asynchronously,
            // in the subscriber's onError.
            uploadAvatar(saveAvatar(bitmap));
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showToast("读取图片失败");
        }
    }

    /**
     * Decodes the picture scaled down by powers of two to about AVATAR_SIZE on its longest side;
     * null when it cannot be read.
     */
    private Bitmap readBitmap(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            // If the bounds pass cannot read the picture, outWidth and outHeight are -1. The loop
            // then never runs, and the second decode's result is returned as is.
            int longest = Math.max(bounds.outWidth, bounds.outHeight);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Doubles the sample size while halving again still leaves at least AVATAR_SIZE. For a
            // 4000x3000 picture: 2000 gives 2, 1000 gives 4, 500 gives 8, and 250 stops the loop.
            // That decodes about 500x375. Pictures under 600 pixels on their longest side decode
            // at full size.
            while (longest / (options.inSampleSize * 2) >= AVATAR_SIZE) {
                options.inSampleSize *= 2;
            }
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private File saveAvatar(Bitmap bitmap) throws IOException {
        // Fixed name, so each new avatar overwrites the previous file in the app's private files
        // directory.
        File file = new File(getFilesDir(), "avatar.jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // JPEG at quality 90 of 100. The finally block closes the stream even if compress
            // throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file;
    }

    /**
     * Sends the picture to the avatar upload service; its result is the new avatar path.
     */
    private void uploadAvatar(File file) {
        // The loading dialog is dismissed in onError and in onNext; onCompleted does nothing.
        showLoadingDialog();
        // One form part named "file", carrying the file's name and typed image/jpeg.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        // The service is built against MTConst.BaseApi.UDS_URL instead of the default base URL.
        // The request runs on the io scheduler, and results come back on the main thread so
        // dialogs, toasts, setResult and finish can run there.
        HRetrofitNetHelper.getInstance(this).getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class)
                .saveUserFile(body, MTUserInfoManager.getInstance().getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResp<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        ToastUtil.showToast("头像上传失败");
                    }

                    @Override
                    public void onNext(BaseResp<String> resp) {
                        dismissLoadingDialog();
                        // 8200 is success; the detail record, the stored path and the head URL (my
                        // info's) are updated before returning, so the caller reads the new avatar.
                        if ("8200".equals(resp.getCode())) {
                            String avatarPath = resp.getResult();
                            MTUserInfoManager.getInstance().getUserDetailInfo().setAvatar_path(avatarPath);
                            UserDetailInfoBusiness.getInstance(UserAvatarChooseActivity.this)
                                    .createOrUpdate(MTUserInfoManager.getInstance().getUserDetailInfo());
                            MTUserInfoManager.getInstance().setAvatarPath(avatarPath);
                            MTUserInfoManager.getInstance().setHeadUrl(avatarPath);
                            ToastUtil.showToast("保存成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // On any other code the server's message is shown and the activity
                            // stays open for another try.
                            ToastUtil.showToast(resp.getMsg());
                        }
                    }
                });
    }
}
