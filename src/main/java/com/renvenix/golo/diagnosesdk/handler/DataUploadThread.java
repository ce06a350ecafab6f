/*
 * Uploads one encrypted diagnostic report on its own thread and turns the server reply into SDK
 * callbacks and session-state changes. The constructor only stores the serial number, payload and
 * type. run makes a random token, RSA-encrypts it with the serial number, AES-encrypts the payload
 * with it, and POSTs both as a form body. The type picks every branch: 5 is the OBD flow (handler
 * message 1024, running flag, status 18), and any other value is the annual-inspection flow
 * (message 1280, waitingForReply flag, status 19). Success, a failure code, a non-200 status and
 * an exception each end by clearing that flow's flag.
 */
package com.renvenix.golo.diagnosesdk.handler;

import com.xj.common_lib.widget.application.BaseApplication;
import android.util.Log;

import com.renvenix.golo.diagnosesdk.DiagnoseSDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class DataUploadThread extends Thread
{
    /**
     * Sent as the "type" form field; 5 selects the OBD branches and every other value selects the
     * annual-inspection branches.
     */
    private final int type;
    private final String data;
    private final String serialNumber;
    /**
     * Set at the top of run so the catch block's message has a label even when a later step
     * throws.
     */
    private String reportName;

    public DataUploadThread(String serialNumber, String data, int type) {
        this.serialNumber = serialNumber;
        this.data = data;
        this.type = type;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            // For example, type 5 gives "OBD", while type 3 or any other value gives the
            // annual-inspection label.
            reportName = type == 5 ? "OBD" : "年检预审";
            //生成随机token
            String randomToken = PacketBuilder.randomToken();

            //使用RSA对随机key加密，然后上传
            String key = PacketBuilder.encryptWithRsa(serialNumber, randomToken);

            //使用随机token对data进行加密
            String mData = PacketBuilder.encryptWithAes(data, randomToken);
            //通过接口上传数据
            URL uploadUr = new URL(BaseApplication.appServer("https://reports.example") + "/?action=report_service.upload_obd_data");
            String msg = "上传" + reportName + "报告URL：https://reports.example/?action=report_service.upload_obd_data";
                Log.d("Golo", msg);
                DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog(msg);
            connection = (HttpURLConnection) uploadUr.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // The connection is opened before the body is written; the output stream is obtained
            // only after this call.
            connection.connect();
            StringBuilder sb = new StringBuilder();
            // Values are appended as they are, so type 5 yields key=<rsa
            // key>&system=1&type=5&data=<aes data>; the server needs key to recover the token that
            // decrypts data.
            sb.append("key").append("=").append(key).append("&")
                    .append("system").append("=").append("1").append("&")
                    .append("type").append("=").append(type).append("&")
                    .append("data").append("=").append(mData);
            String fPostData = sb.toString();
            msg = "上传" + reportName + "报告POST参数：" + fPostData;
                Log.d("Golo", msg);
                DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog(msg);

            OutputStream outputStream = connection.getOutputStream();
            // getBytes() with no argument encodes with the platform default charset.
            outputStream.write(fPostData.getBytes());
            outputStream.close();
            // Closing the stream finishes the body, and getResponseCode blocks until the server
            // answers.
            int code = connection.getResponseCode();
            if (code == 200) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                StringBuilder responseSB = new StringBuilder();
                // Lines are trimmed and joined with no separator, so a reply spread over several
                // lines still parses as one JSON text.
                while ((line = bufferedReader.readLine()) != null) {
                    responseSB.append(line.trim());
                }
                bufferedReader.close();
                msg = "上传" + reportName + "报告返回结果：" + responseSB;
                    Log.d("Golo", msg);
                    DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog(msg);
                JSONObject jsonObject = new JSONObject(responseSB.toString());
                // A reply with no "code" field counts as 0, the same as success.
                int returnCode = jsonObject.optInt("code", 0);
                // On success, an absent "data" field makes this parse throw, which sends the upload to the
                // catch path.
                JSONObject dataObj = returnCode == 0 ? new JSONObject(jsonObject.optString("data")) : new JSONObject();
                // This is an empty string when the field is absent, which includes every failure
                // reply because dataObj is then empty.
                String reportUid = dataObj.optString("report_uid");
                String msgStr = jsonObject.optString("msg");
                if (returnCode == 0) {
                    msg = "上传" + reportName + "报告成功";
                        Log.d("Golo", msg);
                        DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog(msg);
                    if (type == 5) {
                        // The queued 1024 message is dropped before success is reported, so it
                        // cannot fire after the upload has finished.
                        if (SessionState.messageHandler.hasMessages(1024)) {
                            SessionState.messageHandler.removeMessages(1024);
                        }
                        DiagnoseSDK.getInstance().getDiagnoseCallBack().onObdDiagSuccess(reportUid);
                        SessionState.running = false;
                    } else {
                        if (SessionState.messageHandler.hasMessages(1280)) {
                            SessionState.messageHandler.removeMessages(1280);
                        }
                        DiagnoseSDK.getInstance().getDiagnoseCallBack().onAnnualInspectionSuccess(reportUid);
                        SessionState.waitingForReply = false;
                    }
                    // stopDiagnose is called only on this success path; the failure-code and catch
                    // paths only clear the flag.
                    DiagnoseSDK.getInstance().stopDiagnose();
                } else {
                    // The server's "msg" text is appended; it is empty if the reply has no such
                    // field.
                    msg = "上传" + reportName + "报告失败," + msgStr;
                    Log.d("Golo", msg);
                    if (type == 5) {
                            DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagStatus(18,msg);
                        SessionState.running = false;
                    } else {
                            DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagStatus(19,msg);
                        SessionState.waitingForReply = false;
                    }
                            DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog(msg);
                }
            } else {
                // Throwing sends every non-200 status into the catch block, so it shares the error
                // callbacks; a 500 reply is reported as "HTTP 500".
                throw new IOException("HTTP " + code);
            }
        } catch (Exception e) {
            // This block also catches JSON parse errors and exceptions from the callbacks. Like
            // the success path, it drops the queued message, but it reports status 18 or 19
            // instead.
            e.printStackTrace();
            String msg = "上传" + reportName + "报告失败," + e.getMessage();
            Log.d("Golo", msg);
            DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog(msg);
            if (type == 5) {
                if (SessionState.messageHandler.hasMessages(1024)) {
                    SessionState.messageHandler.removeMessages(1024);
                }
                DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagStatus(18,msg);
                SessionState.running = false;
            } else {
                if (SessionState.messageHandler.hasMessages(1280)) {
                    SessionState.messageHandler.removeMessages(1280);
                }
                DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagStatus(19,msg);
                SessionState.waitingForReply = false;
            }
        } finally {
            // connection is still null only if an exception came before openConnection, for
            // example during encryption or URL building.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
