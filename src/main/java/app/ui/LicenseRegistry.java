/*
 * Holds process-wide statics: a loaded flag that starts false, one shared LocalizationUtils, and a
 * pending list that starts empty.
 */
package app.ui;

import java.util.ArrayList;

public abstract class LicenseRegistry {

    public static boolean loaded;
    public static final LocalizationUtils strings = new LocalizationUtils();
    public static final ArrayList pending = new ArrayList();
}
