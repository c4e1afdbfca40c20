/*
 * Reads a whole file into memory and decodes it as UTF-8; a missing or unreadable file throws
 * IOException.
 */
package com.landaren.particlewithmusic.commonclass;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class TextFileReader {
    public static String readFile(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }
}
