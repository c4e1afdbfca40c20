/*
 * Extracts every zip entry into the destination folder, making folders as needed and overwriting
 * files of the same name. An I/O error is logged and ends the extraction there without being
 * thrown, so the folder can be left partly filled.
 */
package com.landaren.particlewithmusic.commonclass;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded theme archive into the theme's folder.
 */
public class FileCopier {

    public static void copy(String archivePath, String destinationDir) {
        File dir = new File(destinationDir);
        dir.mkdirs();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(archivePath))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // An archive may list a file before its folder entry, so the parent folder is made
                // for each file.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // Each read stops at the end of the current entry, so this loop copies a
                    // single file.
                    while ((n = zip.read(buffer)) > 0)
                        os.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            Log.e("FileCopier", "unpack failed", e);
        }
    }
}
