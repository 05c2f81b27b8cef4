package com.elverio.YoutubeDL;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class InnerTubeServerExtractResult {
    final DecryptionFunctionCache functionCache;
    final Map<Integer, Format> formats;

    private InnerTubeServerExtractResult(DecryptionFunctionCache functionCache, Map<Integer, Format> formats) {
        this.functionCache = functionCache;
        this.formats = formats;
    }

    /**
     * Returns null only for an empty reply or one with fewer than three lines. Every other shape
     * yields a result whose fields may be null.
     */
    public static InnerTubeServerExtractResult parse(String result) {
        if (Utils.isNullOrEmpty(result)) {
            YtLog.w("server.result", "empty result");
            return null;
        }
        String[] lines = Utils.stringSplit(result, '\n');
        // At least three lines are required because lines[2] is read unconditionally below.
        if (lines.length <= 2) {
            YtLog.w("server.result", "invalid result lineCount=" + lines.length + " result=" + result);
            return null;
        }
        String functions = lines[0];
        String decryptFunction = lines[1];
        DecryptionFunctionCache functionCache = null;
        // The cache is built only when both the functions line and the decrypt line are non-empty;
        // otherwise functionCache stays null.
        if (!Utils.isNullOrEmpty(functions) && !Utils.isNullOrEmpty(decryptFunction)) {
            functionCache = new DecryptionFunctionCache(decryptFunction, functions);
            YtLog.i("server.result", "function cache parsed decryptFunction=" + decryptFunction + " functionsLength=" + functions.length());
        } else {
            YtLog.w("server.result", "function cache missing functionsLength=" + (functions == null ? -1 : functions.length()) + " decryptFunction=" + decryptFunction);
        }
        Map<Integer, Format> map = null;
        if (!Utils.isNullOrEmpty(lines[2])) {
            if (lines[2].startsWith("dash_manifest")) {
                // The two base64 payload lines sit at indexes 3 and 4, so five lines are needed.
                // With fewer, map stays null and only the cache is returned.
                if (lines.length > 4) {
                    String[] dashLine = Utils.stringSplit(lines[2], ' ');
                    // The header is split on spaces, so "dash_manifest 100 200" gives tokens 100
                    // and 200 at indexes 1 and 2. A non-numeric token makes Integer.parseInt throw
                    // NumberFormatException out of parse.
                    int videoItag = Integer.parseInt(dashLine[1]);
                    int audioItag = Integer.parseInt(dashLine[2]);
                    YtLog.i("server.result", "dash manifest result videoItag=" + videoItag + " audioItag=" + audioItag);
                    String videoUrl = new String(Utils.base64DecodeImmortal(lines[3].getBytes(StandardCharsets.UTF_8)));
                    String audioUrl = new String(Utils.base64DecodeImmortal(lines[4].getBytes(StandardCharsets.UTF_8)));
                    map = new LinkedHashMap<>();
                    Format videoFormat = new Format();
                    videoFormat.setItag(videoItag);
                    videoFormat.setUrl(videoUrl);
                    map.put(videoItag, videoFormat);
                    Format audioFormat = new Format();
                    audioFormat.setItag(audioItag);
                    audioFormat.setUrl(audioUrl);
                    map.put(audioItag, audioFormat);
                } else {
                    YtLog.w("server.result", "dash manifest missing payload lineCount=" + lines.length);
                }
            } else {
                // A value of 0 or below means no itag could be read from the URL, and the map is
                // then left null.
                int youTubeItagParam = Utils.getYouTubeItagParam(lines[2]);
                if (youTubeItagParam > 0) {
                    map = new LinkedHashMap<>();
                    YtLog.i("server.result", "url result firstItag=" + youTubeItagParam);
                    Format format = new Format();
                    format.setItag(youTubeItagParam);
                    format.setUrl(lines[2]);
                    if (!map.containsKey(format.getItag())) {
                        map.put(format.getItag(), format);
                    }
                    // The second URL is optional. It is added only when its own itag parses above
                    // 0 and differs from the first, so on a duplicate itag the first URL is kept.
                    if (lines.length > 3 && !Utils.isNullOrEmpty(lines[3])) {
                        Format format2 = new Format();
                        int youTubeItagParam2 = Utils.getYouTubeItagParam(lines[3]);
                        if (youTubeItagParam2 > 0) {
                            format2.setItag(youTubeItagParam2);
                            format2.setUrl(lines[3]);
                            if (!map.containsKey(format2.getItag())) {
                                map.put(format2.getItag(), format2);
                            }
                        }
                    }
                } else {
                    YtLog.w("server.result", "cannot parse first itag from line=" + lines[2]);
                }
            }
        } else {
            YtLog.w("server.result", "format line empty");
        }
        YtLog.i("server.result", "parse done formats=" + (map == null ? "null" : map.keySet()));
        return new InnerTubeServerExtractResult(functionCache, map);
    }
}
