/*
 * Starts a gallery pick or a camera capture from the given activity. onActivityResult then decodes
 * the returned image, writes it as a PNG head photo file, shows it in the ImageView and broadcasts
 * BROADCAST_IMGHEAD_UPSUCCESS. The activity must forward its results with these request codes.
 */
package com.velneria.share.logic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.velneria.share.util.AppFileList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 选择头像：从相册选取或拍照，保存为当前用户的头像文件，并广播BROADCAST_IMGHEAD_UPSUCCESS
 */
public class ChooserHeadImg {

	public static final int REQUEST_IMAGE_LIBS = 11;
	public static final int REQUEST_CAMERA = 12;
	private Activity activity;

	public ChooserHeadImg(Activity activity) {
		this.activity = activity;
	}

	/** 从相册中选取 */
	public void imageLibs() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, REQUEST_IMAGE_LIBS);
	}

	/** 照相 */
	public void camera() {
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
	}

	/** 取回图片，保存并显示 */
	public void onActivityResult(int requestCode, int resultCode, Intent data, ImageView headimg) {
		Bitmap bitmap = null;
		try {
			if (requestCode == REQUEST_IMAGE_LIBS) {
				InputStream in = activity.getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} else if (requestCode == REQUEST_CAMERA) {
				// Without an output URI, the camera returns only a small bitmap in the "data"
				// extra.
				bitmap = (Bitmap) data.getExtras().get("data");
			}
			// Any other request code leaves bitmap null and ends here with no side effects.
			if (bitmap == null) {
				return;
			}
			File dir = new File(AppFileList.PATH_HEADPHOTO_IMG);
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, AppFileList.CURR_USER_NAME));
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			// On a read or write failure, neither the view nor the broadcast is updated.
			return;
		}
		headimg.setImageBitmap(bitmap);
		activity.sendBroadcast(new Intent("BROADCAST_IMGHEAD_UPSUCCESS"));
	}

}
