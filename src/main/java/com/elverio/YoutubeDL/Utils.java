/*
 * Static helpers for the extractor: a trimming string splitter, an itag lookup in URL query text,
 * MD5 hex keys, regex group capture, ByteCodec decoding, GZIP compression and a blocking OkHttp
 * GET. The itag, decode, compress and GET helpers catch their own exceptions, log through YtLog
 * and return 0 or null instead of throwing. The shorter httpGet overload takes its User-Agent from
 * InnerTubeRuntime.webUserAgent.
 */
package com.elverio.YoutubeDL;

import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.ByteCodec;

public abstract class Utils {

    /**
     * Snapshot of the device API level, read once when the class loads.
     */
    public static final int SDK_INT = android.os.Build.VERSION.SDK_INT;

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Splits on one char and trims spaces (only ' ', not tabs) from each piece. It returns
     * delimiter count plus one pieces, keeping empty ones, and a one-element array holding an
     * empty string for null. Example: "a , b" with ',' gives ["a", "b"], and "x,,y" gives ["x",
     * "", "y"].
     */
    public static String[] stringSplit(String value, char delimiter) {
        if (value == null) return new String[]{""};

        // The first pass sizes the array so the second pass can fill it without a list.
        int count = 1;
        for (int index = 0; index < value.length(); index++) {
            if (value.charAt(index) == delimiter) count++;
        }

        int scanStart = 0;
        int separatorIndex = -1;
        String[] chunks = new String[count];
        // separatorIndex holds the previous delimiter position (-1 before the first). scanStart
        // runs to the next delimiter or the string end, and the piece lies strictly between the
        // two.
        for (int chunkIndex = 0; chunkIndex < count; chunkIndex++) {
            while (scanStart < value.length() && value.charAt(scanStart) != delimiter) scanStart++;
            int trimStart = separatorIndex + 1;
            // Adjacent delimiters, or a delimiter at the start or end, give an empty piece.
            if (trimStart == scanStart) {
                chunks[chunkIndex] = "";
                separatorIndex = scanStart;
                scanStart = separatorIndex + 1;
                continue;
            }
            // Trailing spaces are dropped first. In "a , b" the first piece ends at index 1, a
            // space, so trimEnd backs up to 0.
            int trimEnd = scanStart - 1;
            while (trimEnd > separatorIndex && value.charAt(trimEnd) == ' ') trimEnd--;
            if (trimEnd > trimStart) {
                while (trimStart < trimEnd && value.charAt(trimStart) == ' ') trimStart++;
            }
            // If trimEnd backs all the way to the previous delimiter, the piece was only spaces,
            // as in " , ", so it becomes empty.
            if (trimEnd == separatorIndex) {
                chunks[chunkIndex] = "";
                separatorIndex = scanStart;
                scanStart = separatorIndex + 1;
                continue;
            }
            chunks[chunkIndex] = value.substring(trimStart, trimEnd + 1);
            separatorIndex = scanStart;
            scanStart = separatorIndex + 1;
        }
        return chunks;
    }

    /**
     * Returns the number after the first "&"-separated part containing "itag=". It returns 0 when
     * no part matches, the number doesn't parse or url is null. For example, "a=1&itag=22&b=3"
     * yields 22.
     */
    public static int getYouTubeItagParam(String url) {
        try {
            String[] items = url.split("&");
            for (String item : items) {
                if (item.contains("itag=")) {
                    return Integer.parseInt(item.split("=")[1]);
                }
            }
        } catch (Exception e){
            YtLog.w("itag", "failed to parse itag from url=" + url, e);
        }
        return 0;
    }

    /**
     * Returns the MD5 of the UTF-8 bytes as 32 hex digits. If MD5 is unavailable it falls back to
     * the decimal String.hashCode. A null value throws, since only NoSuchAlgorithmException is
     * caught.
     */
    public static String md5Hash(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(value.getBytes(StandardCharsets.UTF_8));
            byte[] hashBytes = digest.digest();
            return bytesToHexString(hashBytes).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(value.hashCode());
        }
    }

    /**
     * Same digest and fallback as md5Hash, without the lowercase step; bytesToHexString already
     * emits lowercase digits.
     */
    public static String hashKeyForDisk(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes(StandardCharsets.UTF_8));
            byte[] hashBytes = digest.digest();
            return bytesToHexString(hashBytes);
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode());
        }
    }

    private static String bytesToHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Masking turns the signed byte into 0..255, and single digits get a leading zero so
            // each byte takes two chars: -1 gives "ff", and 10 gives "0a".
            int value = b & 0xFF;
            final String hexValue = Integer.toHexString(value);
            if (hexValue.length() == 1) {
                hex.append('0');
            }
            hex.append(hexValue);
        }
        return hex.toString();
    }

    /**
     * Returns the given group of the first match, where group 0 is the whole match. It returns
     * null for a null input or pattern, for no match, or for a group index outside 0..groupCount.
     * The pattern is compiled on every call, and a bad pattern throws.
     */
    public static String matchGroup(String input, String pattern, int groupIndex) {
        if (input == null || pattern == null)
            return null;

        final Matcher matcher = Pattern.compile(pattern).matcher(input);

        if (matcher.find() && groupIndex >= 0 && groupIndex <= matcher.groupCount())
            return matcher.group(groupIndex);

        return null;
    }

    /**
     * Decodes with ByteCodec and returns null on any failure, logging the input length, or -1 for
     * null.
     */
    public static byte[] base64DecodeImmortal(byte[] bytes) {
        try{
            return ByteCodec.decode(bytes);
        } catch (Exception e) {
            YtLog.e("base64", "decode failed length=" + (bytes == null ? -1 : bytes.length), e);
            return null;
        }
    }

    /**
     * Closing the GZIP stream writes its trailer into the buffer, so toByteArray must come after
     * close to get a complete stream. On failure, including null input, it returns null.
     */
    public static byte[] GZIPCompress(byte[] original) {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            OutputStream gzip = new GZIPOutputStream(body);
            gzip.write(original);
            gzip.flush();
            gzip.close();
            return body.toByteArray();
        } catch (Exception e) {
            YtLog.e("gzip", "compress failed length=" + (original == null ? -1 : original.length), e);
            return null;
        }
    }

    public static String httpGet(String url, OkHttpClient httpClient) {
        return httpGet(url,httpClient,InnerTubeRuntime.webUserAgent);
    }

    /**
     * Sends a synchronous GET with only a User-Agent header and blocks until the response arrives.
     * It returns the whole body text for 2xx responses that have a body, and null for other codes
     * or any exception.
     */
    public static String httpGet(String url, OkHttpClient httpClient, String userAgent) {
        Response response = null;
        try {
            YtLog.d("http.get", "GET " + url + " userAgent=" + userAgent);
            Headers headers = Headers.of("User-Agent", userAgent);
            response = httpClient.newCall(new Request.Builder().url(url).headers(headers).build()).execute();
            YtLog.d("http.get", "response code=" + response.code() + " success=" + response.isSuccessful() + " url=" + url);
            if (response.isSuccessful() && response.body() != null) {
                String body = response.body().string();
                YtLog.body("http.get", url, body);
                return body;
            }
        } catch (Exception e){
            YtLog.e("http.get", "GET failed url=" + url, e);
        } finally {
            // The body is closed on every path so the connection is released, including after
            // string() has read it.
            if (response != null && response.body() != null) response.body().close();
        }
        return null;
    }
}
