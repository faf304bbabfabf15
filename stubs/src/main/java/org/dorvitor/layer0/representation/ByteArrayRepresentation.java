// Stand-in for the host kernel: a byte-stream representation held in memory.
package org.dorvitor.layer0.representation;

public class ByteArrayRepresentation implements IReadableBinaryStreamRepresentation
    {
    private final byte[] mBytes;

    public ByteArrayRepresentation(byte[] aBytes)
        {
        mBytes = aBytes;
        }

    @Override
    public byte[] getBytes()
        {
        return mBytes;
        }
    }
