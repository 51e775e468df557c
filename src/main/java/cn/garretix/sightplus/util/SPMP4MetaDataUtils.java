/*
 * Writes and reads two custom entries in a video file's metadata: a watermark flag and an ieid
 * string. addMetaInfo stores the flag as integer 1 or 0, and getMetaInfo maps it back to a boolean
 * inside SPVideoMetaInfo. Both methods print IOExceptions instead of throwing them.
 */
package cn.garretix.sightplus.util;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import unnamed.MetadataValue;
import unnamed.VideoMetadataFile;

public class SPMP4MetaDataUtils {
	public static void addMetaInfo(SPVideoMetaInfo spVideoMetaInfo) {
		File videoFile = new File(spVideoMetaInfo.videoPath);
		VideoMetadataFile isoFile;
		try {
			isoFile = VideoMetadataFile.open(videoFile);
			Map<String, MetadataValue> metadata = isoFile.getMetadata();
			// The flag is stored as an integer, so true becomes 1 and false becomes 0.
			metadata.put("hasWaterMark", MetadataValue
					.ofInt(spVideoMetaInfo.hasWaterMark ? 1 : 0));
			metadata.put("ieid", MetadataValue.ofString(spVideoMetaInfo.ieid));
			isoFile.save(false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static SPVideoMetaInfo getMetaInfo(String videoPath) {
		File videoFile = new File(videoPath);
		VideoMetadataFile isoFile;
		try {
			isoFile = VideoMetadataFile.open(videoFile);
			Map<String, MetadataValue> metadata = isoFile.getMetadata();
			// Both keys must be present, so a file holding only one of them yields null.
			if (metadata.containsKey("ieid")
					&& metadata.containsKey("hasWaterMark")) {
				Log.e("metadata", "ieid=" + metadata.get("ieid").asString());
				Log.e("metadata",
						"hasWaterMark=" + metadata.get("hasWaterMark").asInt());
				SPVideoMetaInfo spVideoMetaInfo = new SPVideoMetaInfo(
						videoPath, metadata.get("ieid").asString(),
						metadata.get("hasWaterMark").asInt() == 1 ? true : false);
				return spVideoMetaInfo;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		// Both missing keys and an IOException lead here, so callers must check for null.
		return null;
	}

	/**
	 * videoPath and hasWaterMark are package-private, while ieid is public.
	 */
	public static class SPVideoMetaInfo {
		String videoPath;
		boolean hasWaterMark;
		public String ieid;

		public SPVideoMetaInfo(String videoPath, String ieid,
				boolean hasWaterMark) {
			this.videoPath = videoPath;
			this.hasWaterMark = hasWaterMark;
			this.ieid = ieid;
		}
	};
}
