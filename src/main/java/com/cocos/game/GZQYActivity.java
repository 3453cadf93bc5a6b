/*
 * Hosts the Cocos2d-x game activity and provides static helpers for it: hex conversion, string
 * wrappers around three native methods, toasts on the main thread, and a per-version file cache.
 * onCreate stores the application context that the toast, version and cache helpers need; until
 * then those helpers do nothing or return an empty string. The cache lives under
 * filesDir/qy_cache/<versionName$versionCode>. At startup checkDeleteDir removes everything else
 * in qy_cache. abc extracts one APK entry into the cache on demand, choosing the entry whose UTF-8
 * name has an Adler-32 checksum (from a32S) equal to the requested id.
 */
package com.cocos.game;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.Adler32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GZQYActivity extends Cocos2dxActivity  {
    /**
     * Bound to the main looper, so showToast can be called from any thread and the toast still
     * appears on the UI thread.
     */
    private static Handler mHandler= new Handler(Looper.getMainLooper());
    /**
     * Set in onCreate and null before it; helpers that read it then do nothing or return an empty
     * string.
     */
    private static Context appContext;
    /**
     * Drops the message without error when there is no context yet, or when msg is null or empty.
     */
    public static void showToast(String msg){
        if(appContext != null){
            if(msg != null && msg.length() != 0){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(GZQYActivity.appContext, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate so the context is available to any static helper reached
        // while the engine starts, and to checkDeleteDir just after.
        appContext = GZQYActivity.this.getApplicationContext();
        super.onCreate(savedInstanceState);
        checkDeleteDir();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Native; qyEnStr and qyDeStr wrap this and the next method, converting between strings, UTF-8
     * bytes and hex.
     */
    public static native byte[] qyEn(String tmpKey, String input, long keyLen, byte[] buffer);

    public static native String qyDe(String tmpKey, String input, long keyLen, String input2, byte[] buffer);

    public static native int qyAn(String tmpKey, String input);

    /**
     * Writes two lowercase hex digits per byte. Masking with 0xff turns byte -1 into 255, printed
     * as "ff"; 10 becomes "a", padded to "0a". Null or empty input gives an empty string.
     */
    public static String byteToHex(byte byArr[]) {
        if(byArr == null || byArr.length == 0){
            return "";
        }
        StringBuilder tmpBuilder = new StringBuilder();
        for(byte b : byArr) {
            int n = b & 0xff;
            String strTmp = Integer.toHexString(n);
            if(strTmp.length() == 1) {
                tmpBuilder.append('0');
            }
            tmpBuilder.append(strTmp);
        }
        return tmpBuilder.toString();
    }

    /**
     * Inverse of byteToHex that accepts whitespace and uppercase: " 0A ff" becomes "0aff", then
     * the bytes 0x0a and 0xff (-1). Odd length or a non-hex character throws
     * IllegalArgumentException; null or empty input gives an empty array.
     */
    public static byte[] hexToByte(String str) {
        if(str == null || str.isEmpty()) return new byte[0];
        str = str.replaceAll("\\s", "");  // 移除所有空白字符
        str = str.toLowerCase();          // 统一为小写
        if(str.length() % 2 != 0){
            throw new IllegalArgumentException("十六进制字符串长度必须为偶数");
        } else if(!str.matches("^[0-9a-f]*$")){
            throw new IllegalArgumentException("包含无效的十六进制字符");
        }
        int inLen = str.length();
        byte[] outBuffer = new byte[inLen / 2];
        for(int i = 0; i < inLen; i += 2){
            String segment = str.substring(i,i + 2);
            outBuffer[i / 2] = (byte) Integer.parseInt(segment,16);
        }
        return outBuffer;
    }

    /**
     * Passes buffer as UTF-8 bytes and keyLen widened to long to qyEn, then hex-encodes the
     * returned bytes. A null result or any exception, including one from a null buffer, yields an
     * empty string rather than null.
     */
    public static String qyEnStr(String tmpKey, String input, int keyLen, String buffer){
        String retString = "";
        try{
            byte[] outARR = qyEn(tmpKey,input,keyLen,buffer.getBytes("utf-8"));
            if(outARR != null){
                retString = byteToHex(outARR);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        if(retString == null){
            retString = "";
        }
        return retString;
    }

    /**
     * Hex-decodes buffer before calling qyDe, so invalid hex is caught here and, like a null
     * native result, gives an empty string.
     */
    public static String qyDeStr(String tmpKey, String input, int keyLen, String input2, String buffer){
        String retString = "";
        try{
            retString = qyDe(tmpKey,input,keyLen,input2,GZQYActivity.hexToByte(buffer));
        }
        catch (Exception e){
            e.printStackTrace();
        }
        if(retString == null){
            retString = "";
        }
        return retString;
    }

    /**
     * Formats the version as versionName$versionCode, e.g. "1.2$5". This string names the cache
     * subdirectory, so a version change points abc at a fresh directory. Returns an empty string
     * without a context or when the lookup throws.
     */
    public static String getApkVersion(){
        try{
            if(appContext != null){
                PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(),0);
                return packageInfo.versionName + "$" + packageInfo.versionCode;
            }
        }
        catch(Throwable e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Keeps only the qy_cache entry named after the current version and deletes every other file
     * or directory there. When the version string is empty nothing is deleted, since no entry
     * could be recognised as current.
     */
    private static void checkDeleteDir(){
        if(appContext != null) {
            File currentPathDir = new File(appContext.getFilesDir().getAbsolutePath()+ File.separatorChar + "qy_cache");
            String currentVer = getApkVersion();
            if(currentVer != null && currentVer.length() > 0) {
                File[] fileList = currentPathDir.listFiles();
                if(fileList != null){
                    for(int i = 0; i < fileList.length; ++i){
                        File curFile = fileList[i];
                        if(curFile.getName().equals(currentVer)){
                            //如果是当前版本的目录，就不删除
                            continue;
                        }
                        deleteDir(curFile);
                    }
                }
            }
        }
    }

    /**
     * Returns the cached file path for an id and extracts the file from the APK on first use.
     * Parent directories are created first because copyEntry opens the output file directly.
     * Returns an empty string without a context or when no APK entry matched.
     */
    public static String abc(int id){
        String strId = String.valueOf(id);
        if(appContext != null){
            String currentVer = getApkVersion();
            String strPath = appContext.getFilesDir().getAbsolutePath() + File.separatorChar + "qy_cache" +
                    File.separatorChar + currentVer + File.separatorChar + strId;
            File cacheFile = new File(strPath);
            File pCachePath = cacheFile.getParentFile();
            if(pCachePath != null && !pCachePath.exists()){
                pCachePath.mkdirs();
            }
            if(!cacheFile.exists()){
                //不存在就释放到这里
                copyEntry(strId,strPath);
                cacheFile = new File(strPath);
            }
            if(cacheFile.exists()){
                return strPath;
            }
        }
        return "";
    }

    // 在APK中查找Adler32名称等于strID的条目并复制到dstPath
    private static void copyEntry(String strID,String dstPath){
        if(appContext != null){
            InputStream fis = null;
            FileOutputStream fos = null;
            ZipFile zipFile = null;
            ZipEntry entry = null;
            try{
                String apkPath = appContext.getPackageCodePath();
                zipFile = new ZipFile(apkPath);
                Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
                // Stops at the first match, because a matching entry stays non-null, while
                // non-matching entries are reset so the scan goes on. An entry matches when
                // String.valueOf(a32S(name)) equals strID, so a checksum at or above 2^31 matches
                // only a negative id.
                while(enumeration.hasMoreElements() && entry == null){
                    entry = enumeration.nextElement();
                    String name = entry.getName();
                    String adlerName = String.valueOf(a32S(name));
                    if(!adlerName.equals(strID)){
                        entry = null;
                    }
                }
                if(entry != null){
                    byte[] buffer = new byte[5*1024*1024];//5M的缓冲区,循环读出来
                    fis = zipFile.getInputStream(entry);
                    fos = new FileOutputStream(dstPath);
                    int readSize = 0;
                    // read returns -1 at the end of the entry, which ends the copy.
                    while((readSize = fis.read(buffer)) > 0){
                        fos.write(buffer,0,readSize);
                    }
                }
            }
            catch(Exception e){
                e.printStackTrace();
                // A copy that fails partway is removed, so that the next call extracts again.
                qyClose(fos);
                new File(dstPath).delete();
            }
            finally {
                qyClose(fis);
                qyClose(fos);
                if(zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Prints and swallows close failures so cleanup in finally blocks cannot throw.
     */
    private static void qyClose(Closeable closeable){
        if(closeable != null){
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works depth-first, deleting children before the directory itself, since a non-empty
     * directory cannot be deleted. A plain file lists as null and is simply deleted at the end.
     */
    private static void deleteDir(File dirPath) {
        if (dirPath != null && dirPath.exists()) {
            File[] fileList = dirPath.listFiles();
            if(fileList != null){
                for(int i = 0; i < fileList.length; ++i){
                    File curFile = fileList[i];
                    if(curFile.isDirectory()){
                        deleteDir(curFile);
                    }
                    else{
                        curFile.delete();
                    }
                }
            }
            dirPath.delete();
        }
    }

    /**
     * Adler-32 of the UTF-8 bytes, cast to int. For "a" both running sums are 98, giving
     * 98*65536+98 = 6422626; checksums at or above 2^31 turn negative after the cast.
     */
    public static int a32S(String input){
        long checksum = 0;
        byte[] inARR = null;
        try{
            inARR = input.getBytes("utf-8");
        }
        catch(UnsupportedEncodingException e){
        }
        if(inARR != null){
            checksum = a32(inARR);
        }
        return (int)checksum;
    }

    /**
     * Uses a fresh Adler32 on each call, so a result never depends on earlier input.
     */
    public static long a32(byte[] byteArray) {
        Adler32 adler32 = new Adler32();
        adler32.update(byteArray);
        return adler32.getValue();
    }


}
