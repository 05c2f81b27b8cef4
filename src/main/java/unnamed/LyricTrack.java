/*
 * Parses timed lyrics from one of four text layouts into parallel per-line, per-word and
 * per-phrase lists, freezes them into arrays, and measures their text bounds. For a playback
 * position it then works out which two lines to show, which of them is being sung and how far the
 * highlight has swept. One parse method fills the lists, and measureRects calls buildArrays; both
 * must run before update, which reads the Rect arrays. update writes the display state under lock
 * and the synchronized getters read it, so one thread can poll the state while another advances
 * the position.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;

import com.elverio.playerpro.R;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.util.ArrayList;

/**
 * Holds one parsed lyric file and its display state. Use a fresh instance per file: the parse
 * methods only append to the lists, and buildArrays copies them only on its first call.
 */
public final class LyricTrack {
    /**
     * Resolved from the application context's resources when the object is built, so that context
     * must already be set. A line with no prefix or a '+' prefix gets maleColor, '-' gets
     * femaleColor and '@' gets mixColor.
     */
    public final int maleColor = ElveRioPlayerApplication.appContext.getResources().getColor(R.color.lyric_male_color);
    public final int femaleColor = ElveRioPlayerApplication.appContext.getResources().getColor(R.color.lyric_female_color);
    public final int mixColor = ElveRioPlayerApplication.appContext.getResources().getColor(R.color.lyric_mix_color);

    /**
     * Monitor for the display state that update writes and the getters read; the parse, build and
     * measure methods run without it.
     */
    public final Object lock = new Object();
    /**
     * Builder lists filled by a parse method and copied into the arrays below by buildArrays. In
     * the text parsers each word adds one entry to the char, word and wordLine lists, each line
     * adds one text, start, end, color and mode, and each phrase adds one start and one end.
     */
    public final ArrayList lineTextList = new ArrayList<String>();
    public final ArrayList lineStartList = new ArrayList<Integer>();
    /**
     * A line's end is the end of its last word; for the final line it is endTime.
     */
    public final ArrayList lineEndList = new ArrayList<Integer>();
    /**
     * Character offsets of each word within its cleaned line text, end exclusive, in the form
     * Paint.getTextBounds takes.
     */
    public final ArrayList charStartList = new ArrayList<Integer>();
    public final ArrayList charEndList = new ArrayList<Integer>();
    public final ArrayList wordStartList = new ArrayList<Integer>();
    public final ArrayList wordEndList = new ArrayList<Integer>();
    public final ArrayList phraseStartList = new ArrayList<Integer>();
    public final ArrayList phraseEndList = new ArrayList<Integer>();
    /**
     * For each word, the index in lineTextList of the line it belongs to.
     */
    public final ArrayList wordLineList = new ArrayList<Integer>();
    public final ArrayList colorList = new ArrayList<Integer>();
    /**
     * Per-line mode: 0 for no prefix, 1 for '+', 2 for '-', 3 for '@'.
     */
    public final ArrayList modeList = new ArrayList<Integer>();

    /**
     * Set by the parse methods; update uses them as the bounds of the arrays, so they must match
     * the array lengths.
     */
    public int lineCount = 0;
    public int wordCount = 0;
    public int phraseCount = 0;

    /**
     * Whole seconds left before timed lyrics begin, 0 to 4. update sets it only within 5 s of a
     * start, so earlier positions keep the previous value.
     */
    public byte countdownLevel = 0;
    
	/**
	 * Mode and color of the lines in the two display slots, copied by update from lineModes and
	 * lineColors.
	 */
	public int currentColor = 0;
	public int nextColor = 0;
	public int currentMode = 0;
    public int nextMode = 0;
    public String[] lineTexts;
    
	/**
	 * Snapshot arrays built once by buildArrays, in milliseconds. findActiveIndex expects each
	 * ends array to be in ascending order.
	 */
	public int[] lineStarts;
	public int[] lineEnds;
	public int[] charStarts;
	public int[] charEnds;
	public int[] wordStarts;
	public int[] wordEnds;
	public int[] phraseStarts;
	public int[] phraseEnds;

    /**
     * startTime is the first line's start. The text parsers set endTime to the last word's start
     * plus 1500 ms; the cache formats read both from the header.
     */
    public int startTime;
    public int endTime;

    public int[] wordLineIndex;
    /**
     * One entry per line, indexed like lineTexts.
     */
    public int[] lineColors;
    public int[] lineModes;

    public String pendingText = "";
    public String label = "";

    /**
     * Slot that holds the line being sung: 1 for the current* fields, 2 for the next* fields, -1
     * when no line is active.
     */
    public int activeSide = -1;
    public String currentLineText = "";
    public String nextLineText = "";
    /**
     * Highlight position in pixels, measured from the line's text origin, computed from the active
     * word.
     */
    public float sweepX = 0;
    /**
     * Set when the slot shows the phrase's earlier line, or when the lyrics have moved past what
     * it shows.
     */
    public boolean currentHighlighted = false;
    public boolean nextHighlighted = false;

    /**
     * True during a long pause, either before the first line or between two phrases far apart;
     * update holds the thresholds.
     */
    public boolean inGap;

    /**
     * Index of the active line or -1; between phrases it holds the line found by the lead-in
     * search in update.
     */
    public int currentLineIndex = -1;

    /**
     * Parser state: true while no phrase is open, so the next line's first word opens a phrase.
     */
    public boolean newPhraseFlag = true;
    public int activePhraseIndex = -1;
    public int currentPhraseIndex = -1;
    /**
     * Indices from the last successful search, passed back as hints so that findActiveIndex
     * usually answers with one or two direct checks as playback moves forward.
     */
    public int phraseCursor = -1;
    public int lineCursor = -1;
    public int wordCursor = -1;
    /**
     * idle tells the view there is nothing to draw for the position; wordActive is set when a word
     * is being swept.
     */
    public boolean wordActive = false;
    public boolean idle = true;

