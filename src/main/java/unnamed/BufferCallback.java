/*
 * Callback receiving an exception argument alongside a buffer region given by offset and length.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface BufferCallback {
    void onBufferReady(IllegalArgumentException error, ByteBuffer buffer, int offset, int length);
}
