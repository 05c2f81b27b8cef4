/*
 * Mutable holder for one streaming format's metadata. AdaptiveFormatParser fills it field by field
 * through setters, and AdaptiveFormatMpdCreator reads it to build a DASH manifest. No field is
 * validated: numbers start at 0 and strings at null until set. The MPD creator treats a width,
 * height, fps or channel count of 0 as absent. Byte ranges, duration and content length are kept
 * as strings exactly as they arrived.
 */
package com.elverio.YoutubeDL;

public class AdaptiveFormat {
    /**
     * Written as the Representation id in the generated MPD.
     */
    private int itag;
    private String url;
    private String mimeType;
    /**
     * parseFromJsonObject derives these from mimeType: the text before the first ';', and the
     * codec list with quotes removed. parseFromJson leaves both null.
     */
    private String mpdMimeType, mpdCodec;
    /**
     * Written as the MPD bandwidth attribute.
     */
    private int bitrate;
    /**
     * The MPD creator reads both; if either is null there, manifest creation throws and returns
     * null.
     */
    private Range initRange, indexRange;
    private String lastModified;
    private String contentLength;
    private String quality;
    private String projectionType;
    private int averageBitrate;
    /**
     * Milliseconds as text; the MPD creator parses it with Double.parseDouble, so an empty or
     * non-numeric value makes creation fail.
     */
    private String approxDurationMs;
    /**
     * Width, height and fps stay 0 when unknown; the video MPD omits any of them that is not
     * positive.
     */
    private int width;
    private int height;
    private int fps;
    private String qualityLabel;
    private String audioQuality;
    private String audioSampleRate;
    /**
     * 0 when unknown; the audio MPD then leaves out its AudioChannelConfiguration element.
     */
    private int audioChannels;
    /**
     * The parsers store 0 when the key is missing.
     */
    private double loudnessDb;

    public String getApproxDurationMs() {
        return approxDurationMs;
    }

    public int getAudioChannels() {
        return audioChannels;
    }

    public String getAudioQuality() {
        return audioQuality;
    }

    public String getAudioSampleRate() {
        return audioSampleRate;
    }

    public int getAverageBitrate() {
        return averageBitrate;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getContentLength() {
        return contentLength;
    }

    public int getFps() {
        return fps;
    }

    public int getHeight() {
        return height;
    }

    public Range getIndexRange() {
        return indexRange;
    }

    public Range getInitRange() {
        return initRange;
    }

    public int getItag() {
        return itag;
    }

    public String getLastModified() {
        return lastModified;
    }

    public double getLoudnessDb() {
        return loudnessDb;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getMpdCodec() {
        return mpdCodec;
    }

    public String getMpdMimeType() {
        return mpdMimeType;
    }

    public String getProjectionType() {
        return projectionType;
    }

    public String getQuality() {
        return quality;
    }

    public String getQualityLabel() {
        return qualityLabel;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setApproxDurationMs(String approxDurationMs) {
        this.approxDurationMs = approxDurationMs;
    }

    public void setAudioChannels(int audioChannels) {
        this.audioChannels = audioChannels;
    }

    public void setAudioQuality(String audioQuality) {
        this.audioQuality = audioQuality;
    }

    public void setAudioSampleRate(String audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    public void setAverageBitrate(int averageBitrate) {
        this.averageBitrate = averageBitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setContentLength(String contentLength) {
        this.contentLength = contentLength;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIndexRange(Range indexRange) {
        this.indexRange = indexRange;
    }

    public void setInitRange(Range initRange) {
        this.initRange = initRange;
    }

    public void setItag(int itag) {
        this.itag = itag;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public void setLoudnessDb(double loudnessDb) {
        this.loudnessDb = loudnessDb;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setMpdCodec(String mpdCodec) {
        this.mpdCodec = mpdCodec;
    }

    public void setMpdMimeType(String mpdMimeType) {
        this.mpdMimeType = mpdMimeType;
    }

    public void setProjectionType(String projectionType) {
        this.projectionType = projectionType;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setQualityLabel(String qualityLabel) {
        this.qualityLabel = qualityLabel;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Includes the full url, so any logged output carries the stream address.
     */
    @Override
    public String toString() {
        return "AdaptiveFormat{" +
                "itag=" + itag +
                ", url='" + url + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", mpdMimeType='" + mpdMimeType + '\'' +
                ", mpdCodec='" + mpdCodec + '\'' +
                ", bitrate=" + bitrate +
                ", initRange=" + initRange +
                ", indexRange=" + indexRange +
                ", lastModified='" + lastModified + '\'' +
                ", contentLength='" + contentLength + '\'' +
                ", quality='" + quality + '\'' +
                ", projectionType='" + projectionType + '\'' +
                ", averageBitrate=" + averageBitrate +
                ", approxDurationMs='" + approxDurationMs + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", fps=" + fps +
                ", qualityLabel='" + qualityLabel + '\'' +
                ", audioQuality='" + audioQuality + '\'' +
                ", audioSampleRate='" + audioSampleRate + '\'' +
                ", audioChannels=" + audioChannels +
                ", loudnessDb=" + loudnessDb +
                '}';
    }

    /**
     * Byte range kept as the two strings from JSON; the MPD creator joins them as start-end, so
     * "0" and "740" become "0-740".
     */
    public static class Range{
        private String start, end;

        public Range(String start, String end) {
            this.start = start;
            this.end = end;
        }

        public String getEnd() {
            return end;
        }

        public String getStart() {
            return start;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public void setStart(String start) {
            this.start = start;
        }

        @Override
        public String toString() {
            return "Range{" +
                    "start='" + start + '\'' +
                    ", end='" + end + '\'' +
                    '}';
        }
    }
}
