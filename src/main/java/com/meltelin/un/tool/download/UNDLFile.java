package com.meltelin.un.tool.download;

import java.io.File;

/**
 * One file to fetch from the recorder (or an update server): name, url, target folder, size in
 * bytes (0 when unknown) and the progress of the transfer (0..1).
 */
public class UNDLFile {
    private final String name;
    private final String url;
    private final String dir;
    private long size;
    private volatile float progress;

    public UNDLFile(String name, String url, String dir) {
        this(name, url, dir, 0);
    }

    public UNDLFile(String name, String url, String dir, long size) {
        this.name = name;
        this.url = url;
        this.dir = dir;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    void setSize(long size) {
        this.size = size;
    }

    public float getProgress() {
        return progress;
    }

    void setProgress(float progress) {
        this.progress = progress;
    }

    public File getFile() {
        return new File(dir, name);
    }

    public boolean exists() {
        return getFile().exists();
    }

    public boolean delete() {
        return getFile().delete();
    }
}
