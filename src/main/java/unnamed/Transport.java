package unnamed;

import org.apache.thrift.transport.TTransport;

/**
 * Thrift's TTransport (libthrift) under the name StreamTransport and ByteArrayTransport extend, with
 * the buffer access under their names: getPosition, remaining and skip stand for getBufferPosition,
 * getBytesRemainingInBuffer and consumeBuffer. Both transports are open from the start.
 */
public abstract class Transport extends TTransport {

    /**
     * Open, open() and close() do nothing because there is no connection to manage.
     */
    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public void open() {
    }

    @Override
    public void close() {
    }

    public int getPosition() {
        return 0;
    }

    /**
     * -1 tells Thrift protocols there is no buffer to read from directly, so they fall back to
     * read().
     */
    public int remaining() {
        return -1;
    }

    public void skip(int len) {
    }

    /**
     * Final so that subclasses override the short names instead.
     */
    @Override
    public final int getBufferPosition() {
        return getPosition();
    }

    @Override
    public final int getBytesRemainingInBuffer() {
        return remaining();
    }

    @Override
    public final void consumeBuffer(int len) {
        skip(len);
    }
}
