/*
 * Uploads a list of local files to one URL as a single multipart/form-data POST on its own thread,
 * and reports start, progress, completion and error codes to an optional listener. upload() checks
 * the URL and file list on the caller's thread and either reports an error there or starts the
 * thread. run() builds the whole request body in memory through getUploadBytes: one part per
 * existing file, then any text fields from setUploadParams, then the closing delimiter. doPostFrom
 * sends that array in 1024-byte slices, reporting progress after each one. setUploadParams should
 * be called before upload() so the fields are in place when the worker thread builds the body.
 */
package com.prisavia.everyimage.service;

import android.os.RemoteException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UploadTask extends Thread {

    private String mPostUrl;
    private List<String> mFiles;
    private Map<String, String> mUploadParams;

    private final String CONTENT_TYPE = "multipart/form-data";
    private final String TWO_HYPHENS = "--";
    /**
     * The header in doPostFrom and every delimiter in the body read this one constant, so they
     * always agree.
     */
    private final String BOUNDARY = "****************fD4fH3gL0hK7aI6";
    /**
     * Line breaks in the body use a fixed CRLF, as multipart requires.
     */
    private final String LINE_END = "\r\n";

    /**
     * Codes passed to onError: 1 for a null or empty URL, 2 for a null or empty file list, 3 for a
     * response other than 200, and 4 for an IOException inside run().
     */
    final int ERROR_CODE_URL_IS_NULL = 1;
    final int ERROR_CODE_DATA_IS_NULL = 2;
    final int ERROR_CODE_SERVER_BACK_NOT_200 = 3;
    final int ERROR_CODE_IO_ERROR = 4;

    private ITaskListener mListener;

    public UploadTask(String postUrl, List<String> files, ITaskListener listener) {

        mPostUrl = postUrl;
        mFiles = files;
        mListener = listener;
    }

    /**
     * Validation errors are reported on the calling thread and the thread is not started. A Thread
     * can be started only once, so a second call after a successful start throws
     * IllegalThreadStateException.
     */
    public void upload() {

        if (mPostUrl == null || "".equals(mPostUrl)) {
            onError(ERROR_CODE_URL_IS_NULL);
            return;
        }
        if (mFiles == null || mFiles.size() == 0) {
            onError(ERROR_CODE_DATA_IS_NULL);
            return;
        }
        start();
    }

    @Override
    public void run() {

        // onStart fires before any network or file I/O. An IOException from the URL, the
        // connection, a file read or the response becomes code 4, possibly after some onProgress
        // calls have already gone out.
        try {
            onStart();
            doPostFrom();
        } catch (IOException e) {
            e.printStackTrace();
            onError(ERROR_CODE_IO_ERROR);
        }
    }

    /**
     * The whole body is built before connecting so its exact length can go to
     * setFixedLengthStreamingMode. That mode makes the connection stream the bytes rather than
     * buffer them, and it requires that exactly that many bytes are written.
     */
    private void doPostFrom() throws IOException {

        // 要上传的地址
        URL url = new URL(mPostUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // 连接超时时间
        conn.setConnectTimeout(10000);

        // 发送Post请求必须设置允许输入, 默认是true
        conn.setDoInput(true);
        // 发送Post请求必须设置允许输出
        conn.setDoOutput(true);
        // Post请求不能使用缓存
        conn.setUseCaches(false);
        // 请求方式 Get或者Post
        conn.setRequestMethod("POST");

        // 设置请求头属性
        conn.setRequestProperty("Connection", "keep-alive");
        // 设置数据类型 类型为表单, 带边界
        conn.setRequestProperty("Content-Type", CONTENT_TYPE + "; boundary=" + BOUNDARY);

        // 获取待上传的数据数组
        byte[] data = getUploadBytes();
        // 获取待上传数据的总长度
        int uploadLength = data.length;
        // 设置内容总长度
        conn.setFixedLengthStreamingMode(uploadLength);
        // 连接
        conn.connect();
        // 获取输出流 写入流
        OutputStream out = conn.getOutputStream();

        // 以下写入步骤为 设置上传进度使用
        // 已经上传数据的长度
        int hasUpdata = 0;
        // 读取待上传数据的长度
        int dataLength = data.length;

        // 循环每次写入的数据长度 如果新的数据长度小于初始指定长度则用新的长度
        while (hasUpdata < dataLength) {
            // Slices are at most 1024 bytes. For a 2500-byte body the writes are 1024, 1024 and
            // 452 bytes, with progress (1024, 2500), (2048, 2500) and (2500, 2500). The body is
            // never empty, because the closing delimiter is always written.
            int sSize = 1024;
            // 如果此次写入的长度 超过 数组的总长度-已经上传的长度
            // 则去剩下的长度
            if (sSize > (dataLength - hasUpdata)) {
                sSize = dataLength - hasUpdata;
            }
            // 每次写入 1024字节 也就是 1Kb 除非达到最后一次字节小于1024
            out.write(data, hasUpdata, sSize);

            // 已经上传的的数据长度
            hasUpdata += sSize;
            // 设置上传进度
            onProgress(hasUpdata, dataLength);

        }

        // getResponseCode waits for the server's reply. On a 200, onComplete is called only after
        // the stream and the connection are closed.
        int res = conn.getResponseCode();

        if (res != 200) {
            onError(ERROR_CODE_SERVER_BACK_NOT_200);
        }
        out.close();
        conn.disconnect();
        if (res == 200) {
            onComplete();
        }
    }

    /**
     * 得到待上传数据字节数组
     */
    private byte[] getUploadBytes() throws IOException {

        // Parts are written in a fixed order: files, then fields, then the closing delimiter.
        // DataOutputStream.writeBytes keeps only the low byte of each char, so file names, keys
        // and values pass through unchanged only if they are single-byte characters.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        // addFileContent skips paths that do not exist, so if none exist the body holds only the
        // fields and the closing delimiter.
        for (int i = 0; i < mFiles.size(); i++) {
            addFileContent(dos, mFiles.get(i));
        }
        String end_data = getFromFields();

        if (end_data != null) {
            dos.writeBytes(end_data);
        }

        // 数据结束标志
        end_data = TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + LINE_END;
        dos.writeBytes(end_data);

        dos.flush();
        dos.close();

        byte[] data = baos.toByteArray();
        baos.close();
        return data;
    }

    /**
     * 添加图片数据
     */
    private void addFileContent(DataOutputStream dos, String filePath) throws IOException {

        // Each part is a delimiter line, a Content-Disposition line with the bare file name from
        // getName(), a Content-Type line, a blank line, the raw file bytes and a CRLF.
        File file = new File(filePath);

        if (!file.exists()) {
            return;
        }

        // 数据开始标志
        String begin_data = TWO_HYPHENS + BOUNDARY + LINE_END;
        String apartStr = "Content-Disposition: form-data; name=\"haoduouploadedfile\"; filename=\"" + file.getName() + "\"" + LINE_END;
        String fileContentTyle = "Content-Type: " + CONTENT_TYPE + LINE_END;

        String tempString = begin_data + apartStr + fileContentTyle + LINE_END;
        // write上传文件 信息描述文件头
        dos.writeBytes(tempString);

        // Copies in 10240-byte chunks. read may return fewer bytes, and only the count it returns
        // is written.
        FileInputStream fis = new FileInputStream(file);
        // 每次写入缓冲大小
        int bufferSize = 10240;
        // 开辟缓冲字节数组
        byte[] buffer = new byte[bufferSize];

        int length = -1;
        // 每次从文件中读取缓冲数组长度的字节
        // 每次读取缓冲长度
        while ((length = fis.read(buffer)) != -1) {
            // 向服务端写入byte 当前长度
            dos.write(buffer, 0, length);
        }
        fis.close();
        // This CRLF ends the file data so the next delimiter starts on a line of its own.
        dos.writeBytes(LINE_END);
    }

    /**
     * 组拼需要上传的数据
     */
    private String getFromFields() {
        // Returns null when no params are set, so getUploadBytes adds nothing. Field order follows
        // the map's key iteration.
        String end_data = null;
        // formField不为空,且大于0才需要调用
        if (mUploadParams != null && mUploadParams.size() > 0) {
            StringBuilder buffer = new StringBuilder();
            Set<String> keys = mUploadParams.keySet();
            for (String key : keys) {
                String value = mUploadParams.get(key);
                appendField(buffer, key, value);
            }
            end_data = buffer.toString();
        }
        return end_data;
    }

    /**
     * 组拼表单数据
     *
     * @param key   表单名称
     * @param value 表单内容
     */
    private void appendField(StringBuilder sb, String key, String value) {
        // For key "id" and value "7" this appends "--<boundary>\r\nContent-Disposition: form-data;
        // name=\"id\"\r\n\r\n7\r\n".
        sb.append(TWO_HYPHENS);
        sb.append(BOUNDARY);
        sb.append(LINE_END);
        sb.append("Content-Disposition: form-data; name=\"");
        sb.append(key);
        sb.append("\"");
        sb.append(LINE_END);
        sb.append(LINE_END);
        sb.append(value);
        sb.append(LINE_END);
    }

    public Map<String, String> getUploadParams() {
        return mUploadParams;
    }

    public void setUploadParams(Map<String, String> uploadParams) {
        this.mUploadParams = uploadParams;
    }

    /**
     * Each of these four wrappers does nothing when no listener was given. A RemoteException from
     * the listener is printed and swallowed, so the upload carries on.
     */
    private void onStart() {
        if (mListener != null) {
            try {
                mListener.onStart();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void onProgress(long hasUpload, long total) {
        if (mListener != null) {
            try {
                mListener.onProgress(hasUpload, total);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void onComplete() {
        if (mListener != null) {
            try {
                mListener.onComplete();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void onError(int errorCode) {
        if (mListener != null) {
            try {
                mListener.onError(errorCode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
