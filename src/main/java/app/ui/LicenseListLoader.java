package app.ui;

import config.Constants;
import unnamed.CookieStore;

import java.util.List;

/**
 * Publishes the given list, then the cached entries for the d part of Constants.url, then a fixed
 * localized message.
 */
public final class LicenseListLoader extends k8.i_2 implements q8.e_2 {
    
    public final List licenses;
    
    public final CookieStore licenseLookup;
    
    public final i0.c1_2 appsState;
    
    public final i0.c1_2 licensesState;
    
    public final i0.c1_2 errorState;

    public LicenseListLoader(List licenses, CookieStore licenseLookup, i0.c1_2 appsState, i0.c1_2 licensesState, i0.c1_2 errorState, i8.d_2 continuation) {
        super(2, continuation);

        this.licenses = licenses;
        this.licenseLookup = licenseLookup;
        this.appsState = appsState;
        this.licensesState = licensesState;
        this.errorState = errorState;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((LicenseListLoader) k((z8.v_2) coroutineScope, (i8.d_2) continuation)).n(e8.k_2.a);
    }

    @Override
    public final i8.d_2 k(Object value, i8.d_2 continuation) {
        return new LicenseListLoader(licenses, licenseLookup, appsState, licensesState, errorState, continuation);
    }

    @Override
    public final Object n(Object array) {
        j8.a_2 coroutineSingletons = j8.a_2.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(array);
        // appsState is set before any lookup, so it updates even if a later step throws.
        appsState.setValue(licenses);

        List cookies;

        String url = Constants.url;

        licenseLookup.getClass();

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "url");

        h9.r_2 parsed = null;

        // An unparsable URL leaves parsed null and falls through to f8.s_2.m.
        try {
            h9.q_2 builder = new h9.q_2();

            builder.d(null, url);
            parsed = builder.a();
        } catch (IllegalArgumentException e) {
            // not a valid URL, no cookies are looked up
        }

        if ((parsed != null) && (parsed.d != null)) {
            // The entries come from the static CookieStore.cache, and licenseLookup is not read
            // beyond getClass().
            List list = (List) CookieStore.cache.get(parsed.d);
            if (list != null) {
                cookies = kotlin.collections.CollectionsKt.toList(list);
            } else {
                cookies = null;
            }

            // A missing cache entry, like a missing d, ends at f8.s_2.m.
            if (cookies == null) {
                cookies = f8.s_2.m;
            }
        } else {
            cookies = f8.s_2.m;
        }

        licensesState.setValue(cookies);

        String text = Strings.text;
        // This is set on every run, whatever the size of the cookie list.
        errorState.setValue(LocalizationUtils.localize("multiple_unclaimed_licenses_found", null, 6));

        return e8.k_2.a;
    }
}
