/*
 * Models a gallery listing: a status string plus a list of items, each with a description, its
 * gallery id, its own id, a link and pixel dimensions. The Gson annotations map snake_case keys
 * such as gallery_id and picture_width onto camelCase fields. If Gson is set to honour @Expose,
 * only annotated fields are read or written. Both classes are Serializable, so instances can be
 * passed through Java serialization.
 */
package pl.telririx.letsfintechgo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GalleryItems implements Serializable {

    public static class GalleryItem implements Serializable {
        @Expose
        private String description;

        @Expose
        @SerializedName("gallery_id")
        private String galleryId;

        @Expose
        private String id;

        @Expose
        private String link;

        /**
         * The dimensions are primitive ints, so a missing key leaves them at 0 rather than null.
         */
        @Expose
        @SerializedName("picture_height")
        private int pictureHeight;

        @Expose
        @SerializedName("picture_width")
        private int pictureWidth;

        public String getDescription() {
            return description;
        }

        public String getGalleryId() {
            return galleryId;
        }

        public String getId() {
            return id;
        }

        public String getLink() {
            return link;
        }

        public int getPictureHeight() {
            return pictureHeight;
        }

        public int getPictureWidth() {
            return pictureWidth;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setGalleryId(String galleryId) {
            this.galleryId = galleryId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setPictureHeight(int pictureHeight) {
            this.pictureHeight = pictureHeight;
        }

        public void setPictureWidth(int pictureWidth) {
            this.pictureWidth = pictureWidth;
        }
    }

    @Expose
    private String status;

    @Expose
    private List<GalleryItem> data;

    /**
     * The list starts empty, so a newly built object never returns null from getData. Gson uses a
     * no-argument constructor when one exists, so a reply without a data key keeps this empty
     * list.
     */
    public GalleryItems() {
        this.data = new ArrayList<>();
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<GalleryItem> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Keeps the caller's list reference as given, including null.
     */
    public void setData(List<GalleryItem> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
