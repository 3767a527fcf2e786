/*
 * Handles the server reply to a request for an app package download link. A successful reply is
 * parsed as a JSON envelope with data, nonce and signature fields, which PayloadDecryptor turns
 * into plain JSON. The link in that JSON is passed to the activity's downloadApk. A transport
 * error is sent to ErrorReporter as its code, tagged "Network" with the fixed endpoint.
 */
package app.callbacks2;

import android.content.Context;

import com.talvomex.APKDownloadActivity;
import com.talvomex.utils.ErrorReporter;
import crypto.PayloadDecryptor;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import network.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApkDownloadCallback implements ResponseListener, ErrorListener {
    public final APKDownloadActivity activity;
    /**
     * Passed with every report, so failures from either path are filed under the same endpoint.
     */
    private static final String DOWNLOAD_URL = "https://www.datingapp.example/app-download";


    public ApkDownloadCallback(APKDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        APKDownloadActivity a = activity;
        // The cast sits outside every try block, so a non-String response throws out of the
        // callback.
        String raw = (String) response;

        try {
            a.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception ignored) {}

        String plain;
        // A malformed or undecryptable envelope is reported and no download starts.
        try {
            JSONObject envelope = new JSONObject(raw);
            String data = envelope.getString("data");
            String nonce = envelope.getString("nonce");
            String signature = envelope.getString("signature");
            plain = PayloadDecryptor.decrypt(data, nonce, signature);
        } catch (Exception ex) {
            // String.valueOf turns a null exception message into the text "null" instead of
            // failing.
            new ErrorReporter(a, 0).report(String.valueOf(ex.getMessage()), DOWNLOAD_URL, "Network");
            return;
        }

        try {
            // If the decrypted JSON lacks download_link, the JSONException is swallowed and
            // neither a download nor a report happens.
            String downloadLink = new JSONObject(plain).getString("download_link");
            a.downloadApk(downloadLink);
        } catch (JSONException ignored) {}
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
        APKDownloadActivity a = activity;
        final int closeAfter = APKDownloadActivity.defaultCode;

        ErrorInfo err = error.a;
        // Errors without an ErrorInfo are dropped without a report.
        if (err != null) {
            int code = err.a;
            ErrorReporter reporter = new ErrorReporter(a, 0);
            reporter.report(String.valueOf(code), DOWNLOAD_URL, "Network");
        }
    }
}
