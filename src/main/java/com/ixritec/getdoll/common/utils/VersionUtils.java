/*
 * Compares dotted version strings and opens the Play Store page for a package. isNewVersion turns
 * compareVersion's 1 or 0 into a boolean, and it treats empty input or any exception as true;
 * goToMarket works on its own.
 */
package com.ixritec.getdoll.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class VersionUtils {

     /**
      * Returns false only when compareVersion finds newVersion newer: old "1.2" with new "1.3"
      * gives false, while an equal or older newVersion gives true.
      */
     public  static  boolean isNewVersion(String oldVersion,String newVersion){
          if(TextUtils.isEmpty(oldVersion) || TextUtils.isEmpty(newVersion)){
              return   true;
          }
          try{
              // Segments are compared one by one as numbers, so "1.10" is newer than "1.9".
              if(compareVersion(oldVersion, newVersion) != 1){
                return true;
              }

              return  false;
          }catch (Exception e){
          }

          return  true;
     }


    /**
     * 比较给定的两个字符串表示的版本格式
     *
     * @param version1 需要比较的版本号
     * @param version2 对比的版本号
     * @return 如果对比的版本号比需要比较的版本号新, 则返回1; 否则返回0
     */
    public static int compareVersion(String version1, String version2) {
        //处理特殊格式
        if(StringUtil.isEmpty(version1) || StringUtil.isEmpty(version2)) {
            return 0;
        }
        //处理特殊格式逗号等问题
        if(version1.indexOf(",") > 0) {
            version1 =  version1.substring(0, version1.indexOf(","));
        }
        if(version2.indexOf(",") > 0) {
            version2 =  version2.substring(0, version2.indexOf(","));
        }
        if(version2.equals(version1)){
            return 0;
        }
        String[] v1 = version1.split("\\.");
        String[] v2 = version2.split("\\.");
        int versionLenth=v1.length;
        int index=0;
        // The first differing segment decides. Running past the end of version1 returns 1, so
        // "1.2.0" beats "1.2", while a longer version1 with a matching prefix returns 0.
        for(String newVer:v2){
               if(index >= versionLenth){
                   return  1;
               }
               int newV= NumberUtils.getIntValue(newVer);
               int oldV= NumberUtils.getIntValue(v1[index]);
               if(newV> oldV){
                   return  1;
               }else if(newV!=oldV){
                   return 0;
               }
          index++;
        }

        return 0;
    }

    /**
         * 打开google play市场
         *
         * @param context
         * @param pkgName 本地包名
         */
        public static void goToMarket(Context context, String pkgName) {
            try {
                Uri uri = Uri.parse("market://details?id=" + pkgName);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
}
