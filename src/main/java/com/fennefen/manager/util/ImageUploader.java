/*
 * Prepares order photos and sends them to the upload endpoint in one multipart request. Each
 * gallery path is decoded at reduced size, rotated upright from its EXIF tag, recompressed and
 * written as a temporary JPEG, whose path lands in the shared imagePaths list; a camera file is
 * added as is. Files are keyed by name and posted with signed parameters under a folder for the
 * company and the current month and day, and a toast reports the result code.
 */
package com.fennefen.manager.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import com.fennefen.kfapp.api.ApiUrls;
import com.fennefen.kfapp.api.AppConfig;
import com.fennefen.kfapp.api.ProgressCallback;
import com.fennefen.kfapp.api.SignUtil;
import com.fennefen.kfapp.entity.Result;
import com.fennefen.manager.common.GasLog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 工单上传照片用，支持多图
 */

public class ImageUploader {

	/**
	 * Shared by all callers and cleared at the start of each uploadImages call; saveTempImage
	 * appends to it.
	 */
	private static List<String> imagePaths = new ArrayList<String>();

	/**
	 * @param montageIds
	 *            图片集合
	 * @param orderNo
	 *            拼接的文件名
	 * @param fileName
	 *            文件本地路径
	 */
	public static void uploadImages(String orderNo, List<String> montageIds, String fileName) {

		// 待上传的文件
		Map<String, File> fileMap = new HashMap<>();
		File newFile;
		int fileNum;

		imagePaths.clear();
		for (fileNum = 0; fileNum < montageIds.size(); fileNum++) {

			Bitmap bitmap = decodeSampledBitmap(montageIds.get(fileNum));
			if (bitmap == null) {
				continue;
			}
			int savedCount = imagePaths.size();
			// The number passed is the 1-based position in montageIds, so the third path of order
			// A saves as A_3.jpg even when earlier images were skipped.
			saveTempImage(orderNo, bitmap, fileNum + 1);
			// saveTempImage returns nothing; an unchanged list size means the file could not be
			// opened, and that image is skipped.
			if (imagePaths.size() == savedCount) {
				continue;
			}

			newFile = new File(imagePaths.get(savedCount));
			fileMap.put(newFile.getName(), newFile);


			GasLog.debug("updateImg: newFile.getName()---" + fileNum + "---" + newFile.getName());

		}
		// 拍照文件直接加入上传，不做处理
		if (fileName != null && fileName.length() > 0) {
			newFile = new File(fileName);

			// Keyed by file name, so a camera file named like a temporary image replaces it in the
			// map.
			fileMap.put(newFile.getName(), newFile);


		}

		// With nothing decoded and no camera file, no request is sent.
		if (fileMap.size() <= 0)
			return;


		uploadFiles(fileMap);


	}

	private static void uploadFiles(Map<String, File> fileMap) {
		//获得年月日的目录
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM");
		Date curDate = Calendar.getInstance().getTime();
		String tempMonth = formatter.format(curDate);

		formatter = new SimpleDateFormat("dd");
		curDate = Calendar.getInstance().getTime();
		String tempDay = formatter.format(curDate);

		// The folder is the company code, then a yyyyMM month folder and a dd day folder for
		// today.
		String uploadDir = "/OrderTask/" + AppConfig.compCode + "/" + tempMonth + "/" + tempDay;

		Log.e("china.gas.sdk", "dir: " + uploadDir);

		Map<String, String> params = SignUtil.buildSignParams();
		params.put("dir", uploadDir);

		OkHttpUtils.post()
				.url(ApiUrls.uploadUrl)
				.files("blob", fileMap)
				.params(params)
				.build().execute(new ProgressCallback() {
			@Override
			public void onResponse(String response, int id) {
				Result rs = new Result(response);
				// Only a return code of 200 counts as success; any other code shows the failure
				// toast.
				if (rs.getReturnCode().equals("200")){
					ToastUtil.getInstance().showToast("图片上传成功");
				}else {
					ToastUtil.getInstance().showToast("上传失败");
				}
			}
		});
	}

	private static void saveTempImage(String orderNo, Bitmap bitmap, int fileNum) {
		// 保存到/sdcard/kfappImage/OrderTask/TempImage/ 路径
		File direct = new File("/sdcard/kfappImage/OrderTask/TempImage/");
		if (!direct.exists()) {
			direct.mkdirs();
		}
		// Fixed path under /sdcard; a later save for the same order and position overwrites the
		// earlier file.
		String newPath = "/sdcard/kfappImage/OrderTask/TempImage/" + orderNo + "_" + fileNum + ".jpg";
		// 新建文件
		FileOutputStream out;
		try {
			out = new FileOutputStream(newPath);
			// compress方法的第一个参数是图片格式，第二个参数是图片质量
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			imagePaths.add(newPath);
			try {
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static File saveBitmapToFile(Bitmap bm, String fileName) {
		// 保存到apk目录下的image目录
		File direct = new File(ApkDownloadTask.getApkDir()
				+ "/image/");
		if (!direct.exists()) {
			direct.mkdir();
		}

		File myCaptureFile = null;
		try {
			myCaptureFile = new File(ApkDownloadTask.getApkDir()
					+ "/image/" + fileName);
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
			bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			// 有时会发生图片大小为0，可能是因为数据还在缓冲区，强制提交一下。
			bos.flush();
			bos.close();
		} catch (IOException e) {

			e.printStackTrace();
		}

		// On an IOException the stack trace is printed and the File is still returned, though its
		// content may be missing or partial.
		return myCaptureFile;
	}

	public static Bitmap decodeSampledBitmap(String path) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, from which the sample size is computed.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;

		int orientation = readExifRotation(path);

		Bitmap bit = BitmapFactory.decodeFile(path, options);
		// Null when the path cannot be decoded; uploadImages skips such entries.
		if (bit == null) {
			return null;
		}
		bit = rotateBitmap(bit, (float) orientation);
		return compressBitmap(bit);
	}

	private static Bitmap compressBitmap(Bitmap bmp) {

		Bitmap bitmap = null;
		// Encoding at JPEG quality 30 and decoding the bytes back means the returned bitmap
		// carries that quality loss, even though saveTempImage later writes it at 80.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Get the bytes of the bitmap
		bmp.compress(Bitmap.CompressFormat.JPEG, 30, baos);

		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

		bitmap = BitmapFactory.decodeStream(isBm, null, null);

		return bitmap;
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = Math.round((float) height / (float) reqHeight);
			final int halfWidth = Math.round((float) width / (float) reqWidth);
			// The smaller of the two rounded ratios is used: a 1920 by 2560 photo against 480 by
			// 800 gives ratios 4 and 3 (3.2 rounded), so 3. A dimension under half its target
			// rounds to 0, which BitmapFactory treats as 1.
			inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
		}
		return inSampleSize;
	}

	/**
	 * 读取图片的旋转角度
	 */
	public static int readExifRotation(String path) {
		int orientation = 1;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Only the three pure rotations map to degrees; normal, mirrored and unreadable
		// orientations all give 0.
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			orientation = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			orientation = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			orientation = 270;
			break;
		default:
			orientation = 0;
			break;
		}
		return orientation;

	}

	public static Bitmap rotateBitmap(Bitmap bitmap, float rotation) {
		Matrix matrix = new Matrix();
		matrix.reset();
		matrix.setRotate(rotation);
		// For 90 and 270 degrees the result has width and height swapped; filter true smooths the
		// rotated pixels.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

}
