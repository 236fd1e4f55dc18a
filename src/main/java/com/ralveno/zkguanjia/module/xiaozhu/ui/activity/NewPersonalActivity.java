/*
 * Shows the signed-in user's nickname, email, phone and avatar, and each row opens a screen to
 * edit that item. To change the avatar, a bottom dialog offers the camera or the gallery. Both
 * results come back in onActivityResult and go through the system crop activity, which writes to
 * imageUri. The cropped file is uploaded to OSS under a key built from the user id and the time.
 * When the upload succeeds, that key is sent to the user service, and then the new avatar is shown
 * and saved in the cached user info. The fields tempFile, picurl and mDialog carry state between
 * these callbacks, so the steps depend on running in this order.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.request.Request000046;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.module.xiaozhu.ui.view.CircleImageView;
import com.ralveno.zkguanjia.util.IntentUtil;
import com.ralveno.zkguanjia.util.Utils;

import java.io.File;

import toastcompat.ToastManager;

public class NewPersonalActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These request codes tell apart the three results that onActivityResult receives: capture,
     * pick and crop.
     */
    private static final int PHOTO_REQUEST_CAREMA = 1;// 相机
    private static final int PHOTO_REQUEST_GALLERY = 2;// 相册
    private static final int PHOTO_REQUEST_CUT = 3;// 裁剪
    /**
     * Each camera click overwrites this with the current milliseconds followed by ".jpg", so every
     * capture gets its own file.
     */
    private static String PHOTO_FILE_NAME = "temp_photo.jpg";

    private RelativeLayout email;
    private RelativeLayout rl_img_container;
    private RelativeLayout tel;
    private RelativeLayout address;
    private CircleImageView head;

    private Dialog mDialog;
    private ZkgjTitleView title;
    Uri uri;
    /**
     * This is the file the camera writes into. It is set on the camera click and read back when
     * the capture result arrives.
     */
    private File tempFile;
    private RelativeLayout password;
    private TextView tv_email;
    /**
     * This is the fixed crop output in the zkguanjia folder of external storage, and each crop
     * overwrites it. It is computed once when the class loads.
     */
    private static final String IMAGE_FILE_LOCATION = "file://" + Environment.getExternalStorageDirectory().getPath() + File.separator + "zkguanjia/temp.jpg";
    Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);//The Uri to store the big bitmap
    private OSS oss;
    private TextView tv_tel;
    /**
     * This is the OSS object key. upPicture sets it before uploadToOss uses it, and the upload
     * callback reads it again in upPictureURL.
     */
    private String picurl;
    private TextView tv_user_name;
    private OSSAsyncTask task;


    @Override
    protected int setContentViewResId() {
        return R.layout.activity_newpersonal;
    }

    @Override
    protected void initView() {
        rl_img_container = (RelativeLayout) findViewById(R.id.rl_img_container);
        head = (CircleImageView) findViewById(R.id.head);
        title = (ZkgjTitleView) findViewById(R.id.title_view);
        email = (RelativeLayout) findViewById(R.id.email);
        tel = (RelativeLayout) findViewById(R.id.tel);
        address = (RelativeLayout) findViewById(R.id.address);
        password = (RelativeLayout) findViewById(R.id.password);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        title.setTitle("小主资料");
        title.addFinishAction(this);

        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        // When there is no cached user info, the nickname keeps the layout's default text.
        if (ZkgjApplication.getApplication().getUserInfo() != null) {
            tv_user_name.setText(ZkgjApplication.getApplication().getUserInfo().nick);
        }

    }

    @Override
    protected void initData() {
        // All five rows share this activity as their listener, and onClick sorts the clicks by
        // view id.
        rl_img_container.setOnClickListener(this);
        email.setOnClickListener(this);
        tel.setOnClickListener(this);
        address.setOnClickListener(this);
        password.setOnClickListener(this);
        // The avatar loads only if user info exists and its picture key is not empty. The key is
        // appended to a fixed resource host.
        if (ZkgjApplication.getApplication().getUserInfo() != null && !TextUtils.isEmpty(ZkgjApplication.getApplication().getUserInfo().picture)) {
            Glide.with(this).load("http://resources.example/" + ZkgjApplication.getApplication().getUserInfo().picture).into(head);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Email and mobile are refreshed on every resume, so changes made to the cached user info
        // while away show up on return.
        if (ZkgjApplication.getApplication().getUserInfo() != null) {
            tv_email.setText(ZkgjApplication.getApplication().getUserInfo().email);
            tv_tel.setText(ZkgjApplication.getApplication().getUserInfo().mobile);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tel:
                IntentUtil.goToActivity(this, ChangeTelOneActivity.class);
                break;
            case R.id.rl_img_container:
                // A new dialog is built on each click and kept in mDialog, so the crop result can
                // dismiss it later.
                mDialog = new Dialog(this, R.style.dialog2);
                View view = getLayoutInflater().inflate(R.layout.dialog_choseheadpicture, null);
                mDialog.setContentView(view);
                Window dialogWindow = mDialog.getWindow();
                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();
                WindowManager.LayoutParams params = dialogWindow.getAttributes();
                // The full display width plus bottom gravity makes the dialog show as a full-width
                // sheet at the bottom of the screen.
                params.width = display.getWidth();
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setAttributes(params);
                createDialogContentview(mDialog, view);
                mDialog.show();
                break;
            case R.id.email:
                IntentUtil.goToActivity(this, RevisedEmailActivity.class);
                break;
            case R.id.address:
                IntentUtil.goToActivity(this, AddressListActivity.class);
                break;
            case R.id.password:
                IntentUtil.goToActivity(this, ChangePasswordActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * The dialog parameter shadows the field of the same name, and the cancel button dismisses the
     * dialog that was passed in.
     */
    private void createDialogContentview(final Dialog mDialog, View view) {
        TextView tv_camera = (TextView) view.findViewById(R.id.tv_camera);
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 判断存储卡是否可以用，可用进行存储
                if (hasSdcard()) {

                    File f = new File(Environment.getExternalStorageDirectory()
                            + "/zkguanjia");
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    PHOTO_FILE_NAME = System.currentTimeMillis() + ".jpg";

                    // The camera will save its full image here. Its result intent may carry no
                    // data, which is why the capture branch reads tempFile instead of the intent.
                    tempFile = new File(f, PHOTO_FILE_NAME);
                    Log.e("tempFile=" + tempFile.toString(), "...");

                    // 从文件中创建uri
                    uri = Uri.fromFile(tempFile);
                    Log.e("uri=" + uri.toString(), "..");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                }
                try {
                    // If no app can handle the capture, the RuntimeException is caught and
                    // printed, and the dialog stays open.
                    startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });

        TextView tv_sdcard = (TextView) view.findViewById(R.id.tv_sdcard);
        tv_sdcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked image's URI comes back through data.getData() under
                // PHOTO_REQUEST_GALLERY.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);// 打开相册

            }
        });

        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mDialog.dismiss();
            }
        });
    }

    /**
     * 裁剪图片
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The crop is fixed at 1:1, and its output size matches the head view's current pixels.
        // For example, a 180 by 180 view asks for a 180 by 180 image. The result goes to imageUri.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        //图片的宽高比
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //图片裁剪的宽高
        intent.putExtra("outputX", head.getWidth());
        intent.putExtra("outputY", head.getHeight());
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // A gallery pick may come before any capture made the zkguanjia folder, so it is made here.
        new File(imageUri.getPath()).getParentFile().mkdirs();
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        //不必对人脸进行检索
        intent.putExtra("noFaceDetection", true);
        // A bitmap is requested in the result as well. The crop branch only checks that data is
        // non-null and then uploads the file at imageUri.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);

    }

    /**
     * 判断sdcard是否可用
     */
    private boolean hasSdcard() {
        // This is true only for MEDIA_MOUNTED, so storage mounted read-only counts as unavailable.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 结果码不等于取消时候
        if (resultCode == RESULT_OK) {
            if (requestCode == PHOTO_REQUEST_GALLERY) {
                // 读取相册缩放图片
                if (data != null) {
                    // This local uri shadows the field, so the field is left unchanged.
                    Uri uri = data.getData();
                    crop(uri);
                }
            } else if (requestCode == PHOTO_REQUEST_CAREMA) {
                // 判断内存卡是否可用
                if (hasSdcard()) {
                    // tempFile is only read when a card is mounted and the camera click assigned
                    // it; a recreated screen has lost it.
                    if (tempFile != null && tempFile.canRead()) {
                        //进行裁剪
                        crop(Uri.fromFile(tempFile));
                    }
                } else {
                    ToastManager.getInstance().showToast("未找到存储卡，无法存储照片！");
                }

            } else if (requestCode == PHOTO_REQUEST_CUT) {
                // 上传裁剪后的图片
                if (data != null) {
                    // upPicture builds the key and starts the upload, and the dialog opened for
                    // the choice is closed here.
                    upPicture(imageUri.getPath());
                    mDialog.dismiss();
                }
            }
        } else {
            ToastManager.getInstance().showToast("图片选择失败！");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadToOss(String uploadFilePath) {
        // The client is read from the application on every call. While it is null, the user is
        // asked to retry later and nothing is queued.
        oss = ZkgjApplication.getApplication().getOss();
        if (oss == null) {
            ToastManager.getInstance().showToast("正在初始化,请稍后再试");
        } else {
            // 构造上传请求
            PutObjectRequest put = new PutObjectRequest("zkgj", picurl, uploadFilePath);
            task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    Log.d("PutObject", "UploadSuccess");
                    // The server is told about the new key only after the object is stored.
                    upPictureURL();
                    Log.d("ETag", result.getETag());
                    Log.d("RequestId", result.getRequestId());
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // Client-side errors are only printed. Service errors show their raw message
                    // in a toast and log the error code, request id and host id.
                    if (clientExcepion != null) {
                        clientExcepion.printStackTrace();
                    }

                    if (serviceException != null) {
                        ToastManager.getInstance().showToast(serviceException.getRawMessage());
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                    }
                }
            });
        }
    }

    private void upPicture(String uploadFilePath) {
        // For user id 42 and a time value T, the key becomes "picture/42/userIcon" followed by T
        // and ".jpg". This relies on the cached user info being present.
        picurl = "picture/"
                + ZkgjApplication.getApplication().getUserInfo().id
                + "/userIcon"
                + Utils.getTime()
                + ".jpg";
        uploadToOss(uploadFilePath);

    }

    private void upPictureURL() {
        // The request carries only the new key. On success the avatar reloads from that key and
        // the cached user info takes it, so initData uses it the next time the screen opens.
        // Failures are silent.
        Request000046 request000046 = new Request000046();
        request000046.picture = picurl;
        ZkgjRequest.dispatchNetWork(this, "https://api.example/app/user/service.do", request000046.toJson(), new ZkgjResponses() {
            @Override
            public void onSuccess(String jsonObject) {
                ToastManager.getInstance().showToast("头像上传成功");
                Glide.with(NewPersonalActivity.this).load("http://resources.example/" + picurl).into(head);
                ZkgjApplication.getApplication().getUserInfo().picture = picurl;
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }

            @Override
            public void onFinish() {

            }

        });

    }

}
