/*
 * Holds one album, the parent folder name shared by a group of images and their paths, filled
 * during the album scan.
 */
package com.calletix.weldevo.commonframe.general.widget.photoselector;

import com.calletix.weldevo.commonframe.base.BaseModel;

import java.util.ArrayList;

public class AlbumVO extends BaseModel {
	public String albumName;
	// 文件夹下面的图片
	public ArrayList<String> albumIamges;

	public AlbumVO(String albumName) {
		this.albumName = albumName;
		this.albumIamges = new ArrayList<String>();
	}
}
