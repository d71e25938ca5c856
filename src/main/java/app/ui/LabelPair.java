/*
 * Mutable holder of two strings, both starting empty.
 */
package app.ui;

public final class LabelPair {
    public String first;
    public String second;

    public LabelPair() {
        this.first = "";
        this.second = "";
    }
}
