package unnamed;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolFactory;

/**
 * Reuses one buffer and one reader for every call. Instances hold per-call state and suit one
 * caller at a time.
 */
public class ClassBytesReader {
    private final ByteArrayTransport buffer;
    private final TProtocol reader;

    public ClassBytesReader() {
        this(new TBinaryProtocol.Factory());
    }

    public ClassBytesReader(TProtocolFactory factory) {
        this.buffer = new ByteArrayTransport();
        this.reader = factory.getProtocol(buffer);
    }

    /**
     * Reads the given bytes into the entry.
     *
     * @param entry the instance that receives the data
     * @param source the bytes to read
     */
    public void readBytes(TBase entry, byte[] source) throws  TException {
        // The finally block empties the buffer and releases the reader even when accept throws.
        // This keeps later reads from seeing stale bytes.
        try {
            buffer.setBuffer(source);
            entry.read(reader);
        } finally {
            buffer.clearBuffer();
            reader.reset();
        }
    }

}
