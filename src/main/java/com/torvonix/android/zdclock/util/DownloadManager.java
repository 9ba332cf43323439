/*
 * Downloads a URL to a local file on an AsyncTask and reports to a DownloadListener through a
 * Handler, so callbacks run on the thread whose Looper the Handler was built with. download stores
 * the listener and executes the task with URL, directory and file name; doInBackground opens the
 * connection via HttpDownloader and posts the content length, then saveFile copies the stream
 * while posting the running byte count and finally posts the saved path. Exceptions become a
 * failed or a cancelled message, depending on whether cancel disconnected the connection.
 */
package com.torvonix.android.zdclock.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager extends AsyncTask<String, Void, Void> {

    private static final int WHAT_START = 0;
    private static final int WHAT_DOWNLOAD = 1;
    private static final int WHAT_FINISH = 2;
    private static final int WHAT_FAILED = 3;
    private static final int WHAT_CANCEL = 4;
    /**
     * Set only after the stream has been fully copied and both streams closed.
     */
    private boolean isFinish = false;

    private DownloadListener mListener;
	private HttpDownloader mDownloader;

    /**
     * Every message is dropped while no listener is set; each message type maps to one listener
     * callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (mListener != null) {
                switch(msg.what) {
                case WHAT_DOWNLOAD:
                    mListener.onDownloading(msg.arg1);
                    break;
                case WHAT_FINISH:
                    mListener.onDownloadFinish(msg.obj.toString());
                    break;
                case WHAT_FAILED:
                    mListener.onDownloadFailed((Exception) msg.obj);
                    break;
                case WHAT_START:

                    // The start message carries the length boxed as a Long, so it is read back
                    // through its string form.
                    mListener.onStartDownload(Long.valueOf(msg.obj.toString()));

                    break;
                case WHAT_CANCEL:

                    mListener.onCanceled();

                    break;
                }
            }

        }
    };

    private DownloadManager() {
    }

    /**
     * Gives a new instance each time; an AsyncTask executes only once, so each download needs its
     * own.
     */
    public static DownloadManager getInstance() {
        return new DownloadManager();
    }

    @Override
    protected Void doInBackground(String ...args) {
        try {
            mDownloader = new HttpDownloader();
            InputStream in = mDownloader.downloadFile(args[0]);

            if (mListener != null) {
                Message msg = mHandler.obtainMessage(WHAT_START);
                // When the connection failed the length is still 0 and this start message is sent
                // anyway; saveFile then reports the failure.
                msg.obj = mDownloader.getContentLength();
                mHandler.sendMessage(msg);
            }

            saveFile(args[1], args[2], in);

        } catch (Exception e) {
            Message msg;

            // When cancel has disconnected the connection, the flag it set turns the resulting
            // exception into a cancel message instead of a failure.
            if (mDownloader.isCanceled()) {
                msg = mHandler.obtainMessage(WHAT_CANCEL);
            } else {
                msg = mHandler.obtainMessage(WHAT_FAILED);
                msg.obj = e;
            }

            mHandler.sendMessage(msg);

            Logger.e("DownloadManager", e);
        }
        return null;
    }

    public void cancel() {
        if (mDownloader != null) {
            mDownloader.disconnect();

            // Pending progress and finish messages are dropped so the listener does not see them
            // after the cancel.
            mHandler.removeMessages(WHAT_DOWNLOAD);
            mHandler.removeMessages(WHAT_FINISH);
            mHandler.sendEmptyMessage(WHAT_CANCEL);
        }
    }

    public void download(String requestUrl, String localDir, String saveFileName, DownloadListener listener) {
        mListener = listener;
        // Arguments go in the order doInBackground reads them: URL, directory, file name.
        execute(requestUrl, localDir, saveFileName);
    }

    private void saveFile(String localDir, String saveFileName, InputStream in) throws Exception {
        // A null stream means downloadFile hit an IOException; it is reported as a failure
        // carrying a NullPointerException.
        if (in == null) {
            if (mListener != null) {
                Message msg = mHandler.obtainMessage(WHAT_FAILED);
                msg.obj = new NullPointerException();
                mHandler.sendMessage(msg);
            }
        } else {
            File file = new File(localDir, saveFileName);
            FileOutputStream oFile = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int readLength = 0;
            int totalSaved = 0;

            try {
                while ((readLength = in.read(buf)) >= 0) {
                    oFile.write(buf, 0, readLength);

                    // Progress is the running total in bytes, sent as an int in arg1 after each
                    // chunk of up to 1024 bytes.
                    totalSaved += readLength;

                    Message msg = mHandler.obtainMessage(WHAT_DOWNLOAD);
                    msg.arg1 = totalSaved;
                    mHandler.sendMessage(msg);
                }
            } finally {
                // Both streams are closed even when a read or write throws, before the exception
                // reaches doInBackground.
                oFile.close();
                in.close();
            }
            isFinish = true;
            Message msg = mHandler.obtainMessage(WHAT_FINISH);
            msg.obj = file.getAbsolutePath();

            mHandler.sendMessage(msg);
        }
    }

    public boolean isFinished() {
        return isFinish;
    }

    private static class HttpDownloader {
        private HttpURLConnection conn;
        private long contentLength;
        private boolean isCanceled;

        public InputStream downloadFile(String requestUrl) {
            URL url = null;
            InputStream in = null;
            try {
                url = new URL(requestUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10000);
                conn.connect();
                in = conn.getInputStream();

                // getContentLength gives -1 when the server sends no length.
                contentLength = conn.getContentLength();

            } catch (IOException e) {
                Log.v("downLoadFile", e.getMessage());
            }
            return in;
        }

        public long getContentLength() {
            return contentLength;
        }

        public void disconnect() {
            if (conn != null) {
                conn.disconnect();
                // isCanceled becomes true only when there was a connection to disconnect.
                isCanceled = true;
            }
        }

        public boolean isCanceled() {
            return isCanceled;
        }
    }

    public void setDownloadListener(DownloadListener listener) {
        mListener = listener;
    }

    public interface DownloadListener {
        void onStartDownload(long total);
        void onDownloading(long saved);
        void onDownloadFinish(String uri);
        void onDownloadFailed(Exception e);
        void onCanceled();
    }
}
