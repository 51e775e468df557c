package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.thrift.transport.TTransportException;

/**
 * Transport over one input or one output stream. Whichever stream is left null fails with NOT_OPEN
 * when used.
 */
public class StreamTransport extends Transport {
    protected InputStream inputStream = null;
    protected OutputStream outputStream = null;

    /**
     * For subclasses that set inputStream and outputStream themselves.
     */
    protected StreamTransport() {
    }

    public StreamTransport(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public StreamTransport(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    /**
     * Reads up to len bytes into buffer buf, starting at offset off.
     *
     * @return number of bytes read
     * @throws TTransportException if there is no input stream, reading fails
     * or the end of the input stream has been reached
     */
    @Override
    public int read(byte[] buf, int off, int len) throws TTransportException {
        if(this.inputStream == null) {
            throw new TTransportException(TTransportException.NOT_OPEN, "Cannot read from null inputStream");
        }

        int got;
        try {
            // InputStream.read may return fewer than len bytes, so callers must loop until they
            // have what they need. A len of 0 returns 0.
            got = inputStream.read(buf, off, len);
        } catch (IOException iox) {
            throw new TTransportException(TTransportException.UNKNOWN, iox);
        }

        // A return of -1 from InputStream means end of stream, which is turned into END_OF_FILE
        // rather than passed back as a negative count.
        if (got < 0) {
            throw new TTransportException(TTransportException.END_OF_FILE);
        }

        return got;
    }

    /**
     * Writes len bytes from buffer buf, starting at offset off.
     *
     * @throws TTransportException if there is no output stream or writing fails
     */
    @Override
    public void write(byte[] buf, int off, int len) throws TTransportException {
        if(this.outputStream == null) {
            throw new TTransportException(TTransportException.NOT_OPEN, "Cannot write to null outputStream");
        }

        try {
            // Either every byte is written or an exception is thrown. Flushing is left to the
            // stream's owner.
            outputStream.write(buf, off, len);
        } catch (IOException iox) {
            throw new TTransportException(TTransportException.UNKNOWN, iox);
        }
    }
}
