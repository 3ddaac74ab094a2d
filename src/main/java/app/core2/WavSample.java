/*
 * Reads a raw WAV resource into memory. The format fields come from the fixed 44-byte header, then
 * chunks are skipped until the data chunk, whose bytes and size are kept with the resource id. Key
 * 0 yields null instead of opening anything.
 */
package app.core2;

import android.content.res.AssetFileDescriptor;

import com.example.liusheng.metronome.appBase.MApplocation;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class WavSample {
    private int resourceId;
    private int dataSize;
    private int sampleRate;
    private int bitsPerSample;
    private int channels;
    private byte[] data;

    private WavSample(int key, int size, int rate, int bits, int chans, byte[] data) {
        this.resourceId = key;
        this.dataSize = size;
        this.sampleRate = rate;
        this.bitsPerSample = bits;
        this.channels = chans;
        this.data = data;
    }

    public static WavSample load(int key) throws IOException {
        if (key == 0) {
            return null;
        }
        AssetFileDescriptor fd = MApplocation.getAppContext()
                .getResources().openRawResourceFd(key);
        InputStream is = fd.createInputStream();

        // Little-endian, as WAV headers are; 44 bytes covers the canonical header up to the data
        // chunk size.
        ByteBuffer buf = ByteBuffer.allocate(44);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        is.read(buf.array(), buf.arrayOffset(), buf.capacity());
        ((Buffer) buf).rewind();

        ((Buffer) buf).position(buf.position() + 20); // Skip chunk ID "RIFF", file size, format "WAVE", sub-chunk ID "fmt " and sub-chunk size

        buf.getShort(); // audio format
        int channelCount = buf.getShort();
        int sampleRate = buf.getInt();
        ((Buffer) buf).position(buf.position() + 6); // Skip a field
        // The six skipped bytes are the byte rate and block align.
        int bitsPerSample = buf.getShort();

        // Skip chunks until the "data" chunk header is reached
        while (buf.getInt() != 1635017060) {
            // Skips the unwanted chunk's body by its size. This assumes a 16-byte fmt body, so the
            // first extra header sits at byte 36, and the stream is already past that header.
            is.skip(buf.getInt());
            ((Buffer) buf).rewind();
            is.read(buf.array(), buf.arrayOffset(), 8);
            ((Buffer) buf).rewind();
        }
        // With a canonical 44-byte header the loop never runs, and the size is the last field of
        // the first read.
        int subSubChunkSize = buf.getInt();

        byte[] sampleData = new byte[subSubChunkSize];

        is.read(sampleData, 0, subSubChunkSize);

        is.close();
        fd.close();

        return new WavSample(key, subSubChunkSize, sampleRate, bitsPerSample, channelCount, sampleData);
    }


    public int getBitsPerSample() {
        return bitsPerSample;
    }


    public int getChannels() {
        return channels;
    }


    public int getDataSize() {
        return dataSize;
    }


    public byte[] getData() {
        return data;
    }


    public int getSampleRate() {
        return sampleRate;
    }
}
