/*
 * Builds the fixed 10-byte control frames and also holds session helpers. These cover zip license
 * extraction, distinct-character tokens, RSA and deflate-then-AES encryption returning URL-encoded
 * Base64, hex printing, and an error path. Each frame builder increments SessionState.sequence
 * first, so every call uses up a sequence number even if the frame is never sent.
 */
package com.renvenix.golo.diagnosesdk.handler;

import android.util.Base64;
import android.util.Log;

import com.renvenix.golo.diagnosesdk.DiagnoseSDK;
import com.ifoer.expedition.ndk.MakeLicense;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Enumeration;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PacketBuilder {
    /**
     * All five builders share this layout. Bytes 0–3 are 0x55 0xAA 0xF0 0xF8. Bytes 4–5 hold 3,
     * the count of bytes 6 to 8. Byte 6 is the sequence masked to 0–127 (130 gives 2), byte 7 is
     * 0x22, byte 8 is the command byte (5 here) and byte 9 is the checksum.
     */
    public static byte[] buildSessionStartPacket() {
        ++SessionState.sequence;
        int off = 3;
        byte[] startFrame = new byte[10];
        startFrame[0] = (byte) 85;
        startFrame[1] = (byte) 170;
        startFrame[2] = (byte) 240;
        startFrame[3] = (byte) 248;
        startFrame[4] = (byte) 0;
        startFrame[5] = (byte) 3;
        startFrame[6] = (byte) (SessionState.sequence & 127);
        startFrame[7] = (byte) 34;
        startFrame[8] = (byte) 5;
        // XOR checksum over bytes 2..8
        int chk = startFrame[2];
        while (off < 9) {
            chk ^= startFrame[off];
            off++;
        }
        startFrame[9] = (byte) chk;
        Log.d("Golo", "" + toHexString(startFrame));
        return startFrame;
    }


    /**
     * Command byte 3; the checksum works out to 0x2A ^ sequence byte.
     */
    public static byte[] buildHeartbeatPacket() {
        ++SessionState.sequence;
        int off = 3;
        byte[] data = new byte[10];
        data[0] = (byte) 85;
        data[1] = (byte) 170;
        data[2] = (byte) 240;
        data[3] = (byte) 248;
        data[4] = (byte) 0;
        data[5] = (byte) 3;
        data[6] = (byte) (SessionState.sequence & 127);
        data[7] = (byte) 34;
        data[8] = (byte) 3;
        int chk = data[2];
        while (off < 9) {
            chk ^= data[off];
            off++;
        }
        data[9] = (byte) chk;
        Log.d("Golo", "" + toHexString(data));
        return data;
    }

    /**
     * Command byte 6; the checksum is 0x2F ^ sequence byte. VinPollingThread sends this frame once
     * per second.
     */
    public static byte[] buildReadVinPacket() {
        ++SessionState.sequence;
        int off = 3;
        byte[] data = new byte[10];
        data[0] = (byte) 85;
        data[1] = (byte) 170;
        data[2] = (byte) 240;
        data[3] = (byte) 248;
        data[4] = (byte) 0;
        data[5] = (byte) 3;
        data[6] = (byte) (SessionState.sequence & 127);
        data[7] = (byte) 34;
        data[8] = (byte) 6;
        int chk = data[2];
        while (off < 9) {
            chk ^= data[off];
            off++;
        }
        data[9] = (byte) chk;
        Log.d("Golo", "" + toHexString(data));
        return data;
    }

    /**
     * Command byte 1; the checksum is 0x28 ^ sequence byte.
     */
    public static byte[] buildReadDataPacket() {
        ++SessionState.sequence;
        int off = 3;
        byte[] data = new byte[10];
        data[0] = (byte) 85;
        data[1] = (byte) 170;
        data[2] = (byte) 240;
        data[3] = (byte) 248;
        data[4] = (byte) 0;
        data[5] = (byte) 3;
        data[6] = (byte) (SessionState.sequence & 127);
        data[7] = (byte) 34;
        data[8] = (byte) 1;
        int chk = data[2];
        while (off < 9) {
            chk ^= data[off];
            off++;
        }
        data[9] = (byte) chk;
        Log.d("Golo", "" + toHexString(data));
        return data;
    }

    /**
     * Command byte 2; the checksum is 0x2B ^ sequence byte. reportError sends this frame.
     */
    public static byte[] buildStopPacket() {
        ++SessionState.sequence;
        int off = 3;
        byte[] data = new byte[10];
        data[0] = (byte) 85;
        data[1] = (byte) 170;
        data[2] = (byte) 240;
        data[3] = (byte) 248;
        data[4] = (byte) 0;
        data[5] = (byte) 3;
        data[6] = (byte) (SessionState.sequence & 0x7F);
        data[7] = (byte) 34;
        data[8] = (byte) 2;
        int chk = data[2];
        while (off < 9) {
            chk ^= data[off];
            off++;
        }
        data[9] = (byte) chk;
        Log.d("Golo", "" + toHexString(data));
        return data;
    }

    /**
     * Returns true for null, for the text "null" in any letter case, and for ""; a string of
     * spaces is not blank.
     */
    public static boolean isBlank(String data) {
        boolean isEmpty = false;
        if ((data == null) || (data.equalsIgnoreCase("null")) || (data.length() <= 0)) {
            isEmpty = true;
        }
        return isEmpty;

    }

    /**
     * Extracts each file entry of the zip, and rejects the whole archive with an IOException as
     * soon as an entry resolves outside storageDir. The folder of the last entry whose name
     * contains lib.cfg becomes licensePath. If such an entry was found,
     * MakeLicense.autoMakeLicense gets the zip and licensePath/LICENSE.DAT, and the method returns
     * licensePath on success or null on failure. With no such entry it returns "" and never calls
     * MakeLicense.
     */
    public static String unzipLicense(String sZipFile, String storageDir) throws IOException {
        File sourceZip = new File(sZipFile);
        ZipFile zipFile = new ZipFile(sourceZip);
        Enumeration zipEntries = zipFile.entries();
        String licensePath = "";
        InputStream in;
        String licenseFilePath = "";
        while (zipEntries.hasMoreElements()) {
            ZipEntry currentEntry = (ZipEntry) zipEntries
                    .nextElement();
            in = zipFile.getInputStream(currentEntry);
            licenseFilePath = String.format("", storageDir, File.separator, currentEntry.getName());
            // Both the entry stream and the zip are closed before throwing, because the exception
            // leaves the loop.
            if (!isWithinDirectory(new File(storageDir), new File(licenseFilePath))) {
                in.close();
                zipFile.close();
                throw new IOException("Zip entry outside of target directory: " + currentEntry.getName());
            }
            // The text before the last separator is the parent folder, which is created first so
            // the FileOutputStream below can open the file.
            File destinationFile = new File(licenseFilePath.substring(0, licenseFilePath.lastIndexOf(File.separator)));
            if (!destinationFile.exists()) {
                destinationFile.mkdirs();
            }
            Log.d("Golo", "autoMakeLicense,entry.getName" + currentEntry.getName());
            File tempFile = new File(licenseFilePath);
            if (tempFile.isDirectory()) {
                continue;
            }

            if (currentEntry.getName().contains("lib.cfg")) {
                // The path is cut at the last '/', so an extracted path /d/x/lib.cfg gives /d/x.
                licensePath = licenseFilePath.substring(0, licenseFilePath.lastIndexOf("/"));
            }
            OutputStream out = new FileOutputStream(licenseFilePath);
            byte[] buf1 = new byte[1024];
            int len;
            while ((len = in.read(buf1)) > 0) {
                out.write(buf1, 0, len);
            }
            in.close();
            out.close();
        }
        MakeLicense ml = new MakeLicense();

        String licenseFullPath = "";
        if (!licensePath.isEmpty()) {
            licenseFullPath = String.format("%s/LICENSE.DAT", licensePath);
            Log.d("Golo", "autoMakeLicense,sZipFile=" + sZipFile + ",licensePath=" + licensePath);
            DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog("autoMakeLicense,sZipFile=" + sZipFile + ",licensePath=" + licenseFullPath);
            // The result is the folder rather than the LICENSE.DAT path: true gives licensePath
            // and false gives null.
            licenseFullPath = ml.autoMakeLicense(sZipFile, licenseFullPath) ? licensePath : null;
        }
        return licenseFullPath;
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links. A separator is appended to
     * the base so that a sibling such as /data/app2 does not count as inside /data/app. The base
     * itself counts as inside.
     */
    private static boolean isWithinDirectory(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    /**
     * Builds a 16-character token with no repeated character. The index is drawn below 36, so only
     * digits and lowercase letters ever appear. A pick already in the builder undoes the loop step
     * with i-- and draws again; at least 21 unused characters remain at every draw.
     */
    public static String randomToken() {
        StringBuilder builder = new StringBuilder();
        char[] chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
        // 16 distinct characters; a repeated pick is retried
        for (int i = 0; i < 16; i++) {
            char c = chars[(int) (Math.random() * 36)];
            if (builder.toString().contains(String.valueOf(c))) {
                i--;
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Joins token and keyCode with a comma and encrypts the result with RSA/ECB/PKCS1Padding under
     * an X.509 public key decoded from Base64. The ciphertext is Base64-encoded without line
     * breaks, then URL-encoded as UTF-8. Any exception leaves an empty string.
     */
    public static String encryptWithRsa(String token, String keyCode) {
        String result = "";
        try {
            String keyCodeToken = token + "," + keyCode;
            byte[] encodedKey = Base64.decode("", Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encodedKey));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // getBytes() uses the platform default charset; PKCS#1 v1.5 padding limits the input
            // to the modulus length minus 11 bytes.
            byte[] tokenCodeParts = keyCodeToken.getBytes();
            result = URLEncoder.encode(Base64.encodeToString(cipher.doFinal(tokenCodeParts), Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Produces lowercase hex with two digits per byte, zero-padded below 16: {0x0A, 0xFF} gives
     * "0aff". Null or an empty array gives "".
     */
    public static String toHexString(byte[] target) {
        String tx = "";
        if (target == null || target.length <= 0) return tx;
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < target.length; i++) {
            int v = target[i] & 0xFF;
            String hv = v < 16 ? "0" + Integer.toHexString(v) : Integer.toHexString(v);
            sb.append(hv);
        }
        return sb.toString();
    }

    /**
     * Compresses UTF-8 text at level 9 in raw deflate form: nowrap is true, so there is no zlib
     * header or checksum, and a matching Inflater also needs nowrap true. Returns null if anything
     * throws.
     */
    private static byte[] deflate(String plainText) {
        byte[] output = null;
        try {
            byte[] input = plainText.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(input.length);
            Deflater deflater = new Deflater(9, true);
            deflater.setInput(input, 0, input.length);
            deflater.finish();
            byte[] buffer = new byte[1024];
            while (!deflater.finished()) {
                int bytesCompressed = deflater.deflate(buffer);
                outputStream.write(buffer, 0, bytesCompressed);
            }
            deflater.end();
            output = outputStream.toByteArray();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Deflates content, then encrypts it with AES/CBC/PKCS5Padding, using the UTF-8 bytes of
     * credentials as the key and sixteen '0' characters as the IV. The result is Base64-encoded
     * without wrapping and URL-encoded. A key that is not 16, 24 or 32 bytes makes init throw;
     * that or any other exception, including a null from deflate, leaves "".
     */
    public static String encryptWithAes(String content, String credentials) {
        String result = "";
        try {
            String secretKey = credentials;
            String ivParam = "0000000000000000";
            IvParameterSpec iv = new IvParameterSpec(ivParam.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv);
            byte[] plainText = deflate(content);
            result = URLEncoder.encode(Base64.encodeToString(cipher.doFinal(plainText), Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Runs in this order: logs msg, reports it as status 0, sends a stop frame (which uses one
     * sequence number), then calls stopDiagnose.
     */
    public static void reportError(String msg) {
        DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog(msg);
        DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagStatus(0, msg);
        DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagSendData(PacketBuilder.buildStopPacket());
        DiagnoseSDK.getInstance().stopDiagnose();
    }
}
