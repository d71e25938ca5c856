package app.ui;

public final class TitleAndSubtitle {
    public String title = "";
    public String subtitle = "";

    public final String getTitle() {
        return this.title;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    /**
     * Both fields start empty. Each setter checks the value with checkNotNullParameter before storing it.
     */
    public final void setTitle(String newTitle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newTitle, "<set-?>");
        this.title = newTitle;
    }

    public final void setSubtitle(String newSubtitle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newSubtitle, "<set-?>");
        this.subtitle = newSubtitle;
    }
}
