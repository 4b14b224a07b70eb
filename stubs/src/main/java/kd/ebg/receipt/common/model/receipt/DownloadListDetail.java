/*
 * Stand-in for the receipt host framework: one receipt file of a task's list.
 */
package kd.ebg.receipt.common.model.receipt;

public class DownloadListDetail {

    private String fileName;
    private String fileLink;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileLink() {
        return fileLink;
    }

    public void setFileLink(String fileLink) {
        this.fileLink = fileLink;
    }
}
