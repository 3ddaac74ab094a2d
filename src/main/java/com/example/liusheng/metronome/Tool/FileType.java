/*
 * Immutable holder of one file type code, expected to be TYPE_NORMAL (0), TYPE_WEIGHT (1) or
 * TYPE_EMPTY (2).
 */
package com.example.liusheng.metronome.Tool;

public class FileType {
    public final static int TYPE_NORMAL = 0;
    public final static int TYPE_WEIGHT = 1;
    public final static int TYPE_EMPTY = 2;
    public final int fileType; /* 上面定义的值中的一个 */

    public FileType(int fileType)
    {
        this.fileType = fileType;
    }
}
