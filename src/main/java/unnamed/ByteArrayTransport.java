/*
 * Serves Thrift transport reads from a slice of a caller's byte array, kept by reference rather
 * than copied; wrap or setBuffer chooses the slice, read copies bytes out and advances position
 * through skip, and write always throws.
 */
package unnamed;

import org.apache.thrift.transport.TTransportException;

public final class ByteArrayTransport extends Transport {
    private byte[] buffer;
    private int position;
    private int limit;

    public void setBuffer(byte[] b) {
        this.wrap(b, 0, b.length);
    }

    public void wrap(byte[] b, int offset, int length) {
        this.buffer = b;
        this.position = offset;
        this.limit = offset + length;
    }

    public void clearBuffer() {
        this.buffer = null;
    }

    @Override
    public int read(byte[] buf, int off, int len) throws TTransportException {
        // After wrap(b, 4, 10), position is 4 and limit 14; a read asking for 20 bytes copies 10
        // and returns 10, and a later read returns 0 rather than throwing.
        int bytesRemaining = this.remaining();
        if (len > bytesRemaining) {
            len = bytesRemaining;
        }

        if (len > 0) {
            System.arraycopy(this.buffer, this.position, buf, off, len);
            this.skip(len);
        }

        return len;
    }

    @Override
    public void write(byte[] buf, int off, int len) throws TTransportException {
        throw new UnsupportedOperationException("No writing allowed!");
    }

    @Override
    public byte[] getBuffer() {
        return this.buffer;
    }

    @Override
    public int getPosition() {
        return this.position;
    }

    @Override
    public int remaining() {
        return this.limit - this.position;
    }

    @Override
    public void skip(int len) {
        this.position += len;
    }
}
