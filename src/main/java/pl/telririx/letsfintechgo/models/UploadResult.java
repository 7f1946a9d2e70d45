/*
 * Holds the status string from an upload reply.
 */
package pl.telririx.letsfintechgo.models;

public class UploadResult {

    String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
