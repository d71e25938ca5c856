package app.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.core.Constants;
import http.CookieStore;
import okhttp3.HttpUrl;

import java.util.List;

/**
 * Publishes the given list, then the cookies stored for the host of the licence server
 * (Constants.BASE_URL), then a fixed localized message.
 */
public final class LicenseListLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    
    public final List licenses;
    
    public final CookieStore licenseLookup;
    
    public final MutableState appsState;
    
    public final MutableState licensesState;
    
    public final MutableState errorState;

    public LicenseListLoader(List licenses, CookieStore licenseLookup, MutableState appsState, MutableState licensesState, MutableState errorState, Continuation continuation) {
        super(2, continuation);

        this.licenses = licenses;
        this.licenseLookup = licenseLookup;
        this.appsState = appsState;
        this.licensesState = licensesState;
        this.errorState = errorState;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((LicenseListLoader) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LicenseListLoader(licenses, licenseLookup, appsState, licensesState, errorState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object array) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(array);
        // appsState is set before any lookup, so it updates even if a later step throws.
        appsState.setValue(licenses);

        List cookies;

        String url = Constants.getBASE_URL();

        licenseLookup.getClass();

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "url");

        HttpUrl parsed = null;

        // An unparsable URL leaves parsed null and falls through to the empty list.
        try {
            parsed = HttpUrl.parse(url);
        } catch (IllegalArgumentException e) {
            // not a valid URL, no cookies are looked up
        }

        if ((parsed != null) && (parsed.host() != null)) {
            // The entries come from the static CookieStore.store, and licenseLookup is not read
            // beyond getClass().
            List list = (List) CookieStore.store.get(parsed.host());
            if (list != null) {
                cookies = kotlin.collections.CollectionsKt.toList(list);
            } else {
                cookies = null;
            }

            // A missing store entry, like a missing host, ends at the empty list.
            if (cookies == null) {
                cookies = kotlin.collections.CollectionsKt.emptyList();
            }
        } else {
            cookies = kotlin.collections.CollectionsKt.emptyList();
        }

        licensesState.setValue(cookies);

        // This is set on every run, whatever the size of the cookie list.
        errorState.setValue(LocalizationUtils.localize("multiple_unclaimed_licenses_found", null));

        return Unit.INSTANCE;
    }
}
