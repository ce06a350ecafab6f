/*
 * Builds a multipart/form-data POST by hand over HttpURLConnection: optional text fields, at most
 * one file part, then the closing boundary. The response is then read as text lines joined
 * together. post catches its own exceptions and returns whatever text was read, so a failed
 * request usually yields an empty array, and callers treat that as failure.
 */
package com.torneren.V3.adas;

import android.content.Context;

import com.torneren.V3.util.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class HttpMultipartRequest {

    static final String BOUNDARY = "----------V2ymHFg03ehbqgZCaKO6jy";
    private String url;

    private List<String[]> formFields;
    private String[] fileParam;

    public HttpMultipartRequest(String url) {
        this.url = url;
    }

    /**
     * Each form field is {name, value}. fileParam is {input name, file name, MIME type, path}, and
     * it is ignored if it has fewer than four entries.
     */
    public void setParams(List<String[]> formFields, String[] fileParam) {
        this.formFields = formFields;
        this.fileParam = fileParam;
    }

    public byte[] post(Context context) throws Exception {
        InputStream isr = null;
        ByteArrayOutputStream dos = null;
        StringBuilder builder = new StringBuilder();

        try {
            URL u = new URL(url);
            HttpURLConnection con = (HttpURLConnection) u.openConnection();
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            con.setRequestProperty("Charsert", "UTF-8");
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST");
            // Both the connect and read timeouts are 60 seconds.
            con.setReadTimeout(60000);
            con.setConnectTimeout(60000);

            OutputStream out =con.getOutputStream();
            // 普通字节流
            StringBuffer strBuf = new StringBuffer("\r\n");
            String endBoundary = "\r\n--" + BOUNDARY + "--\r\n";
            // 遍历给定的参数域
            if (formFields != null) {
                for (String[] field : formFields) {
                    String inputName = field[0];
                    String inputValue = field[1];
                    strBuf.append(
                            "Content-Disposition: form-data; name=\"").append(inputName)
                            .append("\"\r\n").append("\r\n").append(inputValue).append("\r\n")
                            .append("--").append(BOUNDARY).append("\r\n");
                }

                String param = "--" + BOUNDARY + strBuf.toString();
                out.write(param.getBytes("utf-8"));
            }


            // 上传文件
            StringBuffer partHeader = new StringBuffer("\r\n");
            if (!Utils.isArrayEmpty(fileParam) && fileParam.length >= 4) {
                String inputName = fileParam[0];
                String fileName = fileParam[1];
                String mType = fileParam[2];
                String filePath = fileParam[3];

                partHeader.append("Content-Disposition: form-data; name=\"").append(inputName)
                        .append("\"; filename=\"").append(fileName)
                        .append("\"\r\n")
                        .append("Content-Type: ").append(mType)
                        .append("\r\n\r\n");

                // With one file and no fields, the body is "--BOUNDARY", CRLF, the
                // Content-Disposition line with name and filename, the Content-Type line, a blank
                // line, the raw file bytes and then endBoundary.
                String file = "--" + BOUNDARY+ partHeader.toString();
                out.write(file.getBytes("utf-8"));

                File binary = new File(filePath);
                // If the path does not exist, the part headers are still sent, with an empty body.
                if (binary.exists()) {
                    DataInputStream dis = new DataInputStream(new FileInputStream(binary));
                    try {
                        int bytes;
                        byte[] bufferOut = new byte[1024*5];
                        while ((bytes = dis.read(bufferOut)) != -1) {
                            out.write(bufferOut, 0, bytes);
                        }
                    } finally {
                        dis.close();
                    }
                }
            }

            // endBoundary starts with CRLF, which ends the file bytes before the final
            // "--BOUNDARY--" line.
            out.write(endBoundary.getBytes("utf-8"));
            out.flush();
            out.close();

            // For HTTP error statuses getInputStream throws, so the catch below handles it and the
            // method returns an empty array.
            isr = con.getInputStream();
            dos = new ByteArrayOutputStream();
            String line = null;
            BufferedReader br = new BufferedReader(new InputStreamReader(isr));
            // readLine drops the line breaks, so a multi-line response is joined without
            // separators before the callers parse it as JSON.
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (dos != null) {
                    dos.close();
                }
                if (isr != null) {
                    isr.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Re-encoded with the platform default charset, which is UTF-8 on Android; this matches
        // the UTF-8 decoding done by the callers.
        return builder.toString().getBytes();
    }

}
