package androidx.compose.runtime;

/**
 * Reaches the two frame clocks of DefaultMonotonicFrameClock, which runtime keeps private to its file:
 * the Choreographer's, and the fallback where the SDK is a stub without a main Looper.
 */
public final class FrameClockAccess {
    private FrameClockAccess() {
    }

    public static MonotonicFrameClock choreographerClock() {
        return DefaultChoreographerFrameClock.INSTANCE;
    }

    public static MonotonicFrameClock fallbackClock() {
        return SdkStubsFallbackFrameClock.INSTANCE;
    }
}
