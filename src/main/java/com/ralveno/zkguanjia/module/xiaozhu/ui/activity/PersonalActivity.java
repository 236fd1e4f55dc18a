/*
 * Shows the user's head picture and lets them replace it with a square crop of a new camera shot
 * or of a gallery image. Tapping the camera icon opens a dialog with two buttons. The camera
 * button saves a capture into a file named by time in a zkguanjia folder, and the gallery button
 * asks for any image. onActivityResult sends both results through crop, then takes the cropped
 * bitmap from the crop result. That bitmap goes into the static HeadBitmap.head, which initView
 * and onResume read back, so the picture persists while the process lives.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.module.xiaozhu.HeadBitmap;

import java.io.File;

import toastcompat.ToastManager;

/**
 * 个人资料activity
 */
public class PersonalActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView mBack;
	private ImageView mCamera;
	private TextView tv_top_title;
	private ImageView mHead;
	private TextView mTxtNickName;
	private TextView mTxtMobile;
	private TextView mTxtEmail;
	private LinearLayout mChangePwd;
	private Button mChgNickName;
	private Button mChgMobile;
	private Button mChgEmail;
	private Dialog mDialog;
	private static final int DIALOG_CHG_NICKNAME = 10;
	private static final int DIALOG_CHG_EMAIL = 11;
	private static final int DIALOG_CHG_MOBILE = 12;
	/**
	 * Request codes that onActivityResult uses to tell a capture, a pick and a crop result apart.
	 */
	private static final int PHOTO_REQUEST_CAREMA = 1;
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int PHOTO_REQUEST_CUT = 3;
	/**
	 * Reassigned before each capture to the current millisecond count plus ".jpg", so each shot
	 * gets its own file rather than overwriting the previous one.
	 */
	private static String PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * Set only when the camera button runs with storage mounted; onActivityResult crops it after a
	 * successful capture.
	 */
	private File tempFile;
	LinearLayout linearLayout;
	/**
	 * Fixed crop output path, built once when the class loads from the external storage path at
	 * that time.
	 */
	private static final String IMAGE_FILE_LOCATION = "file://"
			+ Environment.getExternalStorageDirectory().getPath()
			+ File.separator + "zkguanjia/temp.jpg";
	Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);

	@Override
	protected int setContentViewResId() {
		return R.layout.activity_personal;
	}

	@Override
	protected void initView() {
		
		tv_top_title = (TextView) findViewById(R.id.title);
		tv_top_title.setText(getResources().getString(R.string.personal));
		mBack = (ImageView) findViewById(R.id.back);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();

			}

		});
		mCamera = (ImageView) findViewById(R.id.camera);
		mCamera.setOnClickListener(this);
		mHead = (ImageView) findViewById(R.id.head);
		
		// Only shows a picture already chosen earlier in this process; otherwise the layout's own
		// image stays.
		if (HeadBitmap.head != null) {
		mHead.setImageBitmap(HeadBitmap.head);
		}
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.camera:
		// A new dialog is built on every tap and replaces mDialog, which the crop result later
		// dismisses.
		mDialog = new Dialog(this, R.style.dialog);

		// Must run before setContentView, since it is what assigns the new linearLayout.
		createDialogContentview();
		mDialog.setContentView(linearLayout);
		mDialog.show();
		break;
		}

	}

	/**
	 * 创建dialog的内容试图
	 */
	private void createDialogContentview() {
		linearLayout = new LinearLayout(this);
		Button cameraButton = new Button(this);
		cameraButton.setTextSize(30);
		cameraButton.setBackgroundColor(getResources().getColor(R.color.white));
		cameraButton.setText("从照相剪切获得");
		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 判断存储卡是否可以用，可用进行存储
				if (hasSdcard()) {
					File f = new File(Environment.getExternalStorageDirectory()
							+ "/" + "zkguanjia");
					if (!f.exists()) {
						f.mkdirs();
					}
					// For example, a count of 1234 gives the file 1234.jpg inside the zkguanjia
					// folder.
					PHOTO_FILE_NAME = System.currentTimeMillis() + ".jpg";
					tempFile = new File(f, PHOTO_FILE_NAME);
					Log.e("tempFile=" + tempFile.toString(), "...");
					// The uri field keeps the capture target; crop takes its own argument instead
					// of reading this field.
					uri = Uri.fromFile(tempFile);
					Log.e("uri=" + uri.toString(), "..");
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				}

				startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
			}
		});
		TextView divider = new TextView(this);
		divider.setBackgroundColor(getResources().getColor(R.color.bg_grey));
		// A one-pixel grey strip separating the two buttons.
		divider.setHeight(1);
		Button galleryButton = new Button(this);
		galleryButton.setText("从图库剪切获得");
		galleryButton.setBackgroundColor(getResources().getColor(R.color.white));
		galleryButton.setTextSize(30);
		galleryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, PHOTO_REQUEST_GALLERY);

			}
		});

		ViewGroup.LayoutParams linearLayoutParam = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundColor(getResources()
				.getColor(R.color.white));
		linearLayout.setLayoutParams(linearLayoutParam);
		// The fixed indexes stack the buttons camera, divider, gallery from top to bottom.
		linearLayout.addView(cameraButton, 0);
		linearLayout.addView(divider, 1);
		linearLayout.addView(galleryButton, 2);

	}

	Uri uri;

	/**
	 * Launches the system crop action on the given image with a 1:1 frame, sized to mHead's
	 * current pixel width and height. Its result comes back under PHOTO_REQUEST_CUT.
	 */
	private void crop(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 裁剪框的比例，1：1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪后输出图片的尺寸大小
		intent.putExtra("outputX", mHead.getWidth());
		intent.putExtra("outputY", mHead.getHeight());
		// 是否缩放
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// A gallery pick may come before any capture made the zkguanjia folder, so it is made here.
		new File(imageUri.getPath()).getParentFile().mkdirs();
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		// Requests the bitmap inside the result intent, which is what onActivityResult reads under
		// the "data" key.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);

	}

	/**
	 * 判断sdcard是否可用
	 */
	private boolean hasSdcard() {
		// Any state other than MEDIA_MOUNTED, including a read-only mount, counts as unavailable.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bitmap;
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			// 从相册返回的数据
			if (data != null) {
				// 得到图片的Uri
				Uri uri = data.getData();
				// The picked image is cropped in place; no copy is made first.
				crop(uri);
			}

		} else if (requestCode == PHOTO_REQUEST_CAREMA) {
			// 从相机返回的数据

			if (hasSdcard()) {

				// Only a finished capture into tempFile is cropped; a cancel, or a card mounted
				// only after the capture left tempFile null, crops nothing.
				if (resultCode == RESULT_OK && tempFile != null) {
					crop(Uri.fromFile(tempFile));
				}
			} else {
				ToastManager.getInstance().showToast("未找到存储卡，无法存储照片！");
			}

		} else if (requestCode == PHOTO_REQUEST_CUT) {
			// 从剪切图片返回的数据
			if (data != null) {

				// The cropped image arrives as a Parcelable extra because crop asked for
				// return-data; storing it in the static field lets initView and onResume restore
				// it.
				bitmap = data.getParcelableExtra("data");
				HeadBitmap.head = bitmap;
				// The chooser dialog closes only after a finished crop; a cancelled pick or
				// capture leaves it open.
				mDialog.dismiss();
				mHead.setImageBitmap(bitmap);

			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		// Reapplied on every resume, so a head changed while this screen was in the background
		// shows again.
		if (HeadBitmap.head != null) {
			mHead.setImageBitmap(HeadBitmap.head);
		}
		super.onResume();
	}

}
