/*
 * Serves POST /upload on embedded Jetty and answers in plain text: the title field, then one line
 * per file with its extension, size and either "saved" or the refusal message.
 */
package com.ixretia.uploader.example;

import com.ixretia.uploader.RequestFile;
import com.ixretia.uploader.UploaderFactory;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileUploadException;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

// An example upload servlet on embedded Jetty: java UploadExample [port] [folder]
public class UploadExample extends HttpServlet {

    /**
     * Absolute folder where accepted files are written, fixed when the servlet is built.
     */
    private String uploadPath;

    public UploadExample(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        resp.setContentType("text/plain");
        PrintWriter out = resp.getWriter();
        UploaderFactory uploader = UploaderFactory.getInstance();
        // A limit of 1 MiB, that is 1,048,576 bytes.
        uploader.setMaxSize(1024 * 1024);
        uploader.setThresholdSize(4096);
        uploader.setUploadPath(this.uploadPath);
        uploader.setRepositoryPath(System.getProperty("java.io.tmpdir"));
        uploader.setExtensionType("gif;jpeg;jpg;txt");
        try {
            // If parsing fails, for example because the body is too large, only the error message
            // is sent.
            uploader.parseRequest(req);
        } catch (FileUploadException e) {
            out.println(e.getMessage());
            return;
        }
        // Prints "untitled" when the form has no title field.
        out.println(uploader.getRequestItem().getParameter("title", "untitled"));
        for (int i = 0; i < uploader.getRequestFileCount(); i++) {
            RequestFile file = uploader.getRequestFile(i);
            out.print(file.getFileExtension() + " " + file.getFileSize() + " ");
            // A refused file reports its message and the loop goes on to the next file.
            try {
                file.write();
                out.println("saved");
            } catch (FileUploadException e) {
                out.println(e.getMessage());
            }
        }
    }

    public static void main(String[] args) throws Exception {
        // Defaults to port 8080 and a folder named "uploads" under the working directory.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File folder = new File(args.length > 1 ? args[1] : "uploads");
        // Creates the folder and any missing parents before serving.
        folder.mkdirs();
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(new UploadExample(folder.getAbsolutePath())), "/upload");
        Server server = new Server(port);
        server.setHandler(context);
        server.start();
        // Blocks the main thread until the server stops.
        server.join();
    }
}
