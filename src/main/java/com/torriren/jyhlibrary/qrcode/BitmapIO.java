package com.torriren.jyhlibrary.qrcode;

import android.graphics.Bitmap;

import com.torriren.jyhlibrary.qrcode.core.image.ImageType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapIO {
	
	/**
	 * 将图片写入到流里
	 * @param image 图片
	 * @param imageType 图片类型
	 * @param outputStream 输出流
	 * @return 如果成功返回true
	 * @throws IOException 写入异常返回throw
	 */
	public static boolean write(Bitmap image,String imageType,OutputStream outputStream) throws IOException{
		boolean rel = false;
		if(ImageType.PNG.name().equalsIgnoreCase(imageType)){
			rel = image.compress(Bitmap.CompressFormat.PNG, 80, outputStream);
		}else if(ImageType.JPG.name().equalsIgnoreCase(imageType)){
			rel = image.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
		}else{  
			rel = BmpUtil.save(image, outputStream);
		}
		return rel;
	}
	
	/**
	 * 写入到文件
	 * @param image 图片
	 * @param imageType 类型
	 * @param file 写到的文件
	 * @return 如果成功返回true
	 * @throws IOException 异常
	 */
	public static boolean write(Bitmap image,String imageType,File file) throws IOException{
		boolean rel = false;
		OutputStream out = null ;
		try {
			out = new FileOutputStream(file);
		} catch (IOException e) {
			throw e;
		}
		try {
			rel = write(image, imageType, out);
		} catch (IOException e) {
			throw e;
		}finally{
			if(out != null ){
				out.flush();
				out.close();
			}
		}
		return rel;
	}
    
}
