/*
 * Maps lowercase file extensions to MIME types through one static table filled once at class load,
 * and answers lookups in both directions. A table value may hold several types joined by ";", as
 * for "jpg" and "mp3", so callers that need single types split the result on ";". getMimeType
 * falls back to "application/octet-stream" for an unlisted extension, while getExtension scans the
 * table for a value holding the given type and returns "" when none does.
 */
package com.ixretia.uploader;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class MimeType {

    /**
     * Maps each extension to one or more ";"-separated types; both lookup methods read it and
     * nothing changes it after the static block.
     */
    private static HashMap MIME_TYPE = new HashMap();

    static {
        MIME_TYPE.put("avi", "video/x-msvideo");
        MIME_TYPE.put("qt", "video/quicktime");
        MIME_TYPE.put("mov", "video/quicktime");
        MIME_TYPE.put("mpeg", "video/mpeg");
        MIME_TYPE.put("mpg", "video/mpeg");
        MIME_TYPE.put("mpe", "video/mpeg");
        MIME_TYPE.put("xml", "text/xml");
        MIME_TYPE.put("xsl", "text/xml");
        MIME_TYPE.put("txt", "text/plain");
        MIME_TYPE.put("asc", "text/plain");
        MIME_TYPE.put("html", "text/html");
        MIME_TYPE.put("htm", "text/html");
        MIME_TYPE.put("jpeg", "image/jpeg");
        MIME_TYPE.put("jpg", "image/jpeg;image/pjpeg");
        MIME_TYPE.put("jpe", "image/jpeg");
        MIME_TYPE.put("gif", "image/gif");
        MIME_TYPE.put("bmp", "image/bmp");
        MIME_TYPE.put("wav", "audio/wav");
        MIME_TYPE.put("rm", "application/vnd.rn-realmedia");
        MIME_TYPE.put("ra", "audio/x-realaudio");
        MIME_TYPE.put("mpga", "audio/mpeg");
        MIME_TYPE.put("mp2", "audio/mpeg");
        MIME_TYPE.put("mp3", "audio/mpeg;audio/mp3");
        MIME_TYPE.put("mid", "audio/midi");
        MIME_TYPE.put("midi", "audio/midi");
        MIME_TYPE.put("wma", "audio/x-ms-wma");
        MIME_TYPE.put("kar", "audio/midi");
        MIME_TYPE.put("zip", "application/zip");
        MIME_TYPE.put("swf", "application/x-shockwave-flash");
        MIME_TYPE.put("js", "application/x-javascript");
        MIME_TYPE.put("ppt", "application/vnd.ms-powerpoint");
        MIME_TYPE.put("xls", "application/vnd.ms-excel");
        MIME_TYPE.put("doc", "application/msword");
        MIME_TYPE.put("pdf", "application/pdf");
        MIME_TYPE.put("bin", "application/octet-stream");
        MIME_TYPE.put("dms", "application/octet-stream");
        MIME_TYPE.put("lha", "application/octet-stream");
        MIME_TYPE.put("lzh", "application/octet-stream");
        MIME_TYPE.put("exe", "application/octet-stream");
        MIME_TYPE.put("class", "application/octet-stream");
        MIME_TYPE.put("so", "application/octet-stream");
        MIME_TYPE.put("dll", "application/octet-stream");
    }

    public MimeType() {
    }

    /**
     * The lookup is case-sensitive, so "MP3" is not found; a missing or null key yields
     * "application/octet-stream", the same value "bin", "exe" and others hold.
     */
    public static String getMimeType(String extension) {
        String value = (String) MIME_TYPE.get(extension);
        if (value == null) {
            value = "application/octet-stream";
        }
        return value;
    }

    public static String getExtension(String mimeType) {
        String ext = "";
        Set keys = MIME_TYPE.keySet();
        // Several keys share a type (jpeg, jpg and jpe all hold image/jpeg) and HashMap order is
        // unspecified, so which of them is returned is not fixed.
        for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
            String key = (String) iter.next();
            String value = (String) MIME_TYPE.get(key);
            // Wrapping both sides in ";" matches whole entries only: for "image/pjpeg" the jpg
            // value becomes ";image/jpeg;image/pjpeg;", which contains ";image/pjpeg;", while
            // "image/jp" matches nothing.
            if ((";" + value + ";").indexOf(";" + mimeType + ";") >= 0) {
                ext = key;
                break;
            }
        }
        return ext;
    }

    public static void main(String[] args) {
        String ext = "mp3;jpg;gif";
        Hashtable h = new Hashtable();

        if (ext.length() != 0) {
            String[] s = ext.split(";");
            for (int i = 0; i < s.length; i++) {
                String list[] = MimeType.getMimeType(s[i]).split(";");
                for (int j = 0; j < list.length; j++) {
                    h.put(list[j], list[j]);
                    System.out.println(list[j]);
                }

            }
        }
        // "mp3;jpg;gif" expands to audio/mpeg, audio/mp3, image/jpeg, image/pjpeg and image/gif,
        // so 5 is printed, and contains, which checks Hashtable values, finds audio/mp3.
        System.out.println(h.size());
        System.out.println(h.contains("audio/mp3"));
    }

}
