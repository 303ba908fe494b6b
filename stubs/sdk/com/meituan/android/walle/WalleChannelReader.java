// Stand-in for the Walle channel reader: not the vendor's code. It reads the channel that a
// packaging step wrote into the APK's signing block (an id-value pair whose value is JSON with a
// "channel" key). An APK without that block, or no APK file at all, gives null.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Finds the signing block through the end-of-central-directory record and the block's footer, then
 * walks its id-value pairs for the channel id. Only the footer's size is checked here, while the
 * library also rejects a block whose leading size differs from it.
 */
public class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int END_OF_CENTRAL_DIR = 0x06054b50;
    private static final String BLOCK_MAGIC = "APK Sig Block 42";

    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return null;
        }
        try {
            RandomAccessFile file = new RandomAccessFile(apk, "r");
            try {
                String value = readBlockValue(file);
                return value == null ? null : new JSONObject(value).optString("channel", null);
            } finally {
                file.close();
            }
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    private static String readBlockValue(RandomAccessFile file) throws IOException {
        long length = file.length();
        int tailSize = (int) Math.min(length, 0xffff + 22);
        ByteBuffer tail = read(file, length - tailSize, tailSize);
        int eocd = -1;
        for (int i = tailSize - 22; i >= 0; i--) {
            if (tail.getInt(i) == END_OF_CENTRAL_DIR) {
                eocd = i;
                break;
            }
        }
        if (eocd < 0) {
            return null;
        }
        long centralDir = tail.getInt(eocd + 16) & 0xffffffffL;
        if (centralDir < 24) {
            return null;
        }
        ByteBuffer footer = read(file, centralDir - 24, 24);
        byte[] magic = new byte[16];
        footer.position(8);
        footer.get(magic);
        if (!BLOCK_MAGIC.equals(new String(magic, "US-ASCII"))) {
            return null;
        }
        long blockSize = footer.getLong(0);
        long pairsStart = centralDir - blockSize;
        long pairsEnd = centralDir - 24;
        if (blockSize < 24 || pairsStart < 0) {
            return null;
        }
        ByteBuffer pairs = read(file, pairsStart, (int) (pairsEnd - pairsStart));
        while (pairs.remaining() >= 12) {
            long pairSize = pairs.getLong();
            int id = pairs.getInt();
            if (pairSize < 4 || pairSize - 4 > pairs.remaining()) {
                return null;
            }
            byte[] value = new byte[(int) (pairSize - 4)];
            pairs.get(value);
            if (id == CHANNEL_BLOCK_ID) {
                return new String(value, "UTF-8");
            }
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
