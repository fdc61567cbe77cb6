/*
 * Totals the bytes of a file, or of a whole directory tree by recursion, and converts the total to
 * KB, MB or GB in powers of 1024.
 */
package zyxd.ycm.live.utils;

import java.io.File;

public class FileUtil {
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * Any sizeType other than KB, MB or GB, SIZETYPE_B included, returns plain bytes. A null path
     * gives 0. Example: 1536 bytes with SIZETYPE_KB gives 1.5.
     */
    public static double getFileOrFilesSize(String path, int sizeType) {
        if (path == null) {
            return 0;
        }
        long size = sizeOf(new File(path));
        switch (sizeType) {
            case SIZETYPE_KB:
                return size / 1024.0;
            case SIZETYPE_MB:
                return size / 1048576.0;
            case SIZETYPE_GB:
                return size / 1073741824.0;
            default:
                return size;
        }
    }

    private static long sizeOf(File f) {
        // A missing file or directory counts as 0 bytes.
        if (!f.exists()) {
            return 0;
        }
        if (f.isFile()) {
            return f.length();
        }
        long total = 0;
        // listFiles returns null when a directory can't be read, and such a directory adds 0
        // bytes.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                total += sizeOf(c);
            }
        }
        return total;
    }
}
