/*
 * Holds the URL, target directory and file name of one download, all fixed at construction.
 * DownloadManager builds one per task from the arguments of add.
 */
package com.prisanex.wplibrary.filedownload;

/**
 * 一个下载任务的地址和保存位置
 */
public class FilePoint {
    /**下载地址*/
    private String url;
    /**保存的目录*/
    private String filePath;
    /**保存的文件名*/
    private String fileName;

    public FilePoint(String url, String filePath, String fileName) {
        this.url = url;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }
}
