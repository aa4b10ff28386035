package com.soltebex.xiawan.cache;

import android.text.TextUtils;
import android.util.Base64;

import com.soltebex.xiawan.util.AppUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密用户数据缓存
 *
 *
 */
public final class EncryptedFileCache {

    /**
     * Each instance stores under <app dir>/datacache/<Base64 of key>/, giving one directory per
     * key.
     */
    private static final String cacheRoot = AppUtil.getAppDir()
            + File.separator + "datacache" + File.separator;
    private String encodedKey;
    private String namespace;
    private File cacheDir;
    public EncryptedFileCache(String key) {
        // Base64.DEFAULT ends with a line break; trim keeps it out of the directory name. With a
        // null or empty key encodedKey stays null, so the path contains "null" and both cache
        // calls fail inside their try blocks.
        if (!TextUtils.isEmpty(key))
            encodedKey = Base64.encodeToString(new String(key).getBytes(),
                    Base64.DEFAULT).trim();
        cacheDir = namespace == null ? new File(cacheRoot + encodedKey
                + File.separator) : new File(cacheRoot + encodedKey
                + File.separator + namespace + File.separator);

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

    }

    /**
     * Returns true only after the encrypted hex is written; any exception is printed and gives
     * false.
     */
    public final boolean writeCache(String key, String content) {

        boolean isOk = false;

        if (cacheDir == null)
            return isOk;

        BufferedWriter writer = null;
        try {
            // md5 prints digest bytes as signed decimals, so removing '-' leaves only digits; e.g.
            // bytes 12 and -3 give "123".
            String fileName = md5(key).replace("-", "");

            // The key is re-derived on every call from encodedKey; readCache must derive it the
            // same way.
            byte[] raw = deriveAesKey(encodedKey.getBytes());
            byte[] src = content.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            // The bare "AES" name leaves mode and padding to the provider; readCache uses the same
            // string, so keep both in step.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(src);
            // Stored as uppercase hex, doubling the size: 16 cipher bytes become 32 characters.
            content = bytesToHex(encrypted);

            File file = new File(cacheDir, fileName);
            // The old file is deleted and recreated, so content is replaced as a whole, never
            // appended.
            if (file.exists())
                file.delete();
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();

            file.createNewFile();
            writer = new BufferedWriter(new FileWriter(file));
            writer.write(content);
            // Set before close; a failing close is only printed and the method still returns true.
            isOk = true;
        } catch (final IOException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
        return isOk;
    }

    /**
     * Returns null when the file is missing or empty, or when reading or decryption throws.
     */
    public final String readCache(String key) {
        String body = null;
        if (cacheDir == null)
            return body;
        BufferedReader reader = null;
        try {
            String fileName = md5(key).replace("-", "");
            File file = new File(cacheDir, fileName);
            if (!file.exists())
                return body;
            reader = new BufferedReader(new FileReader(file));
            final StringBuilder strB = new StringBuilder();
            String line = null;
            // readLine drops line breaks; the hex written has none, so joining the lines restores
            // it.
            while ((line = reader.readLine()) != null)
                strB.append(line);

            String hex = strB.toString();

            if (!TextUtils.isEmpty(hex)) {
                byte[] raw = deriveAesKey(encodedKey.getBytes());
                byte[] encrypted = hexToBytes(hex);
                SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.DECRYPT_MODE, skeySpec);
                byte[] decrypted = cipher.doFinal(encrypted);
                // Decoded with the platform default charset, matching content.getBytes() in
                // writeCache.
                body = new String(decrypted);
            }
        } catch (final IOException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
        return body;
    }

    /** 由种子生成128位AES密钥 (the same seed always gives the same key) */
    private static byte[] deriveAesKey(byte[] encodedKey) throws Exception {
        return MessageDigest.getInstance("MD5").digest(encodedKey);
    }

    /**
     * Expects an even length, two hex characters per byte, e.g. "7F" gives (7 << 4) + 15 = 127.
     */
    private static byte[] hexToBytes(String hex) {
        int len = hex.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character
                    .digit(hex.charAt(i + 1), 16));
        }
        return data;
    }

    private static String bytesToHex(byte[] bytes) {
        if (bytes == null)
            return "";
        final char[] DIGITS = "0123456789ABCDEF".toCharArray();
        StringBuffer hexStr = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; ++i) {
            // The mask removes sign extension: byte -1 >> 4 is -1, and & 0x0f makes it 15, so 'F'.
            hexStr.append(DIGITS[(bytes[i] >> 4) & 0x0f]).append(
                    DIGITS[bytes[i] & 0x0f]);
        }
        return hexStr.toString();
    }

    /**
     * If MD5 is unavailable the input string itself is returned as the name.
     */
    private static String md5(String url) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(url.getBytes());
            byte[] byteArray = md5.digest();
            StringBuffer md5StrBuff = new StringBuffer();
            for (int i = 0; i < byteArray.length; i++) {
                md5StrBuff.append(byteArray[i]);
            }
            return md5StrBuff.toString().toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return url;
    }
}
