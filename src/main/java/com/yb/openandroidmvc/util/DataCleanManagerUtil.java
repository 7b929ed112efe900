/*
 * Measures and clears the app's cache directories. The internal cache is always included; the
 * external cache only when its storage state is MEDIA_MOUNTED. getTotalCacheSize sums recursive
 * sizes from getFolderSize and formats them with getFormatSize. clearAllCache deletes recursively
 * through deleteDir.
 */
package com.yb.openandroidmvc.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class DataCleanManagerUtil {

    public static String getTotalCacheSize(Context context) throws Exception{
        long catchSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            catchSize += getFolderSize(context.getExternalCacheDir());
        }

        return getFormatSize(catchSize);



    }

    /**
     * 清除应用缓存
     * @param context
     */

    public static void clearAllCache(Context context){

        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){

            deleteDir(context.getExternalCacheDir());
        }

    }
     /**
      * Deletes depth-first and stops at the first failed child, returning false. It also deletes
      * the directory itself, and returns false for a null directory.
      */
     private static boolean deleteDir(File dir){

        if (dir != null && dir.isDirectory()){

            String[] children =  dir.list();
            // Children go first because File.delete fails on a non-empty directory.
            for (int i = 0;i<children.length;i++){
                boolean success  = deleteDir(new File(dir,children[i]));
                if (!success){

                    return false;

                }
            }
        }
        return dir != null && dir.delete();
     }

    //获取文件夹大小
    public static long getFolderSize(File file) throws Exception{

        long size = 0;

        // If listing fails, the exception is printed and the bytes counted so far are returned.
        // This covers a null file, or listFiles returning null for a non-directory or unreadable
        // path.
        try{

            File[] files = file.listFiles();

            for (File folderFile : files){
                if (folderFile.isDirectory()) {
                    size = size + getFolderSize(folderFile);

                } else {
                    size = size + folderFile.length();
                }

            }


        }catch (Exception e){
            e.printStackTrace();
        }
        return size;

    }

    /**
     * 格式化单位
     * @param size
     * @return
     */

    public static String getFormatSize(double size){
        // Input is bytes; anything under 1024 returns "0K".
        double kb = size/1024;
        if (kb <1){
            return "0K";
        }

        double me = kb/1024;
        if (me <1){

            // Goes through Double.toString before rounding half-up to two places, e.g. 1572864
            // bytes gives me 1.5, which returns "1.50M".
            BigDecimal bigDecimal = new BigDecimal(Double.toString(kb));
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";

        }

        double gb = me/1024;
        if (gb < 1){

          BigDecimal bigDecimal = new BigDecimal(Double.toString(me));
            return  bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";

        }

        double tb = gb/1024;
        if (tb < 1){
            BigDecimal bigDecimal = new BigDecimal(Double.toString(gb));
            return  bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }

        BigDecimal bigDecimal = new BigDecimal(tb);
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";

    }
}
