/*
 * Holds the reply to a create-target request: a status string plus a nested object carrying one
 * target identifier, filled through setters and read through getters, with no checks.
 */
package pl.telririx.letsfintechgo.models;

public class CreateTargetResult {

    public static class DataObject {
        String targetId;

        /**
         * The accessors are named for id, but the field is targetId, so a field-based mapper such
         * as Gson matches the key targetId.
         */
        public String getId() {
            return targetId;
        }

        public void setId(String targetId) {
            this.targetId = targetId;
        }
    }

    private DataObject data;
    private String status;

    public DataObject getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(DataObject data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
