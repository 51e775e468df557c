/*
 * Reads and rewrites a small key/value table kept inside an mp4 without touching its media boxes.
 * open scans every top-level box and records where the metadata box sits. getMetadata hands out
 * the live map to edit. save serialises the map and uses the recorded offset to cut off or rename
 * the old box before appending the new one. It then updates that offset, so a later save on the
 * same object finds the new box.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Key/value metadata of an mp4, kept in a top-level box of type "spmd" that players skip. open()
 * walks the file's top-level boxes and reads that box; save() writes the map back: the old box is
 * cut off when it is the last one, else renamed "free", and the new box is appended.
 */
public class VideoMetadataFile {

    private static final int TYPE = 0x73706d64; // "spmd"
    private static final int FREE = 0x66726565; // "free"

    private final File file;
    private final Map<String, MetadataValue> metadata = new LinkedHashMap<>();
    private long boxOffset = -1;
    private long boxSize;

    private VideoMetadataFile(File file) {
        this.file = file;
    }

    public static VideoMetadataFile open(File file) throws IOException {
        VideoMetadataFile result = new VideoMetadataFile(file);
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            long length = raf.length();
            long offset = 0;
            // Each box header needs at least 8 bytes; a shorter tail after the last box is
            // ignored.
            while (offset + 8 <= length) {
                raf.seek(offset);
                long size = raf.readInt() & 0xffffffffL;
                int type = raf.readInt();
                int header = 8;
                // Size 1 means a 64-bit size follows the type, giving a 16-byte header; size 0
                // means the box runs to the end of the file.
                if (size == 1) {
                    size = raf.readLong();
                    header = 16;
                } else if (size == 0) {
                    size = length - offset;
                }
                if (size < header || offset + size > length) {
                    throw new IOException("not an mp4 box at " + offset);
                }
                if (type == TYPE) {
                    // If there are several metadata boxes, each one adds its entries to the map,
                    // and the offset and size end up pointing at the last one.
                    byte[] body = new byte[(int) (size - header)];
                    raf.readFully(body);
                    result.read(body);
                    result.boxOffset = offset;
                    result.boxSize = size;
                }
                offset += size;
            }
        } finally {
            raf.close();
        }
        return result;
    }

    /**
     * Body layout, the same one save writes: an entry count, then for each entry a UTF key, a flag
     * for int values and the value text; int values are parsed back from that text.
     */
    private void read(byte[] body) throws IOException {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(body));
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            String key = in.readUTF();
            boolean isInt = in.readBoolean();
            String text = in.readUTF();
            metadata.put(key, isInt ? MetadataValue.ofInt(Integer.parseInt(text)) : MetadataValue.ofString(text));
        }
    }

    public Map<String, MetadataValue> getMetadata() {
        return metadata;
    }

    /** Writes the map into the file; with sync the data is forced to the disk before returning. */
    public void save(boolean sync) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // A size placeholder, filled in below once the total length is known; the box always uses
        // the 4-byte size form.
        out.writeInt(0);
        out.writeInt(TYPE);
        out.writeInt(metadata.size());
        for (Map.Entry<String, MetadataValue> entry : metadata.entrySet()) {
            out.writeUTF(entry.getKey());
            out.writeBoolean(entry.getValue().isInt);
            out.writeUTF(entry.getValue().text);
        }
        byte[] box = bytes.toByteArray();
        // Big-endian length of the whole box, header included: a 30-byte box starts with the bytes
        // 00 00 00 1E.
        box[0] = (byte) (box.length >>> 24);
        box[1] = (byte) (box.length >>> 16);
        box[2] = (byte) (box.length >>> 8);
        box[3] = (byte) box.length;

        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        try {
            long end = raf.length();
            // When the old box is the file's tail, the file is cut back to the box's start, so the
            // new box takes its place and the file does not grow on each save. Otherwise only the
            // old box's type is renamed, which keeps every later box at its offset.
            if (boxOffset >= 0 && boxOffset + boxSize == end) {
                end = boxOffset;
                raf.setLength(end);
            } else if (boxOffset >= 0) {
                raf.seek(boxOffset + 4);
                raf.writeInt(FREE);
            }
            raf.seek(end);
            raf.write(box);
            boxOffset = end;
            boxSize = box.length;
            if (sync) {
                raf.getFD().sync();
            }
        } finally {
            raf.close();
        }
    }
}
