/*
 * Holds upload settings and declares the operations a request parser provides, with getInstance
 * creating the concrete parser by reflection from className. Callers set the sizes, paths and
 * extension list first, because UploaderImpl reads them inside parseRequest and copies uploadPath
 * and extensionType into every RequestFile it builds; parseRequest must then run before the item
 * and file accessors.
 */
package com.ixretia.uploader;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileUploadBase.InvalidContentTypeException;
import org.apache.commons.fileupload.FileUploadBase.SizeLimitExceededException;
import org.apache.commons.fileupload.FileUploadException;

public abstract class UploaderFactory {

    /**
     * Must name a public class with a no-argument constructor that extends this class; otherwise
     * getInstance prints the stack trace and returns null.
     */
    private static String className = "com.ixretia.uploader.UploaderImpl";

    long maxSize;
    int thresholdSize;

    String uploadPath;
    String repositoryPath;
    /**
     * Passed unchanged to each RequestFile, whose constructor calls length() on it, so it must be
     * set (an empty string allows all) before parseRequest meets a file part.
     */
    String extensionType;

    public UploaderFactory() {}

    public static UploaderFactory getInstance(){
        UploaderFactory factory = null;
        try{
            Class c = Class.forName(className);
            factory = (UploaderFactory)c.newInstance();
        }catch(Exception e){
            e.printStackTrace();
        }
        return factory;
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    public long getMaxSize() {
        return this.maxSize;
    }

    public void setThresholdSize(int thresholdSize) {
        this.thresholdSize = thresholdSize;
    }

    public int getThresholdSize() {
        return this.thresholdSize;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public String getUploadPath() {
        return this.uploadPath;
    }

    public void setRepositoryPath(String repositoryPath) {
        this.repositoryPath = repositoryPath;
    }

    public String getRepositoryPath() {
        return this.repositoryPath;
    }

    public void setExtensionType(String extensionType) {
        this.extensionType = extensionType;
    }

    public String getExtensionType() {
        return this.extensionType;
    }

    abstract public void parseRequest(HttpServletRequest req) throws FileUploadException,SizeLimitExceededException,InvalidContentTypeException;

    abstract public RequestItem getRequestItem();

    abstract public RequestFile getRequestFile(int num);

    abstract public int getRequestFileCount();

    abstract public boolean deleteFile(String fileName);

}
