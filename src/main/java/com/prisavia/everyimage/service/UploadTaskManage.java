/*
 * Uploads images one request per file on its own thread. Each source path goes through
 * Bimp.resizeImage, the resulting Bitmap is passed to FileUtils.getSaveBitmap under the name
 * mToPicID_index, and the returned file is posted as a multipart form and then deleted. Progress
 * is counted across the whole batch: run() first sums the source file sizes into totalstr, and
 * uploadFile adds each written chunk to progressBarLength, so the listener sees one running count
 * for all files. Only the reply to the last index is parsed, by ReadJsonForImage, which chooses
 * between onComplete and onError. upload() checks the URL and the list before starting the thread.
 */
package com.prisavia.everyimage.service;

import android.graphics.Bitmap;
import android.os.RemoteException;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 上传任务类
 */
public class UploadTaskManage extends Thread {

    private String mPostUrl;
    private String mToPicID;
    private List<String> mFiles;
    private Map<String, String> mUploadParams;

    private final String CONTENT_TYPE = "multipart/form-data";
    private final String TWO_HYPHENS = "--";
    private final String BOUNDARY = "****************fD4fH3gL0hK7aI6";
    private final String LINE_END = "\r\n";

    final int ERROR_CODE_URL_IS_NULL = 1;
    final int ERROR_CODE_DATA_IS_NULL = 2;
    final int ERROR_CODE_SERVER_BACK_NOT_200 = 3;
    final int ERROR_CODE_IO_ERROR = 4;
    private ITaskListener mListener;

    /**
     * Both counters are written only on the worker thread and are never reset, so they accumulate
     * over the whole batch of this instance.
     */
    long totalstr = 0;// 用来记录下文件总大小
    long progressBarLength = 0;// 用来记录下当前大小

    /**
     * Copying through a HashSet removes duplicate paths, so ["a", "b", "a"] becomes two entries.
     * The resulting order follows HashSet iteration, not the caller's order, and that order
     * decides which file counts as last and has its reply parsed. A null list leaves mFiles null,
     * which upload() reports as code 2.
     */
    public UploadTaskManage(String postUrl, String picId, List<String> files, ITaskListener listener) {

        mPostUrl = postUrl;
        mToPicID = picId;

        if (files != null) {
            mFiles = new ArrayList<>();
            mFiles.addAll(new HashSet<>(files));
        }
        mListener = listener;

    }

