/*
 * Compresses a string's bytes in the given encoding with a default Deflater, so the result is
 * zlib-format data, and returns the whole output. Returns null when StringUtil.isEmpty reports the
 * input empty. The static compressedSize then holds the output length and is shared by all
 * callers.
 */
package com.talmetec.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;

public class Compressor {
    public static int compressedSize;

    public static byte[] compress(String str, String encoding) throws IOException {
        if (StringUtil.isEmpty(str)) {
            return null;
        }
        Deflater compressor = new Deflater();
        compressor.setInput(str.getBytes(encoding));
        compressor.finish();
        ByteArrayOutputStream bos = null;
        byte[] buf = new byte[8192];
        compressedSize = 0;
        try {
            bos = new ByteArrayOutputStream();
            while (!compressor.finished()) {
                int count = compressor.deflate(buf);
                compressedSize += count;
                bos.write(buf, 0, count);
            }
            compressor.end();
            byte[] toByteArray = bos.toByteArray();
            return toByteArray;
        } finally {
            if (bos != null) {
                bos.close();
            }
        }
    }
}
