/*
 * Decodes images into bitmaps scaled down for display, and turns bitmaps or image files into
 * files, streams or Base64 text. Both decode paths run twice on the same options object: a
 * bounds-only pass fills outWidth and outHeight, calculateInSampleSize turns those into a divisor,
 * and a second pass decodes with that inSampleSize. The encode helpers compress the whole bitmap
 * into memory as JPEG or PNG before writing or encoding it.
 */
package com.calletro.card.lingqi.android.lib.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.calletro.card.lingqi.android.lib.utils.image.Base64Coder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {
	/**
	 * Returns 1 when the image already fits both limits; otherwise divides the shorter side by its
	 * limit and rounds. Example: 4000x3000 with 720x1280 is landscape, so round(3000/1280) =
	 * round(2.34) = 2. The result can be 0, e.g. 2000x500 gives round(500/1280) = 0, which the
	 * decoder treats like 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		//求出一个缩放比，按较短边计算
		int inSampleSize = 1;
		final int heightRatio;
		final int widthRatio;
		//表示只缩小不放大
		if(options.outHeight > reqHeight || options.outWidth > reqWidth){
			if(options.outWidth > options.outHeight){
				//四舍五入
				heightRatio = Math.round((float)options.outHeight/(float)reqHeight);
				inSampleSize = heightRatio;
			}else{
				widthRatio = Math.round((float)options.outWidth/(float)reqWidth);
				inSampleSize = widthRatio;
			}
		}
		return inSampleSize;
	}


	/**
	 * The whole JPEG is built in memory before the file is opened; any failure is only printed, so
	 * the caller cannot tell whether the file was written.
	 */
	public static void Bitmap2File(Bitmap bitmap, String path) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量100
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
			fos.write(baos.toByteArray());
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(fos != null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} 
		}
	}


	/**
	 * 通过uri，得到图片bitmap
	 */
	public static Bitmap getUriBitmap(Context context, Uri photoUri,int reqWidth, int reqHeight){
		BitmapFactory.Options options = new BitmapFactory.Options();
		//为真的时候不会真正的加载图片，而是得到图片的宽高信息。
		options.inJustDecodeBounds = true;
		//第一次只获取宽高，第二次才真正解码
		decodeUriAsBitmap(context, photoUri, options);
		// After the first pass the options hold outWidth and outHeight and the returned bitmap is
		// null; clearing the flag makes the second decode produce pixels.
		options.inJustDecodeBounds = false;
		int be =  calculateInSampleSize(options, reqWidth, reqHeight);
		options.inSampleSize = be;
		return  decodeUriAsBitmap(context, photoUri, options);
	}


	/**
	 * 得到缩略图
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		//BitmapFactory.Options可以设置图片的大小和质量
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// Uses fixed limits of 720x1280; the flag is cleared afterwards, which is harmless because
		// calculateInSampleSize only reads the out fields.
		options.inSampleSize = calculateInSampleSize(options,720,1280);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}


	/**
	 * Returns null for a null uri or when opening or decoding throws; with inJustDecodeBounds set,
	 * it returns null and only fills the options.
	 */
	public static Bitmap decodeUriAsBitmap(Context context, Uri uri, BitmapFactory.Options options){
		Bitmap bitmap = null;
		if(uri != null){
			//抽象类
			ContentResolver resolver = context.getContentResolver();
			try {
				//open到InputStream中
				InputStream in = resolver.openInputStream(uri);
				bitmap = BitmapFactory.decodeStream(in, null, options);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return  bitmap;
	}


	public static InputStream bitmap2InputStream(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		//将bitmap内容设置到baos中，然后   baos.toByteArray();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// The stream reads from the in-memory compressed bytes, so it holds no file or system
		// resource.
		InputStream bfile4 = new ByteArrayInputStream(baos.toByteArray());
		return bfile4;
	}

	public static String convertIconToString(Bitmap bitmap)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();// outputstream
		// PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT breaks the
		// output into lines.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] appicon = baos.toByteArray();// 转为byte数组
		return Base64.encodeToString(appicon, Base64.DEFAULT);

	}
	/**
	 * 将bitmap转成base64 编码
	 */
	public static String encodeBitmap2String(Bitmap bitmap){
		String string = null;
		if(bitmap!=null){
			ByteArrayOutputStream bos = null;
			try {
				bos = new ByteArrayOutputStream();
				// Uses JPEG quality 90, unlike the other helpers here, so the encoded image is
				// lossy.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
				byte[] bytes = bos.toByteArray();
				//返回Base64编码
				string = Base64Coder.encodeLines(bytes);
				return string;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (bos != null) {
						bos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Returns null for an empty path and "" when reading fails, so callers must check for both.
	 * Otherwise it returns the file bytes as Base64 with flag 0, which is Base64.DEFAULT.
	 */
	public static String GetImageStr(String imgPath)
	{
		if (TextUtils.isEmpty(imgPath))
		{
			return null;
		}
		InputStream in = null;
		byte[] data = null;
		//读取图片字节数组
		try
		{
			in = new FileInputStream(imgPath);
			//available() 返回的是所有数据量
			data = new byte[in.available()];
			//将所有数据全部读取，读到data中
			in.read(data);
			String l = Base64.encodeToString(data,0);
			return l;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}finally {
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}
}