    /**
     * Codes 1 and 2 are reported on the calling thread and the thread is not started. A second
     * call after a successful start throws IllegalThreadStateException.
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
        Bitmap bmp = null;
        onStart();
        int size = mFiles.size();
        // Paths that do not exist add 0 to the total.
        for (int l = 0; l < size; l++) {
            String string = mFiles.get(l);
            File file1 = new File(string);
            totalstr += (file1.exists()) ? file1.length() : 0;
        }
        Log.d("test1", "我是总大小=" + totalstr);
        // For each index the steps are: resize, save under the index name, recycle the Bitmap,
        // upload, and delete the saved file.
        for (int i = 0; i < size; i++) {
            String string = mFiles.get(i);
            // An IOException from resizing leaves bmp null, and that null is passed on to
            // getSaveBitmap.
            try {
                bmp = Bimp.resizeImage(string);
            } catch (IOException e) {
                e.printStackTrace();
                bmp = null;
            }
            // With picId "p9" and index 2 the name is "p9_2". The index comes from the loop, so
            // saved names stay distinct even when resizing fails.
            File file = FileUtils.getSaveBitmap(bmp, mToPicID + "_" + i);

            // The Bitmap is recycled once getSaveBitmap has returned, which frees its pixels
            // before the network transfer.
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
            // A null file skips this index with no request; at the last index it is reported as an
            // error.
            if (file != null) {
                uploadFile(mPostUrl, file.getAbsolutePath(), i);
                // The saved copy is deleted whatever the upload's outcome, so a failed file is not
                // kept for a retry.
                if (file.exists()) {
                    file.delete();// 删除上传完成的缩略图
                }
            } else if (i + 1 == size) {
                onError(ERROR_CODE_IO_ERROR);
            }
        }
    }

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

        // 一次写入最大长度 1024 = 1Kb 可根据实际情况修改
        final int bufMaxLength = 1024;

        // 以下写入步骤为 设置上传进度使用
        // 已经上传数据的长度
        int hasUpdata = 0;
        // 读取待上传数据的长度
        int dataLength = data.length;

        // 循环每次写入的数据长度 如果新的数据长度小于初始指定长度则用新的长度
        while (hasUpdata < dataLength) {
            int sSize = bufMaxLength;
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

        int res = conn.getResponseCode();

        if (res != 200) {
            onError(ERROR_CODE_SERVER_BACK_NOT_200);
        }
        out.close();
        conn.disconnect();
    }

    /**
     * 上传图片.一个一个图片的发送到服务器
     */
    private void uploadFile(String RequestURL, String filesPath, int index) {

        // result stays "" if any step below throws, and that empty string is what gets logged and
        // possibly parsed.
        String result = "";
        try {
            // These locals shadow the class fields, so this request's header and its delimiters
            // use "******". The header and the body must keep reading the same local.
            String BOUNDARY = "******"; // 边界标识
            String CONTENT_TYPE = "multipart/form-data"; // 内容类型
            URL url = new URL(RequestURL);
            // Neither fixed-length nor chunked streaming is set, so the connection may hold the
            // body before sending it. Progress here then counts bytes handed to the connection,
            // not bytes already on the network.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

            dos.writeBytes("--" + BOUNDARY + "\r\n");
            // The file name is the text after the last "/": "/a/b/p9_2" gives "p9_2". Unlike
            // addFileContent, this part has no Content-Type line.
            dos.writeBytes("Content-Disposition: form-data; name=\"" + "haoduouploadedfile"
                    + "\";filename=\"" + filesPath.substring(filesPath.lastIndexOf("/") + 1)
                    + "\"" + "\r\n");
            dos.writeBytes("\r\n");

            FileInputStream is = new FileInputStream(filesPath);
            Log.d("test", filesPath.toString());
            byte[] bytes = new byte[1024 * 10]; // 每次写入的缓冲区大小
            int len = 0;
            // Each chunk of up to 10240 bytes adds to the batch-wide progressBarLength, which is
            // reported against totalstr.
            while ((len = is.read(bytes)) != -1) {
                dos.write(bytes, 0, len);
                progressBarLength += len;
                Log.d("test1", "我是当前大小=" + progressBarLength);
                onProgress(progressBarLength, totalstr);
            }
            is.close();
            dos.writeBytes("\r\n");
            // The closing delimiter ends with "--" so the server knows no more parts follow.
            dos.writeBytes("--" + BOUNDARY + "--" + "\r\n");
            dos.flush();
            InputStream inputStream = null;
            try {
                // Exceptions here are only printed. The read loop below runs inside the outer try,
                // so anything it throws is reported there as code 3.
                conn.connect();
                inputStream = conn.getInputStream();
            } catch (Exception e) {
                e.printStackTrace();
            }
            StringBuffer sb = new StringBuffer();
            int ss;
            // The reply is read one byte at a time and each byte is cast to a char, so it is
            // treated as single-byte text. trim() then strips the whitespace around it.
            while ((ss = inputStream.read()) != -1) {
                sb.append((char) ss);
            }
            result = sb.toString().trim();// 从服务器获得响应消息

            dos.close(); // 关闭数据流

        } catch (Exception e) {
            // Any exception in this request, including a bad URL or a failed file read, is
            // reported as code 3. The method still goes on to the last-index check.
            onError(ERROR_CODE_SERVER_BACK_NOT_200);
        }
        Log.d("test", result.toString());
        // Replies for earlier indexes are only logged. If the last request failed, result is "",
        // which fails to parse and is reported as code 3.
        if (index + 1 == mFiles.size()) {// 最后一张已经上传
            ReadJsonForImage(result);
        }

    }

    // 解析服务器返回的Json, result为"1"表示上传成功
    private void ReadJsonForImage(String result) {

        // {"result":"1"} leads to onComplete. Any other string under "result" reports code 3, and
        // so does a missing "result" key, which throws JSONException. A reply that parses to
        // something other than an object, such as an array, throws ClassCastException and is also
        // reported as code 3.
        Object obj;
        JSONObject jsobj = null;

        try {
            JSONTokener jsonParser = new JSONTokener(result);
            obj = jsonParser.nextValue();
            jsobj = (JSONObject) obj;
            String ref = jsobj.getString("result");
            if (ref.equals("1")) {
                onComplete();
            } else {
                onError(ERROR_CODE_SERVER_BACK_NOT_200);
            }
        } catch (JSONException | ClassCastException e) {
            onError(ERROR_CODE_SERVER_BACK_NOT_200);
        }
    }

    /**
     * 得到待上传数据字节数组
     */
    private byte[] getUploadBytes() throws IOException {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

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
        dos.writeBytes(LINE_END);
    }

    /**
     * 组拼需要上传的数据
     */
    private String getFromFields() {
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
     * the listener is printed and swallowed, so the loop over files continues.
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
