/*
 * Parses a multipart request with commons-fileupload DiskFileUpload, using the inherited size and
 * path settings, and splits the parts into form fields held in one RequestItem and non-empty file
 * parts wrapped as RequestFile. Each parseRequest call replaces both, so the accessors report only
 * the latest request, and the file accessors fail on a null list before any parse.
 */
package com.ixretia.uploader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadBase.InvalidContentTypeException;
import org.apache.commons.fileupload.FileUploadBase.SizeLimitExceededException;
import org.apache.commons.fileupload.FileUploadException;

public class UploaderImpl extends UploaderFactory {

    private RequestItem item;
    private ArrayList files;

    public UploaderImpl() {
        super();
    }

    public void parseRequest(HttpServletRequest req) throws FileUploadException,SizeLimitExceededException,InvalidContentTypeException {
        item = new RequestItem();
        files = new ArrayList();

        DiskFileUpload fu = new DiskFileUpload();
        fu.setSizeMax(this.getMaxSize());
        fu.setSizeThreshold(this.getThresholdSize());
        fu.setRepositoryPath(this.getRepositoryPath());
        List fileItems = fu.parseRequest(req);
        Iterator iter = fileItems.iterator();

        while(iter.hasNext()) {
            FileItem fi = (FileItem)iter.next();
            if(fi.isFormField()){
                item.setParameter(fi.getFieldName(),fi.getString());
            }else{
                // Parts with a null name, a name of at most one character, or zero bytes are
                // skipped, so getRequestFileCount counts only real uploads.
                if(fi.getName() != null && fi.getName().length() > 1 && fi.getSize() > 0){
                    files.add(new RequestFile(fi,this.getUploadPath(),this.getExtensionType()));
                }
            }
        }
        iter = null;
        fu = null;
    }

    public RequestItem getRequestItem(){
        return item;
    }

    public RequestFile getRequestFile(int num){
        if(files.size() == 0) {
            return null;
        }
        // An index past the end yields null, but a negative index reaches ArrayList.get and throws
        // IndexOutOfBoundsException.
        if(num >= files.size()) {
            return null;
        }
        return (RequestFile)files.get(num);
    }

    public int getRequestFileCount(){
        return files.size();
    }

    public boolean deleteFile(String fileName){
        boolean ret = false;
        File file = new File(this.getUploadPath()+"/"+fileName);
        // Only a regular file is deleted; a missing path or a directory returns false.
        if(file.isFile()){
            ret = file.delete();
        }
        file = null;
        return ret;
    }

}
