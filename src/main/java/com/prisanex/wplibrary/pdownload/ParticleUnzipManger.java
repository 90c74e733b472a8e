/*
 * Maps particle effect names to hashes, tracks which effects are already on external storage, and
 * extracts effect zip archives under amberPic/zip. The constructor reads the name-to-hash JSON
 * table from the app assets once. updateHashDownloadParticle lists the "ef" folder, and
 * checkParticleHasDownload tests a hash against that list, so the update must run first or every
 * check returns false. unZipFolder writes each archive entry beneath the shared zip root and
 * reports the outcome through ParticleDownloadResultListener.
 */
package com.prisanex.wplibrary.pdownload;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动效文件下载解压管理类
 */
public class ParticleUnzipManger {
    public static final String TAG = "ParticleUnzipManger";
    public static final String ZIP_DIR = "zip";
    /**
     * Path inside the app's assets, not on disk; the file must hold one JSON object whose keys are
     * effect names and whose values are hashes.
     */
    private static final String HASH_DIR = "hash/hashcode.txt";
    /**
     * Stays null when the asset is missing, empty or not valid JSON, and getParticleHash4Name then
     * returns null.
     */
    private JSONObject jsonObject;
    /**
     * Starts empty, so checks return false until updateHashDownloadParticle replaces it with the
     * names found in the "ef" folder.
     */
    private List<String> hasDownloadParticleName = new ArrayList<>();
    private List<String>particleHashArray;

    /**
     * 解析资源文件中动效名称hash对应表
     */
    public ParticleUnzipManger(Context context){
        StringBuilder builder = new StringBuilder();
        try {
            InputStreamReader isr = new InputStreamReader(context.getAssets().open(HASH_DIR));
            BufferedReader br = new BufferedReader(isr);
            String line = null;
            // Lines are appended with no separator, so the JSON is parsed as if written on one
            // line.
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            br.close();
            isr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An empty builder means the asset was missing or empty; jsonObject is then left null
        // rather than parsed from "".
        if (builder.length() > 0){
            String content = builder.toString();
            try {
                jsonObject = new JSONObject(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取动效hash值
     * @param name 动效文件名
     * @return hash
     */
    public String getParticleHash4Name(String name){
        if (jsonObject!=null){
            // optString gives "" for a name missing from the table, so callers see "" for an
            // unknown name and null when there is no table.
            return jsonObject.optString(name);
        }
        return null;
    }

    /**
     * 更新已下载的动效数据
     */
    public void updateHashDownloadParticle(){
        File downloadDirFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "amberPic" + File.separator + ZIP_DIR + File.separator + "ef");
        if (downloadDirFile.exists()){
            // Replaces the whole list with a fixed-size view of the folder's entry names; if the
            // folder does not exist, the previous list is kept.
            hasDownloadParticleName = Arrays.asList(downloadDirFile.list());
        }
    }

    /**
     * 检查动效是否已下载
     * @param hash 动效文件的hash
     */
    public boolean checkParticleHasDownload(String hash){
        // The hash must equal a file or folder name in the "ef" directory exactly; there is no
        // partial match.
        if (hasDownloadParticleName ==null||hasDownloadParticleName.size()==0){
            return false;
        }
        if (hasDownloadParticleName.contains(hash)){
            return true;
        }
        return false;
    }


    /**
     * 解压动效压缩包
     * @param needUnZipFile 需要解压的文件
     * @param result 解压结果回调
     */
    public void unZipFolder(File needUnZipFile, ParticleDownloadResultListener result) {
        ZipInputStream zis = null;
        OutputStream os = null;
        try {
            // Despite the name, this creates an empty ".nomedia" file, the Android marker that
            // keeps the media scanner out of the zip folder. A failure here is only printed and
            // extraction goes on.
            File unZipDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + "amberPic" + File.separator + ZIP_DIR + File.separator + ".nomedia");
            if (!unZipDir.exists()) {
                try {
                    unZipDir.createNewFile();
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
            FileInputStream is = new FileInputStream(needUnZipFile);
            zis = new ZipInputStream(is);
            ZipEntry zipEntry = null;
            while ((zipEntry = zis.getNextEntry()) != null) {
                // Directory entries are skipped because parent folders are created for each file
                // below.
                if (!zipEntry.isDirectory()) {
                    String entryName = zipEntry.getName();
                    Log.d(TAG, "unZipFolder: File "+entryName);
                    // 需要新建父目录
                    File unZipRoot = new File(Environment.getExternalStorageDirectory()+File.separator+"amberPic"+File.separator
                            + ZIP_DIR);
                    // Entry paths are resolved against amberPic/zip, not the archive's own folder,
                    // so an entry "ef/h1/a.png" lands at amberPic/zip/ef/h1/a.png.
                    File unFileDir = new File(unZipRoot, entryName);
                    // 跳过指向解压目录之外的条目
                    if (!unFileDir.getCanonicalPath().startsWith(unZipRoot.getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    if (!unFileDir.getParentFile().exists()) {
                        unFileDir.getParentFile().mkdirs();
                    }
                    // 读文件，写文件
                    os = new BufferedOutputStream(new FileOutputStream(unFileDir));
                    // 文件太大，需要分几次写
                    int length = 10 * 1024;
                    byte[] buff = new byte[length];
                    int len = 0;
                    // read returns -1 at the end of the current entry, not the whole archive, so
                    // this loop copies one file at a time.
                    while ((len = zis.read(buff, 0, buff.length)) != -1) {
                        os.write(buff, 0, len);
                    }
                    os.flush();
                    os.close();
                }
            }
            zis.close();
            // Success is reported only after every entry is written; any exception goes to
            // onUnZipFail, whose message may be null.
            result.onUnZipSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            result.onUnZipFail(e.getMessage());
            Log.d(TAG, "unZipFolder: "+e.getMessage());
        } finally {
            // 出错时也关闭流
            try {
                if (os != null) os.close();
                if (zis != null) zis.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * unZipFolder calls only the two unzip callbacks, on the caller's thread.
     */
    public interface ParticleDownloadResultListener{
        void onDownloadSuccess(File savePath);
        void onDownloadFail(String message);
        void onUnZipSuccess();
        void onUnZipFail(String errorMessage);
    }

}
