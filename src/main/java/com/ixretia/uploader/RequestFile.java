/*
 * Wraps one uploaded part together with a target directory and an allow-list built from a
 * ";"-separated extension string. The constructor expands each extension into its MIME types via
 * MimeType, so a write can check both the reported content type and the name's extension before
 * FileItem.write saves the content. An empty extension string leaves both lists empty, and then
 * every type and extension passes.
 */
package com.ixretia.uploader;

import java.io.File;
import java.util.Hashtable;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadBase.InvalidContentTypeException;
import org.apache.commons.fileupload.FileUploadException;

public class RequestFile{

    private FileItem fileItem;
    private String uploadPath;
    /**
     * Keys equal values in both tables, so Hashtable.contains, which tests values, works as a
     * membership test.
     */
    private Hashtable mimeArray = new Hashtable();
    private Hashtable extArray = new Hashtable();


    public RequestFile(FileItem fileItem,String uploadPath,String ext) {
        this.fileItem = fileItem;
        this.uploadPath = uploadPath;

        if (ext.length() != 0) {
            String[] s = ext.split(";");
            for (int i = 0; i < s.length; i++) {
                extArray.put(s[i], s[i]);
                // With ext "jpg;gif", extArray holds jpg and gif and mimeArray holds image/jpeg,
                // image/pjpeg and image/gif; an unlisted extension adds application/octet-stream
                // instead.
                String list[] = MimeType.getMimeType(s[i]).split(";");
                for (int j = 0; j < list.length; j++) {
                    mimeArray.put(list[j], list[j]);
                }
            }
        }
    }

    public void setUploadPath(String uploadPath){
        this.uploadPath = uploadPath;
    }

    public String getFileExtension() {
        String ext = "";
        String fileName = fileItem.getName();
        // With no dot lastIndexOf gives -1, so the whole name is returned; "photo.JPG" gives "JPG"
        // with its case kept.
        ext = fileName.substring(fileName.lastIndexOf(".")+1);
        return ext;
    }

    public long getFileSize() {
        return fileItem.getSize();
    }

    private boolean isExtensionForbidden(String mime) {
        if (mimeArray.size() == 0) {
            return false;
        }
        return !mimeArray.contains(mime);
    }

    public void write() throws FileUploadException, InvalidContentTypeException {
        // the client's name is kept, so its extension must be allowed as well as its type
        if(isExtensionForbidden(fileItem.getContentType()) || (extArray.size() != 0 && !extArray.contains(getFileExtension().toLowerCase())) ) {
            throw new InvalidContentTypeException("extension error.");
        }
        try{
            String fileName = fileItem.getName();
            // keep only the base name, whatever separator the client used
            fileName = fileName.substring(Math.max(fileName.lastIndexOf("\\"), fileName.lastIndexOf("/"))+1);
            fileItem.write( new File(uploadPath + File.separator + fileName) );
        }catch(Exception e){
            // Any failure from FileItem.write surfaces as this FileUploadException, with the
            // original cause dropped.
            throw new FileUploadException("upload error.");
        }
    }

    public void write(String giveName) throws FileUploadException, InvalidContentTypeException {
        if(isExtensionForbidden(fileItem.getContentType()) ) {
            throw new InvalidContentTypeException("extension error.");
        }
        try {
            // Only the content type is checked here; giveName is appended to the upload path as
            // given.
            fileItem.write( new File(uploadPath + File.separator + giveName) );
        }catch(Exception e){
            e.printStackTrace();
            throw new FileUploadException("rename upload error.");
        }

    }
}
