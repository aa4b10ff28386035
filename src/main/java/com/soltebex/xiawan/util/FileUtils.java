/*
 * Reads a text asset into one string, or returns null if opening or reading it fails.
 */
package com.soltebex.xiawan.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileUtils {
    /**
     * Each line gets "\n" appended, so CR LF endings become LF and a trailing newline is added
     * even when the file has none; an empty asset returns "". Bytes are decoded with the platform
     * default charset.
     */
    public static String readAssetText(Context context, String str) {
        AssetManager manager = context.getAssets();
        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(manager.open(str)));
            String content = "";
            while (true) {
                String line = bf.readLine();
                if (line == null) {
                    break;
                }
                content = new StringBuilder(String.valueOf(content)).append(line).append("\n").toString();
            }
            bf.close();
            return content;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }

}
