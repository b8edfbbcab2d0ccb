/*
 * Issues an asynchronous GET to Constant.BASE_URL plus a path and hands the UTF-8 response body to
 * the ImageActivity it was built with. Which activity method receives the body depends on
 * requestNumber, and only 1 (setRecentResponse) is handled. A progress dialog can be shown while
 * the request runs. A failure re-issues the same request until Total_Count reaches three, and then
 * the dialog is dismissed. dissmissDialog drops the dialog reference once it has been closed.
 */
package com.weltarix.wwephotosuit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.view.LayoutInflater;

import com.weltarix.wwephotosuit.activity.ImageActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class WEBAPIHelper {
    LayoutInflater layoutInflater;
    private AsyncHttpClient client = new AsyncHttpClient();
    ImageActivity startScreenActivity;
    Activity activity;
    /**
     * Failure count shared by a request and all its retries, because each retry runs on this same
     * helper instance.
     */
    int Total_Count = 0;
    ProgressDialog progressDlg;
    int requestNumber;
    boolean loadingMessage = false;


    public WEBAPIHelper(int requestNumber, ImageActivity startScreenActivity, boolean message) {
        this.requestNumber = requestNumber;
        this.startScreenActivity = startScreenActivity;
        loadingMessage = message;
        activity = startScreenActivity;
        progressDlg = new ProgressDialog(activity);
    }

    public void callRequestGet(String url) {
        // Sets a 60-second timeout for the request and for every retry issued from it.
        client.setTimeout(60 * 1000);
        // Only spaces are percent-encoded, so "more app.php" becomes "more%20app.php". Other
        // special characters pass through unchanged.
        client.get(Constant.BASE_URL + url.replace(" ", "%20"), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                if (loadingMessage) {
                    progressDlg.setMessage("Please Wait");
                    progressDlg.show();
                }
            }

            @Override
            public void onCancel() {
                dissmissDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Any requestNumber other than 1 ignores the body and only dismisses the
                    // dialog.
                    switch (requestNumber) {
                        case 1:
                            startScreenActivity.setRecentResponse(new String(responseBody, "UTF-8"));
                            break;

                    }
                } catch (Exception e) {
                    Log.d("API", e.toString());
                } finally {
                    // Runs even when decoding or the callback throws, so the dialog never stays on
                    // screen after a response.
                    dissmissDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // retry a limited number of times before giving up
                if (Total_Count < 3) {
                    // Failures seen at counts 0, 1 and 2 each retry. The fourth failure finds the
                    // count at 3 and ends the sequence, so a request is tried at most four times.
                    Total_Count++;
                    callRequestGet(url);
                } else {
                    dissmissDialog();
                }
            }
        });
    }

    public void dissmissDialog() {
        try {
            if (progressDlg != null) {
                if (progressDlg.isShowing())
                    progressDlg.dismiss();

                // The reference is cleared so that later calls to this method do nothing.
                progressDlg = null;
            }
        } catch (Exception e) {
            // dismiss can throw when the owning window is already gone, so the reference is
            // cleared on that path as well.
            progressDlg = null;
        }
    }
}
