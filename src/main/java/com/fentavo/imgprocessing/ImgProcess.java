/*
 * Declares three static native methods whose bodies are in native code, reached through JNI.
 */
package com.fentavo.imgprocessing;

public class ImgProcess {
	public native static short[] CropImage(String path,short Part[],String strOut);

	public native static int[] IlluminanceEsti(int b[],int w,int h);

	public native static short[] IlluminanceEstiString(String in);

}
