/*
 * Collects written bytes in a list of growing byte chunks, so growth allocates a new chunk instead
 * of copying what is already stored. count is the total number of bytes written, filledBytes is
 * the combined length of every chunk before the current one, and count minus filledBytes is the
 * write position inside the current chunk. toByteArray joins the chunks into one array of exactly
 * count bytes. Every method that reads or changes this state synchronizes on the stream.
 */
package com.tortatix.dfga.sdk.util;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class ChunkedByteArrayOutputStream extends OutputStream {
    private static final byte[] EMPTY = new byte[]{};
    /**
     * 已分配的buffer列表
     */
    private final List<byte[]> buffers = new ArrayList<byte[]>();
    /**
     * buffer的下标索引（有序）
     */
    private int currentIndex;
    /**
     * The chunk that receives the next byte; it is always the last chunk added to buffers.
     */
    private byte[] currentBuffer;
    /**
     * Sum of the lengths of all chunks before currentBuffer.
     */
    private int filledBytes;
    /**
     * Total bytes written across all chunks.
     */
    private int count;

    public ChunkedByteArrayOutputStream() {
        this(1024);
    }

    private ChunkedByteArrayOutputStream(int size) {
        synchronized (this) {
            // The first chunk is size bytes (1024), so currentBuffer is non-null before any write.
            ensureCapacity(size);
        }
    }

    /**
     * capacity is the total byte count that must fit once the new chunk is added.
     */
    private void ensureCapacity(int capacity) {
        if (currentIndex < buffers.size() - 1) {
            filledBytes += currentBuffer.length;
            currentIndex++;
            currentBuffer = buffers.get(currentIndex);
        } else {
            int newCapacity;
            if (currentBuffer == null) {
                // 初始化从1024字节开始
                newCapacity = capacity;
                filledBytes = 0;
            } else {
                // 计算新的缓存容量
                newCapacity = currentBuffer.length << 1;
                // The new chunk doubles the current one, or is larger if needed: with a 1024-byte
                // chunk, filledBytes 0 and capacity 4000, it is max(2048, 4000) = 4000 bytes.
                newCapacity = Math.max(newCapacity, capacity - filledBytes);
                filledBytes += currentBuffer.length;
            }
            // 新建buffer并加入列表
            currentIndex++;
            currentBuffer = new byte[newCapacity];
            buffers.add(currentBuffer);
        }
    }

    /**
     * 转化为字节码数组
     *
     * @return 被写入的字节数组
     */
    public final byte[] toByteArray() {
        synchronized (this) {
            // Returns the shared empty array when nothing has been written, so no allocation
            // happens.
            if (count == 0) {
                return EMPTY;
            }

            byte[] data = new byte[count];
            int pos = 0;
            int remaining = count;

            for (byte[] bytes : buffers) {
                // Each chunk is copied only up to the bytes still owed, which skips the unused
                // tail of the last chunk.
                int c = Math.min(bytes.length, remaining);
                System.arraycopy(bytes, 0, data, pos, c);
                pos += c;
                remaining -= c;
                if (remaining == 0) {
                    break;
                }
            }

            return data;
        }
    }

    @Override
    public final void close() throws IOException {
    }

    @Override
    public final String toString() {
        // Decodes the bytes with the platform default charset.
        return new String(toByteArray());
    }

    @Override
    public final synchronized void write(int oneByte) {
        // This is the write position inside the current chunk, not free space.
        int availableSpaceInBuffer = count - filledBytes;
        // A position equal to the chunk length means it is full: after 1024 bytes in the first
        // chunk, a 2048-byte chunk is added and the byte goes to index 0.
        if (availableSpaceInBuffer == currentBuffer.length) {
            ensureCapacity(count + 1);
            availableSpaceInBuffer = 0;
        }
        currentBuffer[availableSpaceInBuffer] = (byte) oneByte;
        count++;
    }

    @Override
    public final void write(byte[] buffer, int offset, int length) {
        // The (offset + length) < 0 test catches int overflow that the other checks would miss.
        if (offset < 0 || offset > buffer.length || length < 0
                || (offset + length) > buffer.length || (offset + length) < 0) {
            throw new IndexOutOfBoundsException();
        } else if (length == 0) {
            return;
        }
        synchronized (this) {
            int newCount = count + length;
            int remaining = length;
            int inBufferPos = count - filledBytes;
            while (remaining > 0) {
                int copyLength = Math.min(remaining, currentBuffer.length - inBufferPos);
                // (offset + length) - remaining is the next unread source index, so each pass
                // continues where the last one stopped.
                System.arraycopy(buffer, (offset + length) - remaining, currentBuffer, inBufferPos, copyLength);
                remaining -= copyLength;
                if (remaining > 0) {
                    // Passing newCount sizes the next chunk to hold all remaining bytes: count
                    // 1000 in a 1024-byte chunk plus 3000 new bytes copies 24, then adds a
                    // 4000-byte chunk for the other 2976.
                    ensureCapacity(newCount);
                    inBufferPos = 0;
                }
            }
            // count changes only after all bytes are copied, so inBufferPos stays tied to its
            // value at the start of the call.
            count = newCount;
        }
    }
}
