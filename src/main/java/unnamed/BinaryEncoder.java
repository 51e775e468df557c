package unnamed;

import a.a.a.d_2;

import java.io.ByteArrayOutputStream;

/**
 * Serializes entities to bytes through one reused buffer, so an instance must not be shared
 * between threads.
 */
public class BinaryEncoder {
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private ClipInfo encoder;
    private final StreamTransport writer = new StreamTransport(buffer);

    public BinaryEncoder(a.a.a.b.j protocolFactory) {
        encoder =protocolFactory.a(writer);
    }

    public BinaryEncoder() {
        this(new a.a.a.b.b_2.a_2());
    }

    public byte[] toBytes(d_2 entity) throws a.a.a.j {
        // Clears output from the previous call so each result holds only this entity.
        buffer.reset();
        entity.b(encoder);
        return buffer.toByteArray();
    }
}
