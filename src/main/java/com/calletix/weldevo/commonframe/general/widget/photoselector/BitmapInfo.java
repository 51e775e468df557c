/*
 * Serializable holder of public fields describing one image: path, width, height, sample size,
 * bitmap, file size and a newly saved flag.
 */
package com.calletix.weldevo.commonframe.general.widget.photoselector;

import android.graphics.Bitmap;

import java.io.Serializable;

public class BitmapInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int width;
	public int height;
	public int inSampleSize;
	public String path;
	public Bitmap bmp;
	public long filesize;
	/** 是否为新保存进去 */
	public boolean bNewSave;
}
