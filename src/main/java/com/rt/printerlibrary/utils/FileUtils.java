/*
 * Finds files by name suffix in two ways: it queries the MediaStore external files table for paths
 * ending in any of several suffixes, and it walks a directory tree on disk, collecting regular
 * files whose names end with one suffix. One eagerly created instance is shared through
 * getInstance. Neither method keeps state between calls. The query returns a new list, while the
 * tree walk fills the list the caller passes in.
 */
package com.rt.printerlibrary.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    private static final FileUtils instance = new FileUtils();
    private FileUtils() {
    }

    public static FileUtils getInstance() {
        return instance;
    }

    /**
     * 指定类型文件搜索
     * @param context Context
     * @param extension 文件后缀名,字符串数组
     * @return 路径集合<String>
     */
    public List<String> getSpecificTypeOfFile(Context context, String[] extension) {
        // 文件路径集合
        List<String> pathList = new ArrayList<>();
        //从外存中获取
        //选择查询的字段
        Uri fileUri = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.TITLE};
        //构造筛选语句，后缀名作为参数传入
        String selection = "";
        // For extensions {".bin", ".hex"} the loop builds "DATA LIKE ? OR DATA LIKE ?" with the
        // arguments "%.bin" and "%.hex", so a row matches when its path ends with any one of the
        // suffixes.
        String[] selectionArgs = new String[extension.length];
        for (int i = 0; i < extension.length; i++) {
            if (i != 0) {
                selection = selection + " OR ";
            }
            selection = selection + MediaStore.Files.FileColumns.DATA + " LIKE ?";
            selectionArgs[i] = "%" + extension[i];
        }
        //按修改时间递减顺序对结果进行排序
        String sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC ";;
        Cursor cursor = context.getContentResolver().query(fileUri, projection, selection, selectionArgs, sortOrder);
        if (cursor != null) {
            // The query sorts newest first, but the cursor is read from the last row backwards, so
            // the list comes out with the oldest modification first; an empty result adds nothing.
            if (cursor.moveToLast()) {
                do {
                    //获取文件路径在内存上的存储路径
                    String path = cursor.getString(0);
                    // 获取文件名称
                    String name = path.substring(path.lastIndexOf("/") + 1);
                    // 保存进数组
                    pathList.add(path);
                    // The name is derived only for this log line; only the full path goes into the
                    // result.
                    Log.d("tag", "path:" + path + "|name:" + name);
                } while (cursor.moveToPrevious());
            }
            //关闭结果集
            cursor.close();
        }

        return pathList;
    }

    public List<File> getSuffixFile(List<File> list, String filePath, String type) {
        File f = new File(filePath);
        if (!f.exists()) {
            // A root path that does not exist returns null instead of the caller's list.
            list = null;
        } else {
            File[] fileList = f.listFiles();
            // 非目录或无读取权限时为null
            if (fileList != null) {
                for (File fileObj : fileList) {
                    if (fileObj.isFile() && fileObj.getName().endsWith(type)) {
                        list.add(fileObj);
                    } else if (fileObj.isDirectory()) {
                        // The recursive call fills the same list, so its return value is not
                        // needed; subfolders are searched depth first, in the order listFiles
                        // gives.
                        getSuffixFile(list, fileObj.getAbsolutePath(), type);
                    }
                }
            }
        }
        return list;
    }



}
