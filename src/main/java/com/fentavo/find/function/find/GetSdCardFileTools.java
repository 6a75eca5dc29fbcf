/*
 * Finds a photo taken within the last three minutes and returns it as a bitmap scaled to the
 * screen and rotated upright. getLastBitmap first reads image rows from MediaStore and keeps the
 * path and date-added time of the last row read. If that image is too old, it falls back to
 * getImagePath. That method walks DCIM and the fentavo folder recursively into the static picList,
 * copies it into picTimeList, and returns the first path modified within three minutes. picList is
 * only appended to, so paths from earlier scans stay in it between calls.
 */
package com.fentavo.find.function.find;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.fentavo.find.support.image.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 从sd卡获取相片
 */
@SuppressLint("DefaultLocale") public class GetSdCardFileTools {
	
	/**
	 * Path picked by the most recent getLastBitmap call, shared with the fallback scan.
	 */
	static String imageUri =null;
	static List<String> picList =new ArrayList<String>();;
	static List<String> picTimeList =null;
	
	/*
	 * 获取最后的图片
	 */
	public static Bitmap getLastBitmap(Context mContext){
		
		Bitmap lastBitmap = null;
        ContentResolver mResolver = mContext.getContentResolver();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED, "MAX(" + MediaStore.Images.Media.DATE_ADDED + ")" };
        Cursor cursor = mResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        
        long nowDate = System.currentTimeMillis();
        long iamgeDate = 0;
        
        // A null cursor returns null without trying the folder scan.
        if(cursor!=null){
        	for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
        		imageUri = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        		// DATE_ADDED is in seconds, so multiplying by 1000 gives milliseconds to compare
        		// with currentTimeMillis. The loop overwrites both values, so the last row read
        		// wins.
        		iamgeDate = (long) (cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED))* Math.pow(10,3));
        	}
        	cursor.close();
        	
        	//3分钟内
        	if((nowDate-iamgeDate)/(1000*60)<3){
        		ImageInfo mImageInfo = new ImageInfo(Uri.fromFile(new File(imageUri)));
				lastBitmap=mImageInfo.rotateBitmapToDegreeZero(mImageInfo.getScaledBitmapAccordingToScreen());
        	}
        	
        	// Falls back to scanning DCIM and fentavo by file modification time.
        	if(lastBitmap==null){
        		imageUri = getImagePath();
        		if(imageUri!=null){
        			ImageInfo mImageInfo = new ImageInfo(Uri.fromFile(new File(imageUri)));
    				lastBitmap=mImageInfo.rotateBitmapToDegreeZero(mImageInfo.getScaledBitmapAccordingToScreen());
        		}
        	}
        	
        }
        return lastBitmap;
    }

	/*
	 * 收集图片路径
	 */
	static void getPicName(){
	    getImagePathFromSD(Environment.getExternalStorageDirectory().toString()+"/DCIM");
	    getImagePathFromSD(Environment.getExternalStorageDirectory().toString()+"/fentavo");
	    // Rebuilt on every call as a copy of picList's current contents.
	    picTimeList  =new ArrayList<String>();
	    if(picList!=null){
		    for(int i=0;i<picList.size(); i++)
		    {
			     picTimeList.add(picList.get(i).toString());
		    }
	    }

	}
	
	/*
	 * 获得3分钟内修改过的图片路径
	 */
	static String getImagePath(){
		getPicName();
		long nowDate = System.currentTimeMillis();
		if(picTimeList!=null){
			for(int i=0;i<picTimeList.size(); i++)
		    {
				String s = picTimeList.get(i).toString();
				File file = new File(s); 
				// lastModified returns 0 for a missing file, so such a path never counts as
				// recent.
				long time = file.lastModified(); 
	        	// Returns the first match in list order, which follows listFiles order;
	        	// File.listFiles guarantees no order.
	        	if((nowDate-time)/(1000*60)<3){
	        		return s;
	        	}
		    }
		}
		return null;
	}
	
	/**
	 * 
	 * 把 jpg类型图片以list的形式返回
	 */
	static List<String> getImagePathFromSD(String sendImageUri) {
		File mfile = new File(sendImageUri);
		File   str   =   new   File(sendImageUri);   
		File[]   files   =   mfile.listFiles(); 
		// listFiles gives null for a path that is not a readable directory; callers ignore the
		// return value.
		if(files==null){
			return null;
		}
		for(int   i=0;i <files.length;i++){   
		    // Hidden folders such as DCIM/.thumbnails hold cached copies, not photos.
		    if(files[i].isDirectory() && !files[i].isHidden()){
		    	getImagePathFromSD(files[i].getPath());
		    }else if(checkIsImageFile(files[i].getPath())){
		    	picList.add(files[i].getPath());
		    }         
		 }   
		return picList;
	}
	
	/*
	 * 是否为非分享的jpg图片
	 */
	@SuppressLint("DefaultLocale") static boolean checkIsImageFile(String fName) {
	    /* 检查文件是否为图片文件 */
	    boolean isImageFile = false;
	    //获取拓展名
	    String fileEnd = fName.substring(fName.lastIndexOf(".") + 1,fName.length()).toLowerCase();
	    // The extension is the text after the last dot, lowercased, so "a.JPG" passes and "a.jpeg"
	    // does not. A path containing "share" anywhere, including in a folder name, is rejected.
	    if (fileEnd.equals("jpg")&&!isFind(fName)) {
	        isImageFile = true;
	    } else {
	        isImageFile = false;
	    }
	    return isImageFile;
	}
	
	static boolean isFind(String fName){

       // A case-sensitive literal match, so "Share" in a path does not count.
       Pattern p = Pattern.compile("share");
       Matcher m = p.matcher(fName);
	    /* 检查路径是否含有share */
	    return m.find();

	}

}
