/*
 * Immutable value for one display mode: a numeric id, a resolution text such as "1080x2400" and a
 * refresh rate in Hz. equals, hashCode and toString all use the three fields.
 */
package app.ui;

public final class DisplayMode {
    public final int id;
    public final String resolution;
    public final float refreshRate;

    public DisplayMode(int id, String resolution, float refreshRate) {
        // A null resolution throws here, so resolution is never null afterwards.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(resolution, "resolution");
        this.id = id;
        this.resolution = resolution;
        this.refreshRate = refreshRate;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DisplayMode)) {
            return false;
        }
        DisplayMode other = (DisplayMode) o;
        if (this.id != other.id) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(resolution, other.resolution)) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==. This
        // matches Float.hashCode, so equal modes hash alike.
        return Float.compare(refreshRate, other.refreshRate) == 0;
    }

    @Override
    public final int hashCode() {
        int i = Integer.hashCode(id) * 31;
        int i1 = (resolution.hashCode() + i) * 31;
        // hash = (31*id + resolution.hashCode())*31 + Float.hashCode(refreshRate); for example, id
        // 1 contributes 31 before resolution is added.
        return Float.hashCode(refreshRate) + i1;
    }

    @Override
    public final String toString() {
        return new StringBuilder("DisplayMode(id=").append(id).append(", resolution=").append(resolution)
                .append(", refreshRate=").append(refreshRate).append(')').toString();
    }
}
