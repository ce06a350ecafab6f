package com.alibaba.idst.nls.internal.config;

/**
 * Where the recogniser keeps its files: {@link #a} is the path prefix (ending in a separator) that file names
 * are appended to; null until the recogniser sets it, and then nothing is stored.
 */
public class StorageHelper {
    public static String a = null;
}
