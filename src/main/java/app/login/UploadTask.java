/*
 * Immutable record of one upload request, which LogUploader keeps as its pending task and later
 * passes back to upload in field order.
 */
package app.login;

public final class UploadTask {
    public final String filePath;
    public final boolean compress;
    public final String fileName;
    public final String requestId;

    public UploadTask(String filePath, boolean compress, String fileName, String requestId) {
        this.filePath = filePath;
        this.compress = compress;
        this.fileName = fileName;
        this.requestId = requestId;
    }
}
