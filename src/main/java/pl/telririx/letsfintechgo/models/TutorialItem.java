/*
 * Immutable pair of a title and a label, both set once in the constructor and only read
 * afterwards.
 */
package pl.telririx.letsfintechgo.models;

public class TutorialItem {

    private final String title;
    private final String label;

    public TutorialItem(String title, String label) {
        this.title = title;
        this.label = label;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }
}