    /**
     * Loop counter for getMaxRight.
     */
    public int rectScanIndex;

    /**
     * Bounds from measureRects, indexed like lineTexts and the word arrays. currentRect and
     * nextRect point at entries of lineRects for the two slots.
     */
    public Rect[] lineRects;
    public Rect[] wordRects;
    public Rect[] wordFullRects;
    public Rect currentRect;
    public Rect nextRect;

    /**
     * Both bounds are inclusive, so a time equal to a start or an end counts as inside. An idx out
     * of range gives false instead of throwing, which lets callers pass -1 or count.
     */
    public static boolean isIndexActive(int count, int idx, long time,
                                          int[] starts, int[] ends) {
        return idx >= 0 && idx < count && time >= starts[idx] && time <= ends[idx];
    }

    // Tries the hint and its neighbour first, then falls back to a binary search.
    public static int findActiveIndex(int count, int hint, long time,
                                        int[] starts, int[] ends) {
        if (count <= 0) {
            return -1;
        }
        if (isIndexActive(count, hint, time, starts, ends)) {
            return hint;
        }
        // When the hint is -1 or past the end, it is clamped only for reading ends; the neighbour
        // is still hint ± 1, and isIndexActive rejects it if it is out of range.
        int lastIndex = count - 1;
        int current = Math.min(lastIndex, hint);
        // Example: starts {0,1000,2000}, ends {900,1900,2900}, hint 0, time 1500. Index 0 is not
        // active, and 1500 > 900, so neighbour 1 is tried and returned.
        int neighbour = time > ends[Math.max(0, current)] ? hint + 1 : hint - 1;
        if (isIndexActive(count, neighbour, time, starts, ends)) {
            return neighbour;
        }
        // Finds the first index whose end is at or after time, which needs ends in ascending
        // order. If that interval has not started yet, time lies in a gap and the result is -1.
        // Example: starts {0,1000}, ends {900,1900}, time 950: index 1 is found, but 950 < 1000.
        int lo = 0;
        int hi = lastIndex;
        int result = -1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            if (ends[mid] >= time) {
                result = mid;
                hi = mid - 1;
            } else {
                lo = mid + 1;
            }
        }
        if (isIndexActive(count, result, time, starts, ends)) {
            return result;
        }
        return -1;
    }

    /**
     * Unboxes each element; an element that is null or not an Integer throws.
     */
    public static int[] toIntArray(ArrayList list) {
        int[] result = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            result[i] = ((Integer) list.get(i)).intValue();
        }
        return result;
    }

    /**
     * Needs a successful parse first, because it reads lineTexts, wordLineIndex and the char
     * offsets. When the array lengths still match, the existing Rects are reset and reused, so a
     * call with a new paint only re-measures. Each rect is widened by xPadding on both sides.
     */
    public final void measureRects(Paint paint, int xPadding) {
        buildArrays();
        if (lineRects == null || lineRects.length != lineTexts.length) {
            lineRects = new Rect[lineTexts.length];
        }
        for (int i = 0; i < lineTexts.length; i++) {
            if (lineRects[i] == null) {
                lineRects[i] = new Rect();
            } else {
                lineRects[i].setEmpty();
            }
            paint.getTextBounds(lineTexts[i], 0, lineTexts[i].length(), lineRects[i]);
            lineRects[i].left -= xPadding;
            lineRects[i].right += xPadding;
        }
        // wordFullRects is reallocated together with wordRects, so both keep wordCount entries.
        if (wordRects == null || wordRects.length != wordCount) {
            wordRects = new Rect[wordCount];
            wordFullRects = new Rect[wordCount];
        }
        for (int i = 0; i < wordCount; i++) {
            if (wordRects[i] == null) {
                wordRects[i] = new Rect();
            } else {
                wordRects[i].setEmpty();
            }
            // charStarts and charEnds are offsets into the word's own line, so the text is found
            // through wordLineIndex.
            String lineText = lineTexts[wordLineIndex[i]];
            paint.getTextBounds(lineText, charStarts[i], charEnds[i], wordRects[i]);
            wordRects[i].left -= xPadding;
            wordRects[i].right += xPadding;

            if (wordFullRects[i] == null) {
                wordFullRects[i] = new Rect();
            } else {
                wordFullRects[i].setEmpty();
            }
            // Bounds from the line start to the word's end. update subtracts the word's own right
            // edge from this to get the width of the text before the word.
            paint.getTextBounds(lineText, 0, charEnds[i], wordFullRects[i]);
            wordFullRects[i].left -= xPadding;
            wordFullRects[i].right += xPadding;
        }
    }

    /**
     * These getters read under lock, so they never see a value from the middle of an update call.
     * The Rect getters return the shared object from lineRects, not a copy.
     */
    public final int getActiveSide() {
        synchronized (lock) {
            return activeSide;
        }
    }

    public final int getCountdownLevel() {
        synchronized (lock) {
            return countdownLevel;
        }
    }

    public final float getSweepX() {
        synchronized (lock) {
            return sweepX;
        }
    }

    public final Rect getCurrentRect() {
        synchronized (lock) {
            return currentRect;
        }
    }

    public final Rect getNextRect() {
        synchronized (lock) {
            return nextRect;
        }
    }

    public final String getNextLineText() {
        synchronized (lock) {
            return nextLineText;
        }
    }

    /**
     * Right edge of the widest measured line, padding included; 0 before measureRects. Unlike the
     * getters, it reads lineRects without taking lock.
     */
    public final int getMaxRight() {
        int maxWidth = 0;
        if (lineRects != null && lineRects.length > 0) {
            maxWidth = lineRects[0].right;
            for (rectScanIndex = 0; rectScanIndex < lineRects.length; rectScanIndex++) {
                int w = lineRects[rectScanIndex].right;
                if (w > maxWidth) {
                    maxWidth = w;
                }
            }
        }
        return maxWidth;
    }

    public final String getLabel() {
        synchronized (lock) {
            return label;
        }
    }

    public final boolean isIdle() {
        synchronized (lock) {
            return idle;
        }
    }

    public final boolean isCurrentHighlighted() {
        synchronized (lock) {
            return currentHighlighted;
        }
    }

    public final boolean isNextHighlighted() {
        synchronized (lock) {
            return nextHighlighted;
        }
    }

    public final boolean isInGap() {
        synchronized (lock) {
            return inGap;
        }
    }

    // Lines of "[ms]word" tokens; an empty line ends a phrase.
    public final boolean parseNumericTimes(String content) {
        // Any exception, such as a token without brackets, a non-numeric time, an empty first word
        // after its timestamp, or content with no words, is caught and reported as false. Entries
        // added before the failure stay in the lists.
        try {
            int lineNum = 0;
            int colorFlag = 0;
            int charOffset = 0;

            StringBuffer buf = new StringBuffer();
            // Windows line ends are folded to \n, so each array element is one text line.
            String[] lines = content.replace("\r\n", "\n").split("\n");

            // First pass: colorFlag becomes 1 if any line has '+', '-' or '@' right after its
            // first ']'. A line counts only if ']' is past index 0 and at least two characters
            // follow it.
            for (int i = 0; i < lines.length; i++) {
                if (lines[i].length() <= 0) {
                    continue;
                }
                int pos = lines[i].indexOf("]");
                if (pos <= 0 || pos >= lines[i].length() - 2) {
                    continue;
                }
                String nextChar = lines[i].substring(pos + 1);
                if (nextChar.charAt(0) == '+' ||
                    nextChar.charAt(0) == '-' ||
                    nextChar.charAt(0) == '@') {
                    colorFlag = 1;
                    break;
                }
            }

            // Second pass builds the lists. Trimming means a line of only spaces also counts as a
            // phrase break.
            for (int i = 0; i < lines.length; i++) {
                String trimmed = lines[i].trim();
                if (trimmed.length() <= 0) {
                    // An empty line closes the open phrase 1500 ms after the start of its last
                    // word; further empty lines in a run add no end while no phrase is open.
                    if (phraseStartList.size() > 0 && !newPhraseFlag) {
                        newPhraseFlag = true;
                        phraseEndList.add(((Integer) wordStartList.get(wordStartList.size() - 1)).intValue() + 1500);
                    }
                    continue;
                }
                // Tokens are split on single spaces. buf rebuilds the line without timestamps, and
                // charOffset tracks each word's place in that rebuilt text.
                String[] wordParts = trimmed.split(" ");
                buf.setLength(0);
                charOffset = 0;
                for (int w = 0; w < wordParts.length; w++) {
                    // lineNum counts only non-empty lines, so it equals the index the line gets in
                    // lineTextList.
                    wordLineList.add(lineNum);

                    int bracketOpen = wordParts[w].indexOf("[");
                    int bracketClose = wordParts[w].indexOf("]");
                    // The number between the token's first '[' and ']' is the word's start in
                    // milliseconds.
                    int startPlusEnd = Integer.parseInt(wordParts[w].substring(bracketOpen + 1, bracketClose));
                    String wordText = wordParts[w].substring(bracketClose + 1);

                    int lineColor = maleColor;
                    int syllableMode = 0;
                    // Only a line's first word is checked for a prefix. The prefix sets the line's
                    // color and mode and is then removed from the shown text.
                    if (w == 0) {
                        if (wordText.charAt(0) == '+' ||
                            wordText.charAt(0) == '-' ||
                            wordText.charAt(0) == '@') {
                            if (wordText.charAt(0) == '+') {
                                syllableMode = 1;
                            }
                            if (wordText.charAt(0) == '-') {
                                lineColor = femaleColor;
                                syllableMode = 2;
                            }
                            if (wordText.charAt(0) == '@') {
                                lineColor = mixColor;
                                syllableMode = 3;
                            }
                            wordText = wordText.substring(1);
                        }

                        // When the file uses prefixes, a line without one repeats the previous
                        // line's color, with mode 0. Otherwise the line's own color is stored.
                        // Example: lines "-a" then "b" both get femaleColor.
                        if (colorFlag == 0 || syllableMode != 0 || colorList.size() <= 0) {
                            colorList.add(lineColor);
                            modeList.add(syllableMode);
                        } else {
                            colorList.add(colorList.get(colorList.size() - 1));
                            modeList.add(syllableMode);
                        }
                    }

                    // Another bracketed segment inside the word text is cut from the shown text;
                    // replace removes every copy of that segment.
                    bracketOpen = wordText.indexOf("[");
                    if (bracketOpen >= 0 && (bracketClose = wordText.indexOf("]")) > bracketOpen) {
                        wordText = wordText.replace(wordText.substring(bracketOpen, bracketClose + 1), "");
                    }

                    wordStartList.add(startPlusEnd);

                    if (wordStartList.size() > 1) {
                        if (startPlusEnd > ((Integer) wordStartList.get(wordStartList.size() - 2)).intValue() + 1500 &&
                            !wordLineList.get(wordStartList.size() - 1).equals(wordLineList.get(wordStartList.size() - 2))) {
                            if (wordEndList.size() > 0) {
                                wordEndList.add((Integer) wordEndList.get(wordEndList.size() - 1) + 1500);
                            } else {
                                wordEndList.add(((Integer) wordStartList.get(wordStartList.size() - 2)).intValue() + 1500);
                            }
                        } else {
                            wordEndList.add(startPlusEnd);
                        }
                    }

                    // The previous line's end is taken here, after that line's last word end was
                    // appended above, so the order of these two blocks matters. The first line
                    // adds a start but no end.
                    if (w == 0) {
                        lineStartList.add(startPlusEnd);
                        if (newPhraseFlag) {
                            newPhraseFlag = false;
                            phraseStartList.add(startPlusEnd);
                        }
                        if (lineStartList.size() > 1) {
                            lineEndList.add((Integer) wordEndList.get(wordEndList.size() - 1));
                        }
                    }

                    buf.append(wordText);
                    if (w < wordParts.length - 1) {
                        buf.append(' ');
                    }

                    // Each word advances the offset by its length plus one separator space.
                    // Example: "[100]+Hi [400]there" gives the text "Hi there", with words at 0–2
                    // and 3–8.
                    charStartList.add(charOffset);
                    charEndList.add(charOffset + wordText.length());
                    charOffset += wordText.length() + 1;
                }
                lineNum++;
                lineTextList.add(buf.toString());
            }

            // The last word, line and phrase all end 1500 ms after the last word's start. With no
            // words, get(-1) throws and the method returns false.
            wordCount = wordStartList.size();
            endTime = ((Integer) wordStartList.get(wordCount - 1)).intValue() + 1500;
            wordEndList.add(endTime);
            lineEndList.add(endTime);

            lineCount = lineTextList.size();
            phraseEndList.add(endTime);
            phraseCount = phraseStartList.size();

            // update uses startTime for the lead-in, the gap flag and the countdown.
            startTime = (Integer) lineStartList.get(0);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // Header line, one line per list, then the lyric lines.
    public final boolean parseCacheFormatA(String content) {
        try {
            int hasColorTag = 0;

            String[] sections = content.replace("\r\n", "\n").split("\n");

            String[] headerParts = sections[0].split(" ");
            startTime = Integer.parseInt(headerParts[0]);
            endTime = Integer.parseInt(headerParts[1]);
            lineCount = Integer.parseInt(headerParts[2]);
            wordCount = Integer.parseInt(headerParts[3]);
            phraseCount = Integer.parseInt(headerParts[4]);

            String[] intParts = sections[1].split(" ");
            for (String s : intParts) {
                lineStartList.add(Integer.parseInt(s));
            }
            intParts = sections[2].split(" ");
            for (String s : intParts) {
                lineEndList.add(Integer.parseInt(s));
            }

            intParts = sections[3].split(" ");
            for (String s : intParts) {
            }
            intParts = sections[4].split(" ");
            for (String s : intParts) {
            }
            intParts = sections[5].split(" ");
            for (String s : intParts) {
                wordStartList.add(Integer.parseInt(s));
            }
            intParts = sections[6].split(" ");
            for (String s : intParts) {
                wordEndList.add(Integer.parseInt(s));
            }
            intParts = sections[7].split(" ");
            for (String s : intParts) {
                phraseStartList.add(Integer.parseInt(s));
            }
            intParts = sections[8].split(" ");
            for (String s : intParts) {
                phraseEndList.add(Integer.parseInt(s));
            }
            intParts = sections[9].split(" ");
            for (String s : intParts) {
                wordLineList.add(Integer.parseInt(s));
            }

            // Same prefix scan and color inheritance as the text parsers, applied to whole lines.
            for (int i = 0; i < lineCount; i++) {
                String line = sections[i + 10];
                if (line != null && line.length() > 0 &&
                    (line.charAt(0) == '+' || line.charAt(0) == '-' || line.charAt(0) == '@')) {
                    hasColorTag = 1;
                    break;
                }
            }

            for (int i = 0; i < lineCount; i++) {
                int lineColor = maleColor;
                int lineMode = 0;
                String line = sections[i + 10];
                if (line != null && line.length() > 0 &&
                    (line.charAt(0) == '+' || line.charAt(0) == '-' || line.charAt(0) == '@')) {
                    if (line.charAt(0) == '+') {
                        lineMode = 1;
                    }
                    if (line.charAt(0) == '-') {
                        lineColor = femaleColor;
                        lineMode = 2;
                    }
                    if (line.charAt(0) == '@') {
                        lineColor = mixColor;
                        lineMode = 3;
                    }
                    line = line.substring(1);
                }
                if (hasColorTag == 0 || lineMode != 0 || colorList.size() <= 0) {
                    colorList.add(lineColor);
                    modeList.add(lineMode);
                } else {
                    colorList.add(colorList.get(colorList.size() - 1));
                    modeList.add(lineMode);
                }
                lineTextList.add(line);

                // Word offsets are recomputed by splitting the line after its prefix is removed.
                // An empty line still adds one zero-length word.
                String[] words = line.split(" ");
                int charOffset = 0;
                for (int w = 0; w < words.length; w++) {
                    charStartList.add(charOffset);
                    charEndList.add(charOffset + words[w].length());
                    charOffset += words[w].length() + 1;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // Word line indices, then header and all lists on one line, then the lyric lines.
    public final boolean parseCacheFormatB(String content) {
        try {
            int hasColorTag = 0;

            String[] sections = content.replace("\r\n", "\n").split("\n");

            String[] intParts = sections[0].split(" ");
            for (String s : intParts) {
                wordLineList.add(Integer.parseInt(s));
            }

            intParts = sections[1].split(" ");
            startTime = Integer.parseInt(intParts[0]);
            endTime = Integer.parseInt(intParts[1]);
            lineCount = Integer.parseInt(intParts[2]);
            wordCount = Integer.parseInt(intParts[3]);
            phraseCount = Integer.parseInt(intParts[4]);
            // idx walks the row in a fixed order sized by the header counts. Example: with
            // lineCount 2, wordCount 3 and phraseCount 1, line starts sit at 5–6 and line ends at
            // 7–8; idx moves past 9–14, then reads word starts at 15–17, word ends at 18–20, the
            // phrase start at 21 and the phrase end at 22.
            int idx = 5;

            for (int i = 0; i < lineCount; i++) {
                lineStartList.add(Integer.parseInt(intParts[idx++]));
            }
            for (int i = 0; i < lineCount; i++) {
                lineEndList.add(Integer.parseInt(intParts[idx++]));
            }
            for (int i = 0; i < wordCount; i++) {
                idx++;
            }
            for (int i = 0; i < wordCount; i++) {
                idx++;
            }
            for (int i = 0; i < wordCount; i++) {
                wordStartList.add(Integer.parseInt(intParts[idx++]));
            }
            for (int i = 0; i < wordCount; i++) {
                wordEndList.add(Integer.parseInt(intParts[idx++]));
            }
            for (int i = 0; i < phraseCount; i++) {
                phraseStartList.add(Integer.parseInt(intParts[idx++]));
            }
            for (int i = 0; i < phraseCount; i++) {
                phraseEndList.add(Integer.parseInt(intParts[idx++]));
            }

            for (int i = 0; i < lineCount; i++) {
                String line = sections[i + 2];
                if (line != null && line.length() > 0 &&
                    (line.charAt(0) == '+' || line.charAt(0) == '-' || line.charAt(0) == '@')) {
                    hasColorTag = 1;
                    break;
                }
            }

            for (int i = 0; i < lineCount; i++) {
                int lineColor = maleColor;
                int lineMode = 0;
                String line = sections[i + 2];
                if (line != null && line.length() > 0 &&
                    (line.charAt(0) == '+' || line.charAt(0) == '-' || line.charAt(0) == '@')) {
                    if (line.charAt(0) == '+') {
                        lineMode = 1;
                    }
                    if (line.charAt(0) == '-') {
                        lineColor = femaleColor;
                        lineMode = 2;
                    }
                    if (line.charAt(0) == '@') {
                        lineColor = mixColor;
                        lineMode = 3;
                    }
                    line = line.substring(1);
                }
                if (hasColorTag == 0 || lineMode != 0 || colorList.size() <= 0) {
                    colorList.add(lineColor);
                    modeList.add(lineMode);
                } else {
                    colorList.add(colorList.get(colorList.size() - 1));
                    modeList.add(lineMode);
                }
                lineTextList.add(line);

                String[] words = line.split(" ");
                int charOffset = 0;
                for (int w = 0; w < words.length; w++) {
                    charStartList.add(charOffset);
                    charEndList.add(charOffset + words[w].length());
                    charOffset += words[w].length() + 1;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // Lines of "[mm:ss.ff]word" tokens; an empty line or a 30 s pause ends a phrase.
    public final boolean parseClockTimes(String content) {
        // Follows the same flow as parseNumericTimes; it differs in the timestamp format and in an
        // extra phrase split at line starts.
        try {
            int lineIdx = 0;
            int charOffset = 0;
            int colorFlag = 0;

            StringBuffer buf = new StringBuffer();
            String[] lines = content.replace("\r\n", "\n").split("\n");

            for (int i = 0; i < lines.length; i++) {
                if (lines[i].length() <= 0) {
                    continue;
                }
                int pos = lines[i].indexOf("]");
                if (pos <= 0 || pos >= lines[i].length() - 2) {
                    continue;
                }
                String nextChar = lines[i].substring(pos + 1);
                if (nextChar.charAt(0) == '+' ||
                    nextChar.charAt(0) == '-' ||
                    nextChar.charAt(0) == '@') {
                    colorFlag = 1;
                    break;
                }
            }

            for (int i = 0; i < lines.length; i++) {
                String trimmed = lines[i].trim();
                if (trimmed.length() <= 0) {
                    if (phraseStartList.size() > 0 && !newPhraseFlag) {
                        newPhraseFlag = true;
                        phraseEndList.add(((Integer) wordStartList.get(wordStartList.size() - 1)).intValue() + 1500);
                    }
                    continue;
                }
                String[] wordParts = trimmed.split(" ");
                buf.setLength(0);
                charOffset = 0;
                for (int w = 0; w < wordParts.length; w++) {
                    wordLineList.add(lineIdx);

                    int bracketOpen = wordParts[w].indexOf("[");
                    int bracketClose = wordParts[w].indexOf("]");
                    String timestamp = wordParts[w].substring(bracketOpen + 1, bracketClose);
                    
                    String[] webviewPackages = AppUtils.WEBVIEW_PACKAGES;
                    // "mm:ss.ff" becomes minutes times 60000 plus seconds times 1000, truncated;
                    // "01:02.50" gives 60000 + 2500 = 62500. A timestamp without exactly one colon
                    // leaves the start at 0.
                    String[] timeParts = timestamp.split(":");
                    int startPlusEnd = 0;
                    if (timeParts.length == 2) {
                        startPlusEnd = Integer.parseInt(timeParts[0]) * 60000 + (int) (Float.parseFloat(timeParts[1]) * 1000.0F);
                    }

                    String wordText = wordParts[w].substring(bracketClose + 1);

                    int lineColor = maleColor;
                    int syllableMode = 0;
                    if (w == 0) {
                        if (wordText.charAt(0) == '+' ||
                            wordText.charAt(0) == '-' ||
                            wordText.charAt(0) == '@') {
                            if (wordText.charAt(0) == '+') {
                                syllableMode = 1;
                            }
                            if (wordText.charAt(0) == '-') {
                                lineColor = femaleColor;
                                syllableMode = 2;
                            }
                            if (wordText.charAt(0) == '@') {
                                lineColor = mixColor;
                                syllableMode = 3;
                            }
                            wordText = wordText.substring(1);
                        }

                        if (colorFlag == 0 || syllableMode != 0 || colorList.size() <= 0) {
                            colorList.add(lineColor);
                            modeList.add(syllableMode);
                        } else {
                            colorList.add(colorList.get(colorList.size() - 1));
                            modeList.add(syllableMode);
                        }
                    }

                    bracketOpen = wordText.indexOf("[");
                    if (bracketOpen >= 0 && (bracketClose = wordText.indexOf("]")) > bracketOpen) {
                        wordText = wordText.replace(wordText.substring(bracketOpen, bracketClose + 1), "");
                    }

                    wordStartList.add(startPlusEnd);

                    if (wordStartList.size() > 1) {
                        if (startPlusEnd > ((Integer) wordStartList.get(wordStartList.size() - 2)).intValue() + 1500 &&
                            !wordLineList.get(wordStartList.size() - 1).equals(wordLineList.get(wordStartList.size() - 2))) {
                            if (wordEndList.size() > 0) {
                                wordEndList.add((Integer) wordEndList.get(wordEndList.size() - 1) + 1500);
                            } else {
                                wordEndList.add(((Integer) wordStartList.get(wordStartList.size() - 2)).intValue() + 1500);
                            }
                        } else {
                            wordEndList.add(startPlusEnd);
                        }
                    }

                    if (w == 0) {
                        // A line that starts 30000 ms or more after the previous line's end closes
                        // the open phrase at that end and opens a new one. Example: starts 8000
                        // and 10000 on one line, then 45000: the end becomes 11500, and 45000 −
                        // 11500 = 33500, so the phrase ends at 11500.
                        if (wordEndList.size() > 0 &&
                            startPlusEnd - ((Integer) wordEndList.get(wordEndList.size() - 1)).intValue() >= 30000 &&
                            phraseStartList.size() > 0 && !newPhraseFlag) {
                            newPhraseFlag = true;
                            phraseEndList.add(wordEndList.get(wordEndList.size() - 1));
                        }
                        lineStartList.add(startPlusEnd);
                        if (newPhraseFlag) {
                            newPhraseFlag = false;
                            phraseStartList.add(startPlusEnd);
                        }
                        if (lineStartList.size() > 1) {
                            lineEndList.add((Integer) wordEndList.get(wordEndList.size() - 1));
                        }
                    }

                    buf.append(wordText);
                    if (w < wordParts.length - 1) {
                        buf.append(' ');
                    }

                    charStartList.add(charOffset);
                    charEndList.add(charOffset + wordText.length());
                    charOffset += wordText.length() + 1;
                }
                lineIdx++;
                lineTextList.add(buf.toString());
            }

            wordCount = wordStartList.size();
            endTime = ((Integer) wordStartList.get(wordCount - 1)).intValue() + 1500;
            wordEndList.add(endTime);
            lineEndList.add(endTime);

            lineCount = lineTextList.size();
            phraseEndList.add(endTime);
            phraseCount = phraseStartList.size();

            startTime = (Integer) lineStartList.get(0);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Runs only once, because the lineTexts check returns early afterwards; entries added to the
     * lists later are not copied. Empty color and mode lists fall back to maleColor and mode 0 for
     * every line.
     */
    public final void buildArrays() {
        if (lineTexts != null) {
            return;
        }
        lineTexts = new String[lineTextList.size()];
        for (int i = 0; i < lineTexts.length; i++) {
            lineTexts[i] = (String) lineTextList.get(i);
        }
        lineStarts = toIntArray(lineStartList);
        lineEnds = toIntArray(lineEndList);
        charStarts = toIntArray(charStartList);
        charEnds = toIntArray(charEndList);
        wordStarts = toIntArray(wordStartList);
        wordEnds = toIntArray(wordEndList);
        phraseStarts = toIntArray(phraseStartList);
        phraseEnds = toIntArray(phraseEndList);
        wordLineIndex = toIntArray(wordLineList);
        if (colorList.size() > 0) {
            lineColors = toIntArray(colorList);
        } else {
            lineColors = new int[lineTextList.size()];
            for (int i = 0; i < lineColors.length; i++) {
                lineColors[i] = maleColor;
            }
        }
        if (modeList.size() > 0) {
            lineModes = toIntArray(modeList);
        } else {
            lineModes = new int[lineTextList.size()];
            for (int i = 0; i < lineModes.length; i++) {
                lineModes[i] = 0;
            }
        }
    }

    /**
     * Must be called after measureRects, since it reads lineRects, wordRects and wordFullRects.
     * positionMs is in the same milliseconds as the parsed times.
     */
    public final void update(long positionMs) {
        synchronized (lock) {
            // The gap flag stays false within 9 s of the first line, during the first second of
            // playback, and whenever the first line starts at or before 10000 ms. Example:
            // startTime 30000 and position 5000 give true.
            if (positionMs >= startTime - 9000 || positionMs <= 1000 ||
                startTime - 4000 <= 6000) {
                inGap = false;
            } else {
                inGap = true;
            }

            // Earlier than 6 s before the first line, or later than 5 s after endTime, the method
            // returns here and the slot fields keep their previous values.
            if (positionMs < startTime - 6000 || positionMs > endTime + 5000 ||
                phraseCount == 0) {
                idle = true;
                return;
            }

            idle = false;
            wordActive = false;

            // phraseIdx may be -1; the cursor then keeps its last hit, so a pause does not lose
            // the hint.
            int phraseIdx = findActiveIndex(phraseCount, phraseCursor, positionMs,
                phraseStarts, phraseEnds);
            activePhraseIndex = phraseIdx;
            if (phraseIdx >= 0) {
                phraseCursor = phraseIdx;
            }

            if (phraseIdx >= 0) {
                countdownLevel = 0;
                int absLineIdx = findActiveIndex(lineCount, lineCursor, positionMs,
                    lineStarts, lineEnds);
                currentLineIndex = absLineIdx;
                int offsetInPhrase = -1;
                if (absLineIdx >= 0) {
                    lineCursor = absLineIdx;
                    // index of the phrase's first line
                    int[] starts = lineStarts;
                    int lo = 0, hi = lineCount;
                    long key = phraseStarts[activePhraseIndex];
                    while (lo < hi) {
                        int mid = (lo + hi) >>> 1;
                        if (starts[mid] < key) {
                            lo = mid + 1;
                        } else {
                            hi = mid;
                        }
                    }
                    // Offset of the line within its phrase. Even offsets go to side 1 and odd
                    // offsets to side 2, so consecutive lines of a phrase use alternating slots.
                    offsetInPhrase = absLineIdx - lo;
                }
                if (absLineIdx >= 0) {
                    int lineEnd = lineEnds[absLineIdx];
                    // A line has a later neighbour in the phrase when it ends before the phrase
                    // ends, and an earlier one when it starts after the phrase starts. During the
                    // first third of the line the other slot shows the earlier line, marked
                    // highlighted; after that it shows the later line. Example: a line from 10000
                    // to 13000 has threshold 11000.
                    boolean hasNextInPhrase = lineEnd < phraseEnds[activePhraseIndex];
                    int lineStart = lineStarts[absLineIdx];
                    boolean hasPrevInPhrase = lineStart > phraseStarts[activePhraseIndex];
                    int threshold = lineStart + (lineEnd - lineStart) / 3;

                    // Here the active line fills the current* fields and the other slot fills the
                    // next* fields.
                    if (offsetInPhrase % 2 == 0) {
                        activeSide = 1;
                        currentLineText = lineTexts[absLineIdx];
                        currentMode = lineModes[absLineIdx];
                        currentColor = lineColors[absLineIdx];
                        currentRect = lineRects[absLineIdx];
                        if (positionMs <= threshold) {
                            if (hasPrevInPhrase) {
                                nextLineText = lineTexts[absLineIdx - 1];
                                nextMode = lineModes[absLineIdx - 1];
                                nextColor = lineColors[absLineIdx - 1];
                                nextRect = lineRects[absLineIdx - 1];
                                nextHighlighted = true;
                            } else if (hasNextInPhrase) {
                                nextLineText = lineTexts[absLineIdx + 1];
                                nextMode = lineModes[absLineIdx + 1];
                                nextColor = lineColors[absLineIdx + 1];
                                nextRect = lineRects[absLineIdx + 1];
                                nextHighlighted = false;
                            } else {
                                nextLineText = "";
                                nextHighlighted = false;
                            }
                        } else if (hasNextInPhrase) {
                            nextLineText = lineTexts[absLineIdx + 1];
                            nextMode = lineModes[absLineIdx + 1];
                            nextColor = lineColors[absLineIdx + 1];
                            nextRect = lineRects[absLineIdx + 1];
                            nextHighlighted = false;
                        } else if (hasPrevInPhrase) {
                            nextLineText = lineTexts[absLineIdx - 1];
                            nextMode = lineModes[absLineIdx - 1];
                            nextColor = lineColors[absLineIdx - 1];
                            nextRect = lineRects[absLineIdx - 1];
                            nextHighlighted = true;
                        } else {
                            nextLineText = "";
                            nextHighlighted = false;
                        }
                    } else {
                        // Mirror of the branch above: next* holds the active line and current* the
                        // other slot. The field names name slot positions, not lyric order.
                        activeSide = 2;
                        nextLineText = lineTexts[absLineIdx];
                        nextMode = lineModes[absLineIdx];
                        nextColor = lineColors[absLineIdx];
                        nextRect = lineRects[absLineIdx];
                        if (positionMs <= threshold) {
                            if (hasPrevInPhrase) {
                                currentLineText = lineTexts[absLineIdx - 1];
                                currentMode = lineModes[absLineIdx - 1];
                                currentColor = lineColors[absLineIdx - 1];
                                currentRect = lineRects[absLineIdx - 1];
                                currentHighlighted = true;
                            } else if (hasNextInPhrase) {
                                currentLineText = lineTexts[absLineIdx + 1];
                                currentMode = lineModes[absLineIdx + 1];
                                currentColor = lineColors[absLineIdx + 1];
                                currentRect = lineRects[absLineIdx + 1];
                                currentHighlighted = false;
                            } else {
                                currentLineText = "";
                                currentHighlighted = false;
                            }
                        } else if (hasNextInPhrase) {
                            currentLineText = lineTexts[absLineIdx + 1];
                            currentMode = lineModes[absLineIdx + 1];
                            currentColor = lineColors[absLineIdx + 1];
                            currentRect = lineRects[absLineIdx + 1];
                            currentHighlighted = false;
                        } else if (hasPrevInPhrase) {
                            currentLineText = lineTexts[absLineIdx - 1];
                            currentMode = lineModes[absLineIdx - 1];
                            currentColor = lineColors[absLineIdx - 1];
                            currentRect = lineRects[absLineIdx - 1];
                            currentHighlighted = true;
                        } else {
                            currentLineText = "";
                            currentHighlighted = false;
                        }
                    }

                    // The word search runs only while a line is active; its cursor is updated the
                    // same way as the phrase and line cursors.
                    int wordIdx = findActiveIndex(wordCount, wordCursor, positionMs,
                        wordStarts, wordEnds);
                    if (wordIdx >= 0) {
                        wordCursor = wordIdx;
                    }
                    if (wordIdx >= 0) {
                        wordActive = true;
                        int cStart = charStarts[wordIdx];
                        int cEnd = charEnds[wordIdx];
                        int ws = wordStarts[wordIdx];
                        int we = wordEnds[wordIdx];
                        // frac is the share of the word's duration that has passed. Above 0.98 it
                        // snaps to 1, so the sweep reaches the word's full width.
                        float frac = (positionMs - ws) * 1.0f / (we - ws);
                        if (frac > 0.98d) {
                            frac = 1.0f;
                        }
                        // sweep across the current word, offset by the text before it
                        int fullRight = wordFullRects[wordIdx].right;
                        int wordRight = wordRects[wordIdx].right;
                        // Example: fullRight 200, wordRight 60 and frac 0.5 give 60 × 0.5 + (200 −
                        // 60) = 170 pixels.
                        sweepX = wordRight * frac + (fullRight - wordRight);
                    }
                } else {
                    // Between two lines of one phrase no line is active. The slot that held the
                    // last active line is marked highlighted, and activeSide becomes -1.
                    if (activeSide == 1) {
                        currentHighlighted = true;
                    }
                    if (activeSide == 2) {
                        nextHighlighted = true;
                    }
                    activeSide = -1;
                }
            } else {
                activeSide = -1;
                // Before the first line, each full second within the last 5 s maps to one level.
                // Example: startTime 20000 and position 17500 give level 2.
                if (positionMs < startTime) {
                    if (positionMs >= startTime - 1000) {
                        countdownLevel = 0;
                    } else if (positionMs >= startTime - 2000) {
                        countdownLevel = 1;
                    } else if (positionMs >= startTime - 3000) {
                        countdownLevel = 2;
                    } else if (positionMs >= startTime - 4000) {
                        countdownLevel = 3;
                    } else if (positionMs >= startTime - 5000) {
                        countdownLevel = 4;
                    }
                    nextHighlighted = false;
                    currentHighlighted = false;
                    currentLineText = lineTexts[0];
                    currentMode = lineModes[0];
                    currentColor = lineColors[0];
                    currentRect = lineRects[0];
                    // The second line is shown in the next slot only if it starts before the first
                    // phrase ends.
                    if (lineCount > 1 && lineStarts[1] < phraseEnds[0]) {
                        nextLineText = lineTexts[1];
                        nextMode = lineModes[1];
                        nextColor = lineColors[1];
                        nextRect = lineRects[1];
                    } else {
                        nextLineText = "";
                    }
                    return;
                }
                // After endTime the slot texts stay as they were and both slots are marked
                // highlighted.
                if (positionMs > endTime) {
                    currentHighlighted = true;
                    nextHighlighted = true;
                    return;
                }

                // first phrase ending at or after the position
                int lo = 0, hi = phraseCount;
                long key = positionMs;
                while (lo < hi) {
                    int mid = (lo + hi) >>> 1;
                    if (phraseEnds[mid] < key) {
                        lo = mid + 1;
                    } else {
                        hi = mid;
                    }
                }
                // The position lies between phrases and at or before endTime, so lo is the
                // upcoming phrase. The text parsers end the last phrase at endTime, which keeps lo
                // below phraseCount. When lo is 0 it becomes -1, and the block below changes
                // nothing.
                if (lo <= 0) {
                    lo = -1;
                }
                currentPhraseIndex = lo;

                if (lo > 0) {
                    int phraseStart = phraseStarts[lo];
                    int prevEnd = phraseEnds[lo - 1];
                    // The flag needs a pause of more than 10000 ms and a position more than 6 s
                    // after the previous end and more than 9 s before the next start. Example: a
                    // previous end at 40000, a start at 70000 and a position of 50000 give true.
                    if (phraseStart > prevEnd + 10000 && positionMs > prevEnd + 6000 &&
                        positionMs < phraseStart - 9000) {
                        inGap = true;
                    } else {
                        inGap = false;
                    }
                    // Within 6 s of the next phrase the countdown runs only if the pause before it
                    // is longer than 10000 ms; shorter pauses keep the current level.
                    if (positionMs >= phraseStart - 6000 && positionMs < phraseStart) {
                        if (phraseStart - prevEnd > 10000) {
                            if (positionMs >= phraseStart - 1000) {
                                countdownLevel = 0;
                            } else if (positionMs >= phraseStart - 2000) {
                                countdownLevel = 1;
                            } else if (positionMs >= phraseStart - 3000) {
                                countdownLevel = 2;
                            } else if (positionMs >= phraseStart - 4000) {
                                countdownLevel = 3;
                            } else if (positionMs >= phraseStart - 5000) {
                                countdownLevel = 4;
                            }
                        }
                        nextHighlighted = false;
                        currentHighlighted = false;
                        int foundLine = -1;
                        int[] starts = lineStarts;
                        lo = 0;
                        hi = lineCount - 1;
                        int result = -1;
                        // Finds the last line that starts at or before the position. It counts
                        // only if the position lies strictly between that line's start and the
                        // next line's start.
                        while (lo <= hi) {
                            int mid = (lo + hi) >>> 1;
                            if (starts[mid] <= positionMs) {
                                result = mid;
                                lo = mid + 1;
                            } else {
                                hi = mid - 1;
                            }
                        }
                        currentLineIndex = result;
                        if (result >= 0 && result < lineCount - 1 &&
                            positionMs > lineStarts[result] &&
                            positionMs < lineStarts[result + 1]) {
                            foundLine = result;
                        } else {
                            currentLineIndex = -1;
                        }
                        // The preview needs a line after the found one to exist; otherwise the
                        // track goes idle for this call.
                        if (foundLine >= 0 && foundLine < lineTexts.length - 1) {
                            currentLineText = lineTexts[foundLine + 1];
                            currentMode = lineModes[foundLine + 1];
                            currentColor = lineColors[foundLine + 1];
                            currentRect = lineRects[foundLine + 1];
                            // The line after that goes to the next slot only if it starts before
                            // the upcoming phrase ends.
                            if (foundLine < lineCount - 2 &&
                                lineStarts[foundLine + 2] < phraseEnds[currentPhraseIndex]) {
                                nextLineText = lineTexts[foundLine + 2];
                                nextMode = lineModes[foundLine + 2];
                                nextColor = lineColors[foundLine + 2];
                                nextRect = lineRects[foundLine + 2];
                                return;
                            } else {
                                nextLineText = "";
                                return;
                            }
                        }
                        idle = true;
                        return;
                    } else if (positionMs <= prevEnd + 5000) {
                        if (positionMs > prevEnd) {
                            currentHighlighted = true;
                            nextHighlighted = true;
                            return;
                        } else {
                            idle = true;
                            return;
                        }
                    } else {
                        idle = true;
                        return;
                    }
                }
            }
        }
    }
}
