/*
 * Serializes Thrift objects into byte arrays. A protocol from the given factory, or binary by
 * default, is built once over a transport that wraps an in-memory buffer. Each toBytes call writes
 * into that shared buffer and then copies the buffer out.
 */
package unnamed;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolFactory;

import java.io.ByteArrayOutputStream;

public class BinaryEncoder {
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private TProtocol encoder;
    /**
     * Field initializers run before the constructor body, so this transport already exists when
     * the protocol is created over it.
     */
    private final StreamTransport writer = new StreamTransport(buffer);

    public BinaryEncoder(TProtocolFactory protocolFactory) {
        encoder =protocolFactory.getProtocol(writer);
    }

    public BinaryEncoder() {
        this(new TBinaryProtocol.Factory());
    }

    public byte[] toBytes(TBase entity) throws TException {
        // Reset first, so each result holds only the bytes of this entity and not those of earlier
        // calls.
        buffer.reset();
        entity.write(encoder);
        return buffer.toByteArray();
    }
}
