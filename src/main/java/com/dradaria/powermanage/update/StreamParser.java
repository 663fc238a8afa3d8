/*
 * Reads a whole response stream into memory, decodes it as UTF-8 and passes the text to a subclass
 * to build the result.
 */
package com.dradaria.powermanage.update;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class StreamParser implements ResponseParser {

    @Override
    public Object parse(InputStream is) {
        // Copies in chunks of up to 20480 bytes, so a body of any size is read fully before
        // parsing.
        byte[] buf = new byte[20480];
        int len = 0;
        Object result = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            while ((len = is.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }
            // Decoding happens only after the whole body is read, so a multi-byte character split
            // across chunks is still decoded correctly.
            String text = new String(baos.toByteArray() ,"UTF-8");
            result = parseText(text);
        } catch (IOException e) {
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                }
            }
        }
        // This is null if reading failed with an IOException or the subclass returned null. The
        // input stream itself is left open for the caller to close.
        return result;
    }

    /**
     * 根据字符串获取结果
     */
    protected abstract Object parseText(String text);


}
