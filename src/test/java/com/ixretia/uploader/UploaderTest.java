/*
 * Drives UploaderFactory end to end with hand-built multipart/form-data bodies sent through a mock
 * servlet request. Each test calls parse, which sets size limits, paths and allowed extensions
 * before parseRequest, and then checks parsed fields, file counts, bytes saved to disk, extension
 * filtering, the size limit and deletion. Saved files go to the temporary folder root, and each
 * call gets a fresh repository subfolder.
 */
package com.ixretia.uploader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.apache.commons.fileupload.FileUploadBase.InvalidContentTypeException;
import org.apache.commons.fileupload.FileUploadBase.SizeLimitExceededException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;

public class UploaderTest {

    /**
     * Must not occur inside any part's content, or the parser would split the body there.
     */
    private static final String BOUNDARY = "b0undary";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds one plain form field as a multipart part; multipart requires CRLF line ends and a
     * blank line before the value.
     */
    private static String field(String name, String value) {
        return "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n" + value + "\r\n";
    }

    /**
     * Every file part uses the field name "file"; only the filename, declared type and content
     * vary.
     */
    private static String file(String fileName, String contentType, String content) {
        return "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
                + "\"\r\nContent-Type: " + contentType + "\r\n\r\n" + content + "\r\n";
    }

    /**
     * Joins the given parts, closes the body, configures the factory and parses the request, so
     * each test starts from fresh settings.
     */
    private UploaderFactory parse(long maxSize, String extensionType, String parts) throws Exception {
        MockHttpServletRequest req = new MockHttpServletRequest("POST", "/upload");
        req.setContentType("multipart/form-data; boundary=" + BOUNDARY);
        // The final "--b0undary--" delimiter marks the end of the multipart body.
        req.setContent((parts + "--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        UploaderFactory uploader = UploaderFactory.getInstance();
        uploader.setMaxSize(maxSize);
        uploader.setThresholdSize(1024);
        uploader.setUploadPath(folder.getRoot().getPath());
        uploader.setRepositoryPath(folder.newFolder().getPath());
        uploader.setExtensionType(extensionType);
        uploader.parseRequest(req);
        return uploader;
    }

    /**
     * Reads a saved file back from the upload root by name.
     */
    private byte[] saved(String name) throws Exception {
        return Files.readAllBytes(new File(folder.getRoot(), name).toPath());
    }

    @Test
    public void parsesFieldsAndFiles() throws Exception {
        // Three file parts are sent, but the one with an empty filename is not counted, which
        // gives the expected count of 2.
        UploaderFactory uploader = parse(10000, "", field("title", "<b>\"x\"&'y'</b>")
                + file("a.txt", "text/plain", "aaa") + file("", "application/octet-stream", "")
                + file("b.gif", "image/gif", "GIF89a"));
        assertEquals(2, uploader.getRequestFileCount());
        // Field values come back HTML-escaped.
        assertEquals("&lt;b&gt;&quot;x&quot;&amp;&#39;y&#39;&lt;/b&gt;", uploader.getRequestItem().getParameter("title"));
        // A missing parameter yields an empty string rather than null, unless a default is passed.
        assertEquals("", uploader.getRequestItem().getParameter("missing"));
        assertEquals("none", uploader.getRequestItem().getParameter("missing", "none"));
    }

    @Test
    public void savesUnderBaseOrGivenName() throws Exception {
        // Client paths in both Windows and Unix form are reduced to their base names, so
        // "C:\dir\a.txt" is saved as a.txt.
        UploaderFactory uploader = parse(10000, "", file("C:\\dir\\a.txt", "text/plain", "windows")
                + file("/home/user/b.txt", "text/plain", "slash"));
        uploader.getRequestFile(0).write();
        uploader.getRequestFile(1).write();
        // Writing again under a given name leaves the earlier b.txt in place and adds a copy.
        uploader.getRequestFile(1).write("given.txt");
        assertArrayEquals("windows".getBytes("UTF-8"), saved("a.txt"));
        assertArrayEquals("slash".getBytes("UTF-8"), saved("b.txt"));
        assertArrayEquals("slash".getBytes("UTF-8"), saved("given.txt"));
        assertEquals("txt", uploader.getRequestFile(1).getFileExtension());
        // Size is in bytes: "slash" is 5.
        assertEquals(5, uploader.getRequestFile(1).getFileSize());
    }

    @Test
    public void refusesTypesOutsideTheList() throws Exception {
        // With only "gif" allowed, a .txt file is refused on write, whether saved under its own
        // name or a given one.
        RequestFile refused = parse(10000, "gif", file("a.txt", "text/plain", "aaa")).getRequestFile(0);
        try {
            refused.write();
            fail();
        } catch (InvalidContentTypeException e) {
        }
        try {
            refused.write("given.txt");
            fail();
        } catch (InvalidContentTypeException e) {
        }
        // A refused write leaves no file behind.
        assertFalse(new File(folder.getRoot(), "a.txt").exists());
        assertFalse(new File(folder.getRoot(), "given.txt").exists());
        // The list is separated by semicolons.
        parse(10000, "gif;txt", file("a.txt", "text/plain", "aaa")).getRequestFile(0).write();
        assertArrayEquals("aaa".getBytes("UTF-8"), saved("a.txt"));
        try {
            // The check goes by filename extension, so page.html is refused even though it is
            // declared as text/plain.
            parse(10000, "gif;txt", file("page.html", "text/plain", "<p>")).getRequestFile(0).write();
            fail();
        } catch (InvalidContentTypeException e) {
        }
        assertFalse(new File(folder.getRoot(), "page.html").exists());
        // Extension matching ignores case, so "JPG" passes against "jpg", and the saved name keeps
        // the client's case.
        parse(10000, "jpg", file("photo.JPG", "image/jpeg", "jpeg")).getRequestFile(0).write();
        assertArrayEquals("jpeg".getBytes("UTF-8"), saved("photo.JPG"));
    }

    @Test(expected = SizeLimitExceededException.class)
    public void refusesBodyOverMaxSize() throws Exception {
        // Builds 200 'a' characters, so the body is well over the 100-byte limit and parseRequest
        // throws before any write.
        parse(100, "", file("a.txt", "text/plain", new String(new char[200]).replace('\0', 'a')));
    }

    @Test
    public void deletesSavedFile() throws Exception {
        UploaderFactory uploader = parse(10000, "", file("a.txt", "text/plain", "aaa"));
        uploader.getRequestFile(0).write();
        assertTrue(uploader.deleteFile("a.txt"));
        assertFalse(new File(folder.getRoot(), "a.txt").exists());
        // A second delete of the same name returns false.
        assertFalse(uploader.deleteFile("a.txt"));
    }
}
