/*
 * Checks MimeType lookups in both directions and the exact text its main method prints to the
 * console.
 */
package com.ixretia.uploader;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MimeTypeTest {

    @Test
    public void mapsExtensionsAndTypes() {
        assertEquals("image/gif", MimeType.getMimeType("gif"));
        // An unmapped extension falls back to the generic binary type.
        assertEquals("application/octet-stream", MimeType.getMimeType("unknown"));
        assertEquals("gif", MimeType.getExtension("image/gif"));
        // Several types can map to one extension, so image/pjpeg still yields jpg.
        assertEquals("jpg", MimeType.getExtension("image/pjpeg"));
        // An unmapped type gives an empty string, not null.
        assertEquals("", MimeType.getExtension("application/x-unknown"));
    }

    @Test
    public void mainPrintsTypesOfMp3JpgGif() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Captures System.out in a UTF-8 buffer with autoflush so that everything main prints
        // lands in out.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            MimeType.main(new String[0]);
        } finally {
            // Restored in finally so that a failing main cannot leave later tests writing into the
            // buffer.
            System.setOut(console);
        }
        // The expected text is built with the platform separator because println uses it, so the
        // assert passes on any system.
        String n = System.lineSeparator();
        assertEquals("audio/mpeg" + n + "audio/mp3" + n + "image/jpeg" + n + "image/pjpeg" + n + "image/gif" + n + "5" + n + "true" + n,
                out.toString("UTF-8"));
    }
}
