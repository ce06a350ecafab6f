/*
 * Static helpers for hex formatting, byte filling, recursive file deletion and string chunking,
 * plus two routines that scan a folder tree for version directories. Both scanners walk the tree
 * breadth-first with a queue and record each directory named V<digits>.<digits> with its
 * last-modified time. They do not descend into such directories. removeUnusedDiagFile then deletes
 * all but the newest of them through deleteDirectory. getDiagFilePath only picks and returns the
 * newest.
 */
package com.test.ad.flutter.plugin_golo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class Tools {
    /**
     * 字节数组转换为字符
     *
     * @param bytes
     * @return
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return "";
        }
        for (byte aByte : bytes) {
            // Masking undoes sign extension, so byte -1 becomes 255 and prints as "ff". Values
            // under 16 get a leading zero, so 10 gives "0a", keeping two lowercase digits per
            // byte.
            int v = aByte & 0xFF;
            String hv = v < 16 ? "0" + Integer.toHexString(v) : Integer.toHexString(v);
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }


    /**
     * Fills the first size entries. size must not exceed b.length, otherwise
     * ArrayIndexOutOfBoundsException is thrown after partial filling.
     */
    public static void memset(byte[] b, byte value, int size) {
        for (int x = 0; x < size; x++) {
            b[x] = value;
        }
    }

    /**
     * * 删除单个文件
     * * @param   sPath    被删除文件的文件名
     * * @return 单个文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String sPath) {
        // Returns false without touching anything when the path is missing or names a directory.
        boolean flag = false;
        File file = new File(sPath);
        // 路径为文件且不为空则进行删除
        if (file.isFile() && file.exists()) {
            flag = file.delete();
        }
        return flag;
    }

    /**
     * * 删除目录（文件夹）以及目录下的文件
     * * @param   sPath 被删除目录的文件路径
     * * @return  目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String sPath) {
        //如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        // Stays true for an empty directory, so that directory is removed directly. The first
        // child that fails to delete stops the loop and leaves the remaining children and the
        // directory in place.
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } //删除子目录
            else {
                // Recursion empties nested folders depth-first, because File.delete removes a
                // directory only once it is empty.
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        //删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除没有使用的诊断文件
     *
     * @param mPath
     */
    public static void removeUnusedDiagFile(String mPath) {
        ArrayList mapList = new ArrayList<HashMap<String, String>>();
        File vehicle = new File(mPath);
        if (vehicle.exists()) {
            //使用队列找到所有的版本号目录
            LinkedList<File> list = new LinkedList<File>();
            File[] vehicleArrays = vehicle.listFiles();
            for (File mFile : vehicleArrays) {
                if (mFile.isDirectory()) {
                    //首先将第一层目录放入队列
                    list.add(mFile);
                }
            }
            File tmp;
            //遍历第一层目录，找到所有的版本号目录
            while (!list.isEmpty()) {
                tmp = list.removeFirst();
                String name = tmp.getName();
                //如果是版本号目录，保存信息
                if (Pattern.compile("^V[0-9]+\\.[0-9]+$").matcher(name).find()) {
                    HashMap map = new HashMap<String, String>();
                    // Stores the version directory itself, so a later delete removes only that
                    // version.
                    map.put("path", tmp.getAbsolutePath());
                    map.put("time", tmp.lastModified());
                    mapList.add(map);
                } else {
                    //如果不是版本号文件夹，遍历它的子目录
                    File[] arrays = tmp.listFiles();
                    for (File f : arrays) {
                        if (f.isDirectory()) {
                            list.add(f);
                        }
                    }
                }
            }
        }
        // The pairwise reduction keeps the newest. With times 5, 9, 3, the first pass deletes the
        // entry at 5; the second compares 3 with 9 and deletes the 3, leaving only 9. On equal
        // times the later-found entry is deleted.
        if (mapList.size() > 1) {
            while (mapList.size() > 1) {
                if ((long) ((HashMap) mapList.get(1)).get("time") > (long) ((HashMap) mapList.get(0)).get("time")) {
                    deleteDirectory((String) ((HashMap) mapList.get(0)).get("path"));
                    mapList.remove(0);
                } else {
                    deleteDirectory((String) ((HashMap) mapList.get(1)).get("path"));
                    mapList.remove(1);
                }
            }
        }
    }


    /**
     * 获取诊断文件路径
     *
     * @param mPath
     * @return
     */
    public static String getDiagFilePath(String mPath) {
        // Same breadth-first scan as removeUnusedDiagFile; keep the two in step if the
        // version-name rule changes.
        ArrayList mapList = new ArrayList<HashMap<String, String>>();
        File vehicle = new File(mPath);
        if (vehicle.exists()) {
            //使用队列找到所有的版本号目录
            LinkedList<File> list = new LinkedList<File>();
            File[] vehicleArrays = vehicle.listFiles();
            for (File mFile : vehicleArrays) {
                if (mFile.isDirectory()) {
                    //首先将第一层目录放入队列
                    list.add(mFile);
                }
            }
            File tmp;
            //遍历第一层目录，找到所有的版本号目录
            while (!list.isEmpty()) {
                tmp = list.removeFirst();
                String name = tmp.getName();
                //如果是版本号目录，保存信息
                if (Pattern.compile("^V[0-9]+\\.[0-9]+$").matcher(name).find()) {
                    HashMap map = new HashMap<String, String>();
                    // Like removeUnusedDiagFile, this stores the version directory itself, not
                    // its parent.
                    map.put("path", tmp.getAbsolutePath());
                    map.put("time", tmp.lastModified());
                    mapList.add(map);
                } else {
                    //如果不是版本号文件夹，遍历它的子目录
                    File[] arrays = tmp.listFiles();
                    for (File f : arrays) {
                        if (f.isDirectory()) {
                            list.add(f);
                        }
                    }
                }
            }
        }
        // A single match is returned directly; no match, or a missing mPath, gives null.
        if (mapList.size() == 1) {
            return (String) ((HashMap) mapList.get(0)).get("path");
        } else if (mapList.size() > 1) {
            long time = (long) ((HashMap) mapList.get(0)).get("time");
            String path = (String) ((HashMap) mapList.get(0)).get("path");
            // The strict comparison means the first directory found wins among equal times, so
            // times 4, 7, 7 yield the second path.
            for (int i = 0; i < mapList.size(); i++) {
                if ((long) ((HashMap) mapList.get(i)).get("time") > time) {
                    time = (long) ((HashMap) mapList.get(i)).get("time");
                    path = (String) ((HashMap) mapList.get(i)).get("path");
                }
            }
            return path;
        }
        return null;
    }

    /**
     * 创建一个方法来分割字符串
     *
     * @param input 输入字符串
     * @param n     字符数
     * @return 返回包含分割后字符串的列表
     */
    public static List<String> splitStringEveryNCharacters(String input, int n) {
        // For "abcdefg" and n = 3 the result is ["abc", "def", "g"]; only the last chunk can be
        // shorter than n.
        List<String> chunks = new ArrayList<>();
        if (input == null || input.isEmpty() || n <= 0) {
            return chunks; // 返回一个空列表，如果输入条件不满足
        }

        int length = input.length();
        for (int i = 0; i < length; i += n) {
            // Math.min clips the final chunk so substring never runs past the end.
            int end = Math.min(i + n, length);
            chunks.add(input.substring(i, end));
        }

        return chunks;
    }
}
