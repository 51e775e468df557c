/*
 * Builds the smallest MP4 file, an ftyp box followed by an empty mdat box. SPMP4MetaDataUtils must
 * report no metadata for it. After two writes of metadata, only the second set of values may be
 * read back.
 */
package cn.garretix.sightplus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SPMP4MetaDataUtilsTest {

    @Test
    public void metadataIsWrittenIntoTheMp4AndReadBackReplacingTheOld() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures/SightPlus");
        dir.mkdirs();
        File mp4 = new File(dir, "VID_1.mp4");
        DataOutputStream out = new DataOutputStream(new FileOutputStream(mp4));
        // Each box is a 4-byte big-endian size and then a 4-byte type. ftyp is 16 bytes: size,
        // type, brand isom and minor version 0. mdat is 8 bytes with no payload.
        out.writeInt(16);
        out.writeBytes("ftypisom");
        out.writeInt(0);
        out.writeInt(8);
        out.writeBytes("mdat");
        out.close();
        assertNull(SPMP4MetaDataUtils.getMetaInfo(mp4.getPath()));

        SPMP4MetaDataUtils.addMetaInfo(new SPMP4MetaDataUtils.SPVideoMetaInfo(mp4.getPath(), "old", true));
        long once = mp4.length();
        SPMP4MetaDataUtils.addMetaInfo(new SPMP4MetaDataUtils.SPVideoMetaInfo(mp4.getPath(), "ie42", false));

        SPMP4MetaDataUtils.SPVideoMetaInfo read = SPMP4MetaDataUtils.getMetaInfo(mp4.getPath());
        assertEquals("ie42", read.ieid);
        assertFalse(read.hasWaterMark);
        // The file grows by one byte between the writes, the length difference between ie42 and
        // old, which shows the old metadata was replaced rather than a second copy appended.
        assertEquals(once + 1, mp4.length());
    }
}
