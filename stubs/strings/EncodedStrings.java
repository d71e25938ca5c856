// Stand-in for the app's hidden-string decoder. By this project's rule it decodes nothing:
// each hidden text shows as a marker made from its id.
package strings;

public final class EncodedStrings {
    private EncodedStrings() {
    }

    public static String lookupString(long id) {
        return "[" + id + "]";
    }
}
