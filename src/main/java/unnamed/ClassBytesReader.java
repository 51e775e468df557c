package unnamed;

import serial.io.core.Entity;
import serial.io.core.ReaderException;
import serial.io.core.reader.ReaderFactory;

/**
 * Reuses one buffer and one reader for every call. Instances hold per-call state and suit one
 * caller at a time.
 */
public class ClassBytesReader {
    private final ByteArrayTransport buffer;
    private final ClipInfo reader;

    public ClassBytesReader() {
        this(new serial.io.core.reader.DefaultReader.DefaultReaderFactory());
    }

    public ClassBytesReader(ReaderFactory factory) {
        this.buffer = new ByteArrayTransport();
        this.reader = factory.createReader(buffer);
    }

    /**
     * Reads the given bytes into the entry.
     *
     * @param entry the instance that receives the data
     * @param source the bytes to read
     */
    public void readBytes(Entity entry, byte[] source) throws  ReaderException {
        // The finally block empties the buffer and releases the reader even when accept throws.
        // This keeps later reads from seeing stale bytes.
        try {
            buffer.setBuffer(source);
            entry.accept(reader);
        } finally {
            buffer.clearBuffer();
            reader.release();
        }
    }

}
