/*
 * Records microphone audio into AMR-NB files in a ZYAudio folder under the app root directory,
 * through one shared instance. startRecord creates the folder, names a file after the current
 * millisecond time, creates that file and starts a MediaRecorder writing to it. stopRecord stops
 * and releases that recorder. getRecordFullPath and getRecordPath report the file from the last
 * start until clearRecordResources forgets it. delRecord and renameRecordFile work on whatever
 * path they are given. Exceptions are printed and swallowed, so callers see failure only as a
 * false result or an empty or null path.
 */
package cn.drasato.woxue.student.util;

import android.media.MediaRecorder;
import android.util.Log;

import cn.drasato.woxue.student.WoXueApplication;

import java.io.File;
import java.io.IOException;

public class ZuoYeRecordUtils {

    /**
     * Ends with a separator so a file name can be appended directly.
     */
    public static final String ZUOYE_RECORD_PATH_A = WoXueApplication.ROOT_DIR + File.separator +"ZYAudio"+ File.separator;

    /**
     * Created lazily by getInstances, so every caller shares the same recorder, file and path
     * state.
     */
    private static ZuoYeRecordUtils zuoYeRecordUtils = null;

    /**
     * Created on the first start, then released and set to null in stopRecord, so the next start
     * builds a fresh one.
     */
    private MediaRecorder mediaRecorder;
    private File soundFile;//录音文件
    private String studentCode = "stuCode";
    private ZuoYeRecordUtils() {
    }

    /**
     * 设置学生Code
     */
    public void setStudentCode(String studentCode) {
        this.studentCode = studentCode;
    }

    /**
     * 声音文件全路径字符串
     */
    private String recordFullPath = "";

    /**
     * Returns "" before any start and after clearRecordResources.
     */
    public String getRecordFullPath() {

        return recordFullPath;
    }

    public static ZuoYeRecordUtils getInstances() {

        if (zuoYeRecordUtils == null) {

            zuoYeRecordUtils = new ZuoYeRecordUtils();
        }

        return zuoYeRecordUtils;
    }

    /**
     * 开始录音
     */
    public void startRecord() {

        Log.i("woxue","ZuoYeRecordUtils startRecord...");

        checkFileDir(ZUOYE_RECORD_PATH_A);

        //录音文件路径
        recordFullPath = ZUOYE_RECORD_PATH_A + System.currentTimeMillis() + ".amr";

        Log.i("woxue"," Q recordFullPath："+recordFullPath);

        // The name comes from the clock, e.g. 1234567 ms gives ZYAudio/1234567.amr. Two starts in
        // the same millisecond share one name, and createNewFile then leaves the existing file in
        // place.
        soundFile = new File(recordFullPath);

        Log.i("woxue"," Q soundFile.getParentFile()："+soundFile.getParentFile());
        // mkdirs also creates any missing ancestor folders, which the single mkdir in checkFileDir
        // does not.
        if (!soundFile.getParentFile().exists()) {

            //创建目录
            soundFile.getParentFile().mkdirs();
        }

        // createNewFile returns false without throwing when the file already exists. An
        // IOException is only printed, and recording is still attempted.
        try {
            //如果文件不存在就创建个
            soundFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reused only when stopRecord has not run since the last start, because stopRecord sets it
        // to null.
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }
        // MediaRecorder needs this order: source, output format, encoder and channels, output
        // file, then prepare and start. Any exception is only printed, which leaves recordFullPath
        // pointing at an empty file.
        try {
            //设置音源为Micphone
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            //设置封装格式
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setAudioChannels(1);
            //设置保存文件
            mediaRecorder.setOutputFile(soundFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 停止录音
     */
    public void stopRecord() {

        // Does nothing before any start or after clearRecordResources, because soundFile is then
        // null.
        try {
            //停止录音
            if (soundFile != null && soundFile.exists() && mediaRecorder != null) {

                // stop throws if nothing has been recorded yet; the recorder is released and
                // dropped all the same, so the next start makes a new one.
                try {
                    mediaRecorder.stop();
                } finally {
                    mediaRecorder.release();
                    mediaRecorder = null;
                }

                Log.i("woxue","停止录制了.");
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除录音资源
     */
    public void clearRecordResources() {

        // Leaves the recorder and the file on disk untouched; only the remembered path is
        // forgotten.
        this.recordFullPath = "";
        soundFile = null;
    }

    /**
     * 获取录音的路径
     */
    public String getRecordPath() {

        // Stays null when soundFile is null, since the NullPointerException is caught.
        // getRecordFullPath returns "" in the same state.
        String path = null;

        try {
            path = soundFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return path;
    }

    /**
     * 删除录音
     */
    public boolean delRecord(String fullFileName) {

        // Stays false when the file is absent, the delete fails, or an exception occurs.
        boolean isSuccessDel = false;

        try {
            File file = new File(fullFileName);
            if (file.exists()) {
                isSuccessDel = file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccessDel;
    }


    /**
     * 修改录音文件名称
     */
    public boolean renameRecordFile(String sourceFilePath, String destFileName, String suffixStr) {

        boolean isRename = false;

        Log.i("woxue", "sourceFilePath:" + sourceFilePath + " , destFileName:" + destFileName);

        try {
            File file = new File(sourceFilePath);
            // Example: source "/a/ZYAudio/1.amr", destFileName "x.mp3", suffix ".amr" gives
            // "//a/ZYAudio/x.amr", which File reads as /a/ZYAudio/x.amr. A destFileName with no
            // "." makes substring throw, and the method returns false.
            String parentPath = sourceFilePath.substring(0, sourceFilePath.lastIndexOf("/"));

            String destFilePath = File.separator + parentPath + File.separator +destFileName.substring(0, destFileName.lastIndexOf(".")) + suffixStr;
            Log.i("woxue", "destFilePath:" + destFilePath);
            isRename = file.renameTo(new File(destFilePath));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isRename;
    }


    // 检验存放录音文件目录
    private void checkFileDir(String dirPath) {

        File pathDir = new File(dirPath);

        // If the path exists as a plain file, that file is deleted and a directory made in its
        // place. mkdir creates only the last level.
        if (pathDir.exists()) {
            if (!pathDir.isDirectory()) {
                pathDir.delete();
                pathDir.mkdir();
            }
        } else {
            pathDir.mkdir();
        }
    }

    /**
     * A non-static inner class, so an instance needs an enclosing one, e.g. getInstances().new
     * StudentCodeNullException(msg).
     */
    public class StudentCodeNullException extends Exception {
        public StudentCodeNullException(String s) {
            super(s);
        }
    }
}
