/*
 * Uploads a full diagnostic report on its own thread, using the same scheme: a random token, RSA
 * on the token with the serial number, AES on the data, and a form POST that also carries
 * start_time. On a 200 reply, code 0 drops queued handler message 768 and passes report_uid to
 * onDiagSuccess, while any other code reports status 17. Both of those outcomes then call
 * stopDiagnose. Any exception drops message 768, reports status 17 and also calls stopDiagnose.
 */
package com.renvenix.golo.diagnosesdk.handler;

import com.xj.common_lib.widget.application.BaseApplication;
import android.util.Log;

import com.renvenix.golo.diagnosesdk.DiagnoseSDK;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class ReportUploadThread extends Thread
{
    private final int type;
    private final String data;
    /**
     * Sent unchanged as the start_time form field.
     */
    private final long startTime;
    private final String serialNumber;

    public ReportUploadThread(String serialNumber, String data, int type, long startTime) {
        this.serialNumber = serialNumber;
        this.data = data;
        this.type = type;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            //生成随机token
            String randomToken = PacketBuilder.randomToken();

            //使用RSA对随机key加密，然后上传
            String key = PacketBuilder.encryptWithRsa(serialNumber, randomToken);

            //使用随机token对data进行加密
            String mData = PacketBuilder.encryptWithAes(data, randomToken);

            //通过接口上传体检报告
            URL uploadUr = new URL(BaseApplication.appServer("https://reports.example") + "/?action=report_service.push_db_diagnose_report");
            String msg = "上传体检报告URL=" + "https://reports.example/?action=report_service.push_db_diagnose_report";
                Log.d("Golo", msg);
                DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog(msg);
            connection = (HttpURLConnection) uploadUr.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.connect();
            StringBuilder sb = new StringBuilder();
            // For example, type 1 and startTime 42 give key=<rsa
            // key>&system=1&type=1&start_time=42&data=<aes data>.
            sb.append("key").append("=").append(key).append("&")
                    .append("system").append("=").append("1").append("&")
                    .append("type").append("=").append(type).append("&")
                    .append("start_time").append("=").append(startTime).append("&")
                    .append("data").append("=").append(mData);
            String fPostData = sb.toString();
            msg = "上传体检报告POST参数=" + fPostData;
                Log.d("Golo", msg);
                DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog(msg);

            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(fPostData.getBytes());
            outputStream.close();

            // Only a 200 reply enters this block; any other status raises no exception here and
            // goes straight to finally, with no callback and no stopDiagnose call.
            int code = connection.getResponseCode();
            if (code == 200) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                StringBuilder responseSB = new StringBuilder();
                while ((line = bufferedReader.readLine()) != null) {
                    // Trimmed lines are joined without separators before parsing.
                    responseSB.append(line.trim());
                }
                bufferedReader.close();
                msg = "上传体检报告返回结果=" + responseSB;
                    Log.d("Golo", msg);
                    DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog(msg);
                JSONObject jsonObject = new JSONObject(responseSB.toString());
                // A missing "code" field reads as 0 and is treated as success.
                int returnCode = jsonObject.optInt("code", 0);
                // "data" is parsed for every reply, so a failure reply without that field throws
                // and is reported through the catch block instead of the returnCode branch.
                JSONObject dataObj = new JSONObject(jsonObject.optString("data"));
                String reportUid = dataObj.optString("report_uid");
                String msgStr = jsonObject.optString("msg");
                if (returnCode == 0) {
                    // Dropping the queued 768 message keeps it from firing after a successful
                    // upload.
                    if (SessionState.messageHandler.hasMessages(768)) {
                        SessionState.messageHandler.removeMessages(768);
                    }
                    msg = "上传体检报告成功";
                        Log.d("Golo", msg);
                        DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog(msg);
                    DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagSuccess(reportUid);
                } else {
                    msg = "上传体检报告失败," + msgStr;
                        Log.d("Golo", msg);
                        DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagStatus(17,msg);
                        DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog(msg);
                }
                // This runs for both code 0 and other codes, once a 200 reply has parsed.
                DiagnoseSDK.getInstance().stopDiagnose();
            }
        } catch (Exception e) {
            // The catch path also calls stopDiagnose, so a thrown error ends the session just as a
            // parsed reply does.
            e.printStackTrace();
            if (SessionState.messageHandler.hasMessages(768)) {
                SessionState.messageHandler.removeMessages(768);
            }
            String msg = "上传体检报告失败," + e.getMessage();
                Log.d("Golo", msg);
                DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagStatus(17,msg);
                DiagnoseSDK.getInstance().getDiagnoseCallBack().onDiagLog(msg);
				DiagnoseSDK.getInstance().stopDiagnose();
        } finally {
            // The connection is non-null once openConnection has run, so it is released on success
            // and on error alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
