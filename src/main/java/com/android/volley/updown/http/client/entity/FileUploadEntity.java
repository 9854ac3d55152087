/*
 * Streams a file's bytes to an output stream in 4096-byte chunks and reports progress to an
 * optional callback handler, which can also cancel the transfer. The constructor records the file
 * length once, and every progress report uses that length as the total. writeTo resets the running
 * count, copies chunk by chunk, and reports after each chunk. After flushing, it sends a final
 * report flagged true. The handler must be set before writeTo runs for any progress to be
 * reported.
 */
package com.android.volley.updown.http.client.entity;

import com.android.volley.updown.http.callback.RequestCallBackHandler;
import com.android.volley.updown.util.IOUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;

import org.apache.http.entity.FileEntity;

/**
 * 扩展FileEntity支持上传进度显示
 *
 */
public class FileUploadEntity extends FileEntity implements UploadEntity {

    /**
     * Running total of bytes written; it is reset at the start of every writeTo call.
     */
    private long uploadedSize = 0;

    /**
     * Read once in the constructor, so if the file grows or shrinks afterwards the reported total
     * no longer matches the bytes actually written.
     */
    private long fileSize;

    // ------------ callback
    private RequestCallBackHandler callBackHandler = null;

    /**
     * 上传文件
     *
     * @param file
     * @param contentType
     */
    public FileUploadEntity(final File file, final String contentType) {
        super(file, contentType);
        fileSize = file.length();
    }

    @Override
    public void writeTo(final OutputStream outStream) throws IOException {
        if (outStream == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        uploadedSize = 0;
        BufferedInputStream inStream = null;
        try {
            inStream = new BufferedInputStream(new FileInputStream(this.file));
            byte[] tmp = new byte[4096];
            int l;
            while ((l = inStream.read(tmp)) != -1) {
                outStream.write(tmp, 0, l);
                uploadedSize += l;
                if (callBackHandler != null) {
                    // 回调返回false时取消上传
                    boolean update = callBackHandler.updateProgress(fileSize, uploadedSize, false);
                    // A false return aborts the copy by throwing; the finally block still closes
                    // the input stream, and the completion report below is never sent.
                    if (!update) {
                        throw new InterruptedIOException("cancel");
                    }
                }
            }
            outStream.flush();
            if (callBackHandler != null) {
                // The return value of the completion report is ignored, so the upload cannot be
                // cancelled at this point.
                callBackHandler.updateProgress(fileSize, uploadedSize, true);
            }
        } finally {
            IOUtils.closeQuietly(inStream);
        }
    }

    @Override
    public void setCallBackHandler(RequestCallBackHandler callBackHandler) {
        this.callBackHandler = callBackHandler;
    }
}
