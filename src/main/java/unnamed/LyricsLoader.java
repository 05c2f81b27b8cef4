/*
 * Loads lyric text for a media path from several file formats and keeps a single-thread executor
 * plus a main-looper handler for background work. loadLyrics picks a source by extension: .s4k
 * content comes through native JNI calls, .mid reads a sibling .txt, and any other path tries
 * .txt, then .xml, then .lrc beside the .mp3 name. Each lyric file path passes through
 * stripFileNamePrefix first. Every reader polls the current thread's interrupt flag and returns
 * empty text when it is set, which lets cancelPending and close stop a running load by
 * interrupting it. Results come back as a TaskCallback holding the text and a boolean flag.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.elverio.playerpro.JNI;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class LyricsLoader implements AutoCloseable {
    /**
     * One thread from NamedThreadFactory, so work runs strictly one task at a time; close shuts it
     * down.
     */
    public final ExecutorService executor;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public final Handler mainHandler;

    /**
     * Current load handle, if any; cancelPending cancels it and clears the field.
     */
    public Future pendingTask;
    public boolean closed;

    /**
     * Incremented on every cancelPending call, even when no task is pending.
     */
    public int cancelCount;

    public LyricsLoader() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory((byte) 3));
    }

    public final void cancelPending() {
        cancelCount++;
        Future task = pendingTask;
        if (task != null) {
            // cancel(true) interrupts a running load, which the readers notice through
            // isInterrupted.
            task.cancel(true);
            pendingTask = null;
        }
    }

    public static String cleanLyricLine(String line) {
        if (AppUtils.isNullOrEmpty(line)) {
            return null;
        }
        // Angle brackets become square ones so both tag styles are handled alike; null or empty
        // input gives null.
        String cleaned = line.trim().replace('<', '[').replace('>', ']');
        int lastStart = cleaned.lastIndexOf('[');
        int lastEnd = cleaned.lastIndexOf(']');
        int afterTag = cleaned.lastIndexOf("]* [");
        // With no bracket pair at the end, only asterisks are removed, e.g. " a*b " gives "ab".
        if (lastStart < 0 || lastEnd < lastStart) {
            return cleaned.replace("*", "");
        }
        // Without the "]* [" marker a trailing tag is cut off: "la la <120>" becomes "la la
        // [120]", lastStart 6 and lastEnd 10 is the final index, so "la la " remains.
        if (afterTag < 0) {
            if (lastEnd == cleaned.length() - 1) {
                cleaned = cleaned.substring(0, lastStart);
            }
            return cleaned.replace("*", "");
        }
        // With the marker, text is kept from the marker's '[' onward, up to the final tag when the
        // line ends in one: "[1]* [2]x [3]" gives "[2]x ".
        if (lastEnd == cleaned.length() - 1) {
            return cleaned.substring(afterTag + 3, lastStart).replace("*", "");
        }
        return cleaned.substring(afterTag + 3).replace("*", "");
    }

    public static boolean isSupportedMedia(String path) {
        return path.endsWith(".mid") || path.endsWith(".mp3") || path.endsWith(".s4k");
    }

    public static TaskCallback loadLyrics(String file) throws IOException, ParserConfigurationException, SAXException {
        if (file.endsWith(".s4k")) {
            // ff102 supplies the raw bytes and an ff104 result of 1 marks the content as verified;
            // the bytes are decoded as UTF-16 with CRLF line ends normalized to LF.
            byte[] bytes = JNI.getInstance().ff102(file);
            boolean verified = JNI.getInstance().ff104(file) == 1;
            String content = new String(bytes, StandardCharsets.UTF_16).replace("\r\n", "\n");
            // Only verified content is cleaned line by line; unverified text is returned exactly
            // as decoded.
            if (verified) {
                String[] lines = AppUtils.splitTrimmed(content, '\n');
                StringBuilder safeLyrics = new StringBuilder();
                String lyrics = null;
                for (String line : lines) {
                    if (Thread.currentThread().isInterrupted()) {
                        // An interrupted load yields empty lyrics.
                        lyrics = "";
                        break;
                    }
                    String cleaned = cleanLyricLine(line);
                    // Lines that clean to null are dropped here, with no empty line left behind.
                    if (cleaned != null) {
                        safeLyrics.append(cleaned).append('\n');
                    }
                }
                content = lyrics != null ? lyrics : safeLyrics.toString();
            }
            return new TaskCallback(content, verified);
        }
        if (file.endsWith(".mid")) {
            // A missing .txt surfaces as an IOException from FileInputStream.
            File lyricFile = new File(stripFileNamePrefix(file.replace(".mid", ".txt")));
            return new TaskCallback(readUtf16File(lyricFile), false);
        }

        // A .txt beside the .mp3 takes priority over .xml and .lrc.
        File midLyricFile = new File(stripFileNamePrefix(file.replace(".mp3", ".txt")));
        if (midLyricFile.exists()) {
            return new TaskCallback(readUtf16File(midLyricFile), false);
        }

        File xmlLyricFile = new File(stripFileNamePrefix(file.replace(".mp3", ".xml")));
        if (xmlLyricFile.exists()) {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xmlLyricFile);
            // Each param element becomes one output line; its child elements carry a timestamp in
            // attribute va and a piece of text.
            NodeList paragraphs = document.getElementsByTagName("param");
            int lastParagraphTime = 0;
            StringBuilder lyricsBuilder = new StringBuilder();
            for (int i = 0; i < paragraphs.getLength(); i++) {
                if (Thread.currentThread().isInterrupted()) {
                    return new TaskCallback("", false);
                }
                NodeList nodes = paragraphs.item(i).getChildNodes();
                int paragraphStart = lyricsBuilder.length();
                boolean needsLeadingSpace = true;
                boolean checkedGap = false;
                for (int j = 0; j < nodes.getLength(); j++) {
                    if (nodes.item(j).getNodeType() == Node.ELEMENT_NODE) {
                        Element lyric = (Element) nodes.item(j);
                        int time = AppUtils.parseTimestamp(lyric.getAttribute("va"));
                        // The first element of each later paragraph is compared with the last
                        // tagged time; 20000 after 3000 is a gap of 17000, over 15000, so an extra
                        // newline leaves a blank line.
                        if (i > 0 && !checkedGap) {
                            if (time - lastParagraphTime > 15000) {
                                lyricsBuilder.append('\n');
                            }
                            checkedGap = true;
                        }
                        String text = lyric.getTextContent();
                        if (!AppUtils.isBlank(text)) {
                            if (j == 0) {
                                needsLeadingSpace = false;
                            }
                            boolean startedWithSpace = text.charAt(0) == ' ';
                            // Fragments with '*' or '♪' are dropped, and needsLeadingSpace keeps
                            // its previous value.
                            if (text.contains("*") || text.contains("♪")) {
                                continue;
                            }
                            // A fragment that starts or follows a space gets a [time] tag, loses
                            // inner spaces and gains a trailing space. Otherwise the previous
                            // trailing space is removed and the fragment is glued on, so "Hel" at
                            // 1000 then "lo " give "[1000]Hello ".
                            if (needsLeadingSpace || startedWithSpace) {
                                lyricsBuilder.append('[').append(time).append(']').append(text.replace(" ", "")).append(' ');
                                lastParagraphTime = time;
                            } else {
                                if (lyricsBuilder.length() > paragraphStart) {
                                    lyricsBuilder.setLength(lyricsBuilder.length() - 1);
                                }
                                lyricsBuilder.append(text.replace(" ", "")).append(' ');
                            }
                            needsLeadingSpace = text.charAt(text.length() - 1) == ' ';
                        }
                    }
                }
                // Trims the paragraph's last trailing space; a newline separates it from the next
                // paragraph, and no newline follows the last.
                if (lyricsBuilder.length() > paragraphStart) {
                    lyricsBuilder.setLength(lyricsBuilder.length() - 1);
                }
                if (i < paragraphs.getLength() - 1) {
                    lyricsBuilder.append('\n');
                }
            }
            return new TaskCallback(lyricsBuilder.toString(), false);
        }

        // Last resort, so a missing .lrc surfaces as an IOException; here every line keeps its
        // newline even when cleaning yields null, and the flag is true.
        File popLyricFile = new File(stripFileNamePrefix(file.replace(".mp3", ".lrc")));
        StringBuilder safeLyrics = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(popLyricFile), StandardCharsets.UTF_16))) {
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                if (Thread.currentThread().isInterrupted()) {
                    return new TaskCallback("", true);
                }
                String cleaned = cleanLyricLine(line);
                if (cleaned != null) {
                    safeLyrics.append(cleaned);
                }
                safeLyrics.append('\n');
            }
            return new TaskCallback(safeLyrics.toString(), true);
        }
    }

    public static String readUtf16File(File file) throws IOException {
        StringBuilder content = new StringBuilder();
        // Returns the text with a newline after every line, or "" as soon as an interrupt is seen.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_16))) {
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    return content.toString();
                }
                if (Thread.currentThread().isInterrupted()) {
                    return "";
                }
                content.append(line).append('\n');
            }
        }
    }

    // When enabled, drops the first 6 characters of the file name and a following '-'.
    public static String stripFileNamePrefix(String filePath) {
        if (!ElveRioPlayerApplication.prefixedFileNames) {
            return filePath;
        }
        int separatorIndex = filePath.lastIndexOf(47);
        // "/d/123456-Song.txt" has its separator at 2, so text from index 9 is "-Song.txt", the
        // '-' is dropped, and "/d/Song.txt" results; names of six characters or fewer come back
        // unchanged.
        String rest = (separatorIndex < 0 || separatorIndex + 7 >= filePath.length()) ? null : filePath.substring(separatorIndex + 7).trim();
        if (rest != null && !rest.isEmpty() && rest.charAt(0) == '-') {
            rest = rest.substring(1).trim();
        }
        return rest != null ? new StringBuilder(filePath.substring(0, separatorIndex + 1)).append(rest).toString() : filePath;
    }

    @Override
    public void close() {
        // Repeated calls do nothing after the first.
        if (closed) {
            return;
        }
        closed = true;
        cancelPending();
        // shutdownNow interrupts a load already running and discards queued ones.
        executor.shutdownNow();
    }
}
