package app.callbacks2;

import android.content.Context;

import com.talvomex.APKDownloadActivity;
import com.talvomex.utils.ErrorReporter;
import crypto.PayloadDecryptor;
import m4.h_2;
import m4.l_2;
import m4.m_2;
import m4.n_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Success and error callback for the APK download request.
 */
public final class ApkDownloadCallback implements m_2, l_2 {
    public final APKDownloadActivity activity;


    public ApkDownloadCallback(APKDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void g(Object response) {
        APKDownloadActivity a = activity;
        String raw = (String) response;

        try {
            a.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception ignored) {}

        String plain;
        // A malformed or undecryptable envelope turns into an empty object, so the lookup below
        // throws JSONException and no download starts.
        try {
            JSONObject envelope = new JSONObject(raw);
            String data = envelope.getString("data");
            String nonce = envelope.getString("nonce");
            String signature = envelope.getString("signature");
            plain = PayloadDecryptor.decrypt(data, nonce, signature);
        } catch (Exception ex) {
            plain = new JSONObject().toString();
        }

        try {
            String downloadLink = new JSONObject(plain).getString("download_link");
            a.downloadApk(downloadLink);
        } catch (JSONException ignored) {}
    }

    @Override
    public void e(n_2 error) {
        APKDownloadActivity a = activity;
        final int closeAfter = APKDownloadActivity.defaultCode;

        h_2 err = error.a;
        if (err != null) {
            int code = err.a;
            ErrorReporter reporter = new ErrorReporter(a, 0);
            reporter.report(String.valueOf(code), "https://www.datingapp.example/app-download", "Network");
        }
    }
}
