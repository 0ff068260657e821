/*
 * Checks one Struts FormFile against a size limit and an allowed-type list, then copies its stream
 * to a fixed file path and reports the outcome as an int code. setMimeType turns ";"-separated
 * extensions into types through MimeType, and the path and maxSize must be set before uploadFile
 * because its checks and its output file depend on them.
 */
package com.ixretia.uploader.struts;

import com.ixretia.uploader.MimeType;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.upload.FormFile;

public class StrutsUpload {

    private Log log;

    private String path;
    /**
     * Defaults to 0, so until setMaxSize runs every non-empty file is reported as too large.
     */
    private long maxSize;
    private Hashtable mimeArray;


    public StrutsUpload() {

        this.log = LogFactory.getLog(StrutsUpload.class);
        this.mimeArray = new Hashtable();

    }

    public void setUploadFilePath(String path) {
        this.path = path;
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    public void setMimeType(String mimeType) {

        String[] s = mimeType.split(";");
        for (int i = 0; i < s.length; i++) {
            String list[] = MimeType.getMimeType(s[i]).split(";");
            for (int j = 0; j < list.length; j++) {
                mimeArray.put(list[j], list[j]);
            }
        }

    }

    /**
     * With no types added every content type passes; otherwise the type must be one of those
     * listed.
     */
    private boolean isExtensionForbidden(String mime) {
        if (mimeArray.size() == 0) {
            return false;
        }
        return !mimeArray.contains(mime);
    }

    // 0 ok, 1 too large, 2 forbidden type, 3 empty or target not found, 4 I/O error
    public int uploadFile(FormFile file) {
        log.info("" + file.getFileSize());
        if (file.getFileSize() == 0) {
            return 3;
        }
        if (file.getFileSize() > this.maxSize) {
            return 1;
        }
        if (isExtensionForbidden(file.getContentType())) {
            return 2;
        }

        try {
            InputStream stream = file.getInputStream();
            // path names the output file itself, not a directory, and an existing file there is
            // overwritten; a missing parent directory raises FileNotFoundException, which is
            // returned as 3.
            OutputStream bos = new FileOutputStream(this.path);
            int bytesRead = 0;
            byte[] buffer = new byte[8192];
            while ((bytesRead = stream.read(buffer, 0, 8192)) != -1) {
                bos.write(buffer, 0, bytesRead);
            }
            bos.close();
            stream.close();
        } catch (FileNotFoundException fnfe) {
            return 3;
        } catch (IOException ioe) {
            return 4;
        }
        return 0;
    }

}
