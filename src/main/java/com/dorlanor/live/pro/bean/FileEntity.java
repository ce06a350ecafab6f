package com.dorlanor.live.pro.bean;

import java.io.File;

/**
 * A file part of a multipart post: the form field name and the file.
 */
public class FileEntity {
    private String name;
    private File value;

    public FileEntity(String name, File value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public File getValue() {
        return value;
    }
}
