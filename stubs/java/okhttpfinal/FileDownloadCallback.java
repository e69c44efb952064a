// Stand-in for the okhttpfinal library (unserved): download callbacks, all run on the main thread.
package okhttpfinal;

public class FileDownloadCallback {
    public void onStart() {
    }

    /** progress is 0..100, networkSpeed in bytes per second. */
    public void onProgress(int progress, long networkSpeed) {
    }

    public void onFailure() {
    }

    public void onDone() {
    }
}
