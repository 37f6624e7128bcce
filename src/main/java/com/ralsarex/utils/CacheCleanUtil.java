/*
 * Reports and clears the app's stored cache in two folders under FusionCode.SD_ROOTPATH,
 * MobileBI_RC and CrashInfos. getCacheSize adds the sizes DataCleanUtil.getFileSize gives for both
 * folders. cleanCache hands both folders and four MobileBI_RC subfolders to
 * DataCleanUtil.cleanCustomCache, then calls CacheField.clearCache.
 */
package com.ralsarex.utils;

import android.content.Context;
import android.text.format.Formatter;

import com.ralsarex.fusion.CacheField;
import com.ralsarex.fusion.FusionCode;

import java.io.File;

public class CacheCleanUtil {
    /**
     * 获取缓存大小
     */
    public static String getCacheSize(Context context){
        File folder = new File(new StringBuilder(String.valueOf(FusionCode.SD_ROOTPATH))
                .append("/MobileBI_RC/").toString());
        long appSize = DataCleanUtil.getFileSize(folder);
        File crashFolder = new File(new StringBuilder(String.valueOf(FusionCode.SD_ROOTPATH))
                .append("/CrashInfos/").toString());
        long crashSize = DataCleanUtil.getFileSize(crashFolder);
        // formatFileSize turns the byte total into short text with a unit, so callers get display
        // text, not a number.
        return Formatter.formatFileSize(context, appSize + crashSize);
    }
    
    /**
     * 清除缓存
     */
    public static void cleanCache(Context context){
        DataCleanUtil.cleanCustomCache(new StringBuilder(String.valueOf(FusionCode.SD_ROOTPATH)).append("/MobileBI_RC/Images/").toString());
        DataCleanUtil.cleanCustomCache(new StringBuilder(String.valueOf(FusionCode.SD_ROOTPATH)).append("/MobileBI_RC/Update/").toString());
        DataCleanUtil.cleanCustomCache(new StringBuilder(String.valueOf(FusionCode.SD_ROOTPATH)).append("/MobileBI_RC/Mail/").toString());
        DataCleanUtil.cleanCustomCache(new StringBuilder(String.valueOf(FusionCode.SD_ROOTPATH)).append("/MobileBI_RC/Map/").toString());
        // The MobileBI_RC root follows its Images, Update, Mail and Map subfolders; Mail is where
        // CsvExportUitl writes exports by default.
        DataCleanUtil.cleanCustomCache(new StringBuilder(String.valueOf(FusionCode.SD_ROOTPATH)).append("/MobileBI_RC/").toString());
        DataCleanUtil.cleanCustomCache(new StringBuilder(String.valueOf(FusionCode.SD_ROOTPATH)).append("/CrashInfos/").toString());
        CacheField.clearCache();
    }
}
