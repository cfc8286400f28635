/*
 * Takes a photo or picks one from the gallery, crops it, previews it and hands it on for PDF
 * creation. paiZhao and xiangCe first go through requestRunTimePermission, whose listener is held
 * in a static field until onRequestPermissionsResult answers request 3. Camera results (request 1)
 * and gallery results (request 2) go to cropPicture, which records the crop output in pictureFile
 * and starts request 4. That result is decoded by getBitmap into photoBitmap. shengChengPDF then
 * sends photoBitmap as JPEG bytes to CreatPDFActivity.
 */
package com.evtavio.jbd.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evtavio.jbd.OnPermissionListener;
import com.evtavio.jbd.R;
import com.evtavio.jbd.utils.PathManager;
import com.evtavio.jbd.utils.UriUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description:PDF生成
 */
public class PDFActivity extends AppCompatActivity {
	/**
	 * Stays null until a crop is decoded; shengChengPDF will not continue while it is null.
	 */
	private Bitmap photoBitmap = null;// 图片
	/**
	 * Static and overwritten by each request, so only the most recent listener receives a
	 * permission outcome.
	 */
	private static OnPermissionListener mPermissionListener;
	/**
	 * Output Uri of the crop in progress, set in cropPicture and read when request 4 returns.
	 */
	private Uri pictureFile;
	private ImageView iv_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdf);
		initView();
	}

	private void initView(){
		iv_img=findViewById(R.id.iv_img);
	}

	//拍照
	public void paiZhao(View view) {

		requestRunTimePermission(new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, new OnPermissionListener() {
			@Override
			public void onGranted() {
				//权限请求成功后，调用的方法
				try {
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						// The camera writes the full image to the thumb file's Uri;
						// onActivityResult rebuilds that same Uri, because the returned Intent is
						// not read for request 1.
						intent.putExtra(MediaStore.EXTRA_OUTPUT,UriUtils.getUriForFile(PDFActivity.this, PathManager.getThumbImageFile(PDFActivity.this)));
						startActivityForResult(intent, 1);
					} else {
						Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",Toast.LENGTH_SHORT).show();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			@Override
			public void onDenied(List<String> deniedPermission, List<String> neverAskAgainPermission) {

				// neverAskAgainPermission holds the denied permissions the system will no longer
				// prompt for, so this branch points the user to settings instead.
				if (!neverAskAgainPermission.isEmpty()) {
					Toast.makeText(getApplicationContext(), "请手动打开相机权限后再执行操作哦~",Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "权限已被拒绝",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	//相册，需要存储权限
	public void xiangCe(View view) {

		requestRunTimePermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, new OnPermissionListener() {
			@Override
			public void onGranted() {
				// ACTION_PICK with an image type returns the chosen item's Uri in the result data,
				// which is read under request 2.
				Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
				intentFromGallery.setType("image/*");// 设置文件类型
				startActivityForResult(intentFromGallery, 2);
			}

			@Override
			public void onDenied(List<String> deniedPermission, List<String> neverAskAgainPermission) {
				if (!neverAskAgainPermission.isEmpty()) {
					Toast.makeText(getApplicationContext(), "请手动打开存储权限后再执行操作哦~",Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "权限已被拒绝",Toast.LENGTH_SHORT).show();
				}

			}
		});


	}

	//生成
	public void shengChengPDF(View view) {
		if (photoBitmap==null){
			Toast.makeText(this,"请选择照片后再生成PDF!",Toast.LENGTH_LONG).show();
			return;
		}

		Intent intent=new Intent(this, CreatPDFActivity.class);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 60 on the 0–100 scale trades detail for size; the encoded bytes, not the Bitmap
		// itself, travel in the "bitmap" extra.
		photoBitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
		byte[] bytes = baos.toByteArray();
		intent.putExtra("bitmap",bytes);

		startActivity(intent);

	}

	public void back(View view) {
		this.finish();
	}
	/**
	 * 申请动态权限/用法
	 * <p>
	 * 自定义来实现运行时权限的申请
	 *
	 * @param permissions        全部需要请求的权限
	 * @param onPermissionListener 授权状态回调接口
	 */
	public void requestRunTimePermission(String[] permissions, OnPermissionListener onPermissionListener) {
		if (onPermissionListener == null) {
			throw new IllegalArgumentException("onPermissionListener == null");
		}
		mPermissionListener = onPermissionListener;
		// Below API 23 permissions are granted at install, so onGranted runs at once. From 23 on,
		// only permissions not yet held are requested, and if all are already held the callback
		// also runs directly, with no dialog.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			//申请没有授权的权限
			List<String> toApplyList = new ArrayList<>();
			for (int i = 0; i < permissions.length; i++) {

				if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
					toApplyList.add(permissions[i]);
				}
			}

			if (!toApplyList.isEmpty()) {
				ActivityCompat.requestPermissions(this, toApplyList.toArray(new String[toApplyList.size()]), 3);

			} else {
				mPermissionListener.onGranted();
			}

		} else {
			mPermissionListener.onGranted();

		}


	}



	//获取权限结果
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {

			case 3:
				List<String> deniedPermission = new ArrayList<>();
				List<String> neverAskPermission = new ArrayList<>();
				// A permission counts as never-ask when it is denied and the system no longer
				// wants a rationale shown; every denial goes into deniedPermission either way. An
				// empty grantResults leaves both lists empty, so onGranted runs.
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

							if (!shouldShowRequestPermissionRationale(permissions[i])) {
								neverAskPermission.add(permissions[i]);
							}
						}
						deniedPermission.add(permissions[i]);
					}
				}

				// User rejected the permission

				if (!deniedPermission.isEmpty()) {
					mPermissionListener.onDenied(deniedPermission, neverAskPermission);

				} else {
					mPermissionListener.onGranted();
				}


				break;

		}
	}

	//启动活动后结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK falls through to super and leaves photoBitmap untouched.
		if (RESULT_OK == resultCode) {
			if (requestCode == 2  ) { //相册

				Uri inputUri = data.getData();//通过uri的方式返回
				cropPicture(inputUri,true);

			} else if (requestCode == 1){ //拍照

				// Same file and Uri that the capture Intent targeted, so the crop edits the photo
				// just taken.
				Uri targetUri =UriUtils.getUriForFile(this, PathManager.getThumbImageFile(this));

				if (targetUri!=null){
					cropPicture(targetUri,false);
				}

			} else if (requestCode == 4) { // 读取剪切后的照片
				getBitmap(pictureFile);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	//获取到剪切后的图片
	public void getBitmap(Uri cropUri) {
		// Cleared first, so a failed open or decode leaves photoBitmap null and blocks
		// shengChengPDF, while the preview keeps its earlier image.
		photoBitmap = null;
		try (InputStream in = getContentResolver().openInputStream(cropUri)) {
			photoBitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (photoBitmap!=null){
			iv_img.setImageBitmap(photoBitmap);
		}

	}

	/**
	 * 对相册或拍照得到的图片进行剪切，裁剪完成的图片地址可以自己设定.
	 *
	 */
	public void cropPicture(Uri uri,boolean fromGallery) {

		/**
		 * 裁剪完成后的图片文件名为crop_image.jpg，
		 * Android 10及以上放在公共图片目录，否则放在外部缓存目录
		 */
		Intent intent = new Intent("com.android.camera.action.CROP");
		File cropFile;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //临时获取读取权限
			 cropFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "crop_image.jpg");
		}else {
		 	cropFile = new File(this.getExternalCacheDir(), "crop_image.jpg");
		}
		// fromGallery is true for gallery picks, and their crop goes to crop_image.jpg. For camera shots
		// from API 24 on, the crop writes back over the source Uri.
		if (fromGallery ){
			// 裁剪后的文件存放地址
			pictureFile = Uri.fromFile(cropFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureFile);
		}else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// The source here is a content Uri from UriUtils, so the crop app needs both read
				// and write grants to replace it in place.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //临时获取某个文件的权限
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION); //临时获取某个文件的权限
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				pictureFile=uri;
			}else {
				// 裁剪后的文件存放地址
				pictureFile = Uri.fromFile(cropFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureFile);
			}
		}

		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");

		// 设置输出格式
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		// 设置不需要人脸识别
		intent.putExtra("noFaceDetection", true);
		// 设置不需要返回值
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true);

		List<ResolveInfo> resInfoList = this
				.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		// Every activity that can handle the crop Intent gets read and write access to
		// pictureFile, since which one the user picks is not known in advance.
		for (ResolveInfo resolveInfo : resInfoList) {

			String packageName = resolveInfo.activityInfo.packageName;
			this.grantUriPermission(packageName, pictureFile, Intent. FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}

		intent.resolveActivity(getPackageManager());
		// Request code 4 routes the cropped result to getBitmap through onActivityResult.
		startActivityForResult(intent, 4);

	}

}
