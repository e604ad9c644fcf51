package com.brinomex.privates.push.oth.sound.util;

import com.brinomex.privates.common.constants.MTCommonConstants;
import com.brinomex.privates.common.utils.AESUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The voice pack's files. Each method reads its input whole before it writes, so input and output may
 * name the same path.
 */
public class FileUtil {

    /** Decrypts an AES/CBC pack whose key and IV come from the pack's sign. */
    public static File aesDecrypt(File src, File dst, String sign) throws Exception {
        Charset utf8 = Charset.forName(MTCommonConstants.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key is the first 16 hex characters of MD5(sign). The IV is sign cut or padded with
        // '0' to 16 characters, so "abc" gives "abc0000000000000".
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AESUtil.getMd5AesKey(sign).getBytes(utf8), "AES"),
                new IvParameterSpec(AESUtil.getIv(sign, '0').getBytes(utf8)));
        // A wrong key or damaged data makes doFinal throw, and then nothing is written.
        byte[] plain = cipher.doFinal(Files.readAllBytes(src.toPath()));
        // The absolute form gives a bare file name a parent folder to create.
        dst.getAbsoluteFile().getParentFile().mkdirs();
        Files.write(dst.toPath(), plain);
        return dst;
    }

    /** Unpacks the zip into dir; a zip file standing at dir's path is replaced by the folder. */
    public static void unzip(File zip, File dir) throws IOException {
        // Read whole first, so the zip may sit at dir's own path before dir is deleted.
        byte[] bytes = Files.readAllBytes(zip.toPath());
        if (dir.isFile()) {
            dir.delete();
        }
        dir.mkdirs();
        // The trailing separator stops "/a/bc" from passing as inside "/a/b".
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(bytes))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(dir, entry.getName());
                // An entry such as "../x" stops the whole unzip. Entries already written stay on
                // disk.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("zip entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    // Copies only the current entry and overwrites any file already there.
                    Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
