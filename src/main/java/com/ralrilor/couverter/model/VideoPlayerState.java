package com.ralrilor.couverter.model;

/** The video being cut and the slice picked on it, in milliseconds. */
public class VideoPlayerState {
    private String filename;
    private int start;
    private int stop;
    private String messageText;

    public String getFilename() {
        return this.filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getStart() {
        return this.start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getStop() {
        return this.stop;
    }

    public void setStop(int stop) {
        this.stop = stop;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    /**
     * Milliseconds, as start and stop are. It is negative when stop lies before start; isValid
     * rejects that, and zero too.
     */
    public int getDuration() {
        return this.stop - this.start;
    }

    /** A slice is valid when it is not empty. */
    public boolean isValid() {
        return getDuration() > 0;
    }
}
