/*
 * Reversible string scrambling. encrypt flips bit 0x10 of every UTF-8 byte, XORs the bytes with
 * the ASCII bytes of InnerTubeRuntime.xYtState repeated, then encodes the result with ByteCodec.
 * decrypt decodes and applies the same two XORs. Both return "" for null or empty input and on any
 * failure.
 */
package com.elverio.YoutubeDL;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import unnamed.ByteCodec;

final class YtCipher {

    /**
     * Created on the first getInstance call and then reused.
     */
    private static YtCipher instance;

    private YtCipher() {
    }

    public static YtCipher getInstance(){
        if(instance == null){
            instance = new YtCipher();
        }
        return instance;
    }

    /**
     * Uses key byte i % key.length, so the key repeats over longer input; with an empty key the
     * bytes pass through unchanged.
     */
    private void xorWithKey(byte[] bytes) {
        byte[] key = InnerTubeRuntime.xYtState.getBytes(StandardCharsets.US_ASCII);
        if(key.length == 0) return;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key[i % key.length];
        }
    }

    /**
     * Same as XOR with 0x10: 0x41 becomes 0x51 and 0x51 becomes 0x41, so applying it twice
     * restores the byte.
     */
    private void toggleBit4(byte[] buffer) {
        for(int i = 0; i < buffer.length; i++) {
            int bit = buffer[i];

            if((buffer[i] & 0x10) > 0) {
                bit = buffer[i] & 0xEF;
            } else {
                bit = buffer[i] | 0x10;
            }

            buffer[i] = (byte)bit;
        }
    }

    public String encrypt(String data){
        if(Utils.isNullOrEmpty(data)) return "";
        try {
            Charset charset = StandardCharsets.UTF_8;
            byte[] buffer = data.getBytes(charset);
            toggleBit4(buffer);
            xorWithKey(buffer);
            return new String(ByteCodec.encode(buffer), charset);
        }
        catch (Exception ex){
            YtLog.e("cipher", "encrypt failed length=" + data.length(), ex);
            return "";
        }
    }

    /**
     * Both steps are XORs, so their order does not change the result. Applying them to the decoded
     * bytes restores the text that encrypt started from, as long as xYtState has not changed in
     * between.
     */
    public String decrypt(String data){
        if(Utils.isNullOrEmpty(data)) return "";
        try {
            Charset charset = StandardCharsets.UTF_8;
            byte[] buffer = ByteCodec.decode(data.getBytes(charset));
            xorWithKey(buffer);
            toggleBit4(buffer);
            return new String(buffer,charset);
        }
        catch (Exception ex){
            YtLog.e("cipher", "decrypt failed length=" + data.length(), ex);
            return "";
        }
    }

}
