/*
 * Checks the integer codes that StrutsUpload.uploadFile returns for files built in memory. The
 * asserts show 0 for a saved file, 1 for data over the size limit, 2 for a type outside the list,
 * and 3 for empty data or a target folder that does not exist.
 */
package com.ixretia.uploader.struts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.apache.struts.upload.FormFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StrutsUploadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // stands in for the FormFile that Struts builds from the request
    private static FormFile formFile(final String contentType, final byte[] data) {
        // The setters are no-ops; the name is always a.gif, and both data and stream come from the
        // given array.
        return new FormFile() {
            public String getContentType() { return contentType; }
            public void setContentType(String type) { }
            public int getFileSize() { return data.length; }
            public void setFileSize(int size) { }
            public String getFileName() { return "a.gif"; }
            public void setFileName(String name) { }
            public byte[] getFileData() { return data; }
            public InputStream getInputStream() { return new ByteArrayInputStream(data); }
            public void destroy() { }
        };
    }

    @Test
    public void uploadsWithSizeAndTypeChecks() throws Exception {
        File target = new File(folder.getRoot(), "a.gif");
        StrutsUpload upload = new StrutsUpload();
        upload.setUploadFilePath(target.getPath());
        // Ten bytes: the 6-byte GIF passes and 11 bytes do not.
        upload.setMaxSize(10);
        upload.setMimeType("gif;jpg");
        byte[] gif = "GIF89a".getBytes("UTF-8");

        assertEquals(0, upload.uploadFile(formFile("image/gif", gif)));
        assertArrayEquals(gif, Files.readAllBytes(target.toPath()));
        assertEquals(3, upload.uploadFile(formFile("image/gif", new byte[0])));
        assertEquals(1, upload.uploadFile(formFile("image/gif", new byte[11])));
        assertEquals(2, upload.uploadFile(formFile("text/plain", gif)));
        // Passes because image/jpeg corresponds to jpg in the list; it writes to the same target
        // again.
        assertEquals(0, upload.uploadFile(formFile("image/jpeg", gif)));
        upload.setUploadFilePath(new File(folder.getRoot(), "missing/a.gif").getPath());
        // Data that is otherwise valid still gives 3 when the target's folder is missing.
        assertEquals(3, upload.uploadFile(formFile("image/gif", gif)));
    }
}
