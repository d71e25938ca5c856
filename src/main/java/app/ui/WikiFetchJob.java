/*
 * Fetches a wiki page as text from the downloads host under /wiki/glfg/ and follows one "[Refer
 * to]" reference to another page. It drops lines starting with "Application:" and then publishes
 * the text and a loaded flag. OkHttp's execute blocks the dispatcher's thread, and on Android a
 * main-thread caller gets NetworkOnMainThreadException. Any exception is logged and swallowed,
 * leaving both states unchanged.
 */
package app.ui;

import androidx.compose.runtime.MutableState;

import java.util.Iterator;
import java.util.List;

import app.core.Constants;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class WikiFetchJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Appended to the base URL as is.
     */
    public final String fileName;
    public final MutableState text;
    /**
     * Set to TRUE only in the same step that sets text.
     */
    public final MutableState loaded;

    public WikiFetchJob(String fileName, MutableState text, MutableState loaded, Continuation<?> c) {
        super(2, (Continuation<Object>) c);
        this.fileName = fileName;
        this.text = text;
        this.loaded = loaded;
    }

    @Override
    public final Object invoke(CoroutineScope p1, Continuation<? super Unit> p2) {
        return ((WikiFetchJob) (Object) create(p1, p2))
            .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> p2) {
        return (Continuation) new WikiFetchJob(this.fileName, this.text, this.loaded, p2);
    }

    /** GET [url]; the response, which the caller closes. */
    private static Response request(OkHttpClient client, String url) throws java.io.IOException {
        // execute() blocks until the response arrives; here every caller closes it with
        // try-with-resources.
        return client.newCall(new Request.Builder().url(url).build()).execute();
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        
        try {
            // A new client is built on every run.
            OkHttpClient client = new OkHttpClient();
            String base = Constants.getDownloadsHost() + "/wiki/glfg/";
            
            try (Response response = request(client, base + this.fileName)) {
                // isSuccessful already means 200-299; requiring exactly 200 means, e.g., a 204 or
                // 206 leaves both states untouched.
                if (response.isSuccessful() && response.code() == 200) {
                    ResponseBody body = response.body();
                    String rawText;
                    if (body == null || (rawText = body.string()) == null) {
                        rawText = "";
                    }
                
                    // A page may only point to another page; follow the reference from the line
                    // that holds it
                    if (kotlin.text.StringsKt.contains(rawText, "[Refer to]", false)) {
                        String referLine = "";
                        // Only the first line holding the marker is used.
                        for (String line : kotlin.text.StringsKt.lines(rawText)) {
                            if (kotlin.text.StringsKt.contains(line, "[Refer to]", false)) {
                                referLine = line;
                                break;
                            }
                        }
                        // One level only: a marker in the referred page is not followed. If this
                        // request is not successful, rawText keeps the original page, marker line
                        // included.
                        try (Response referResponse = request(client, base + referTarget(referLine))) {
                            if (referResponse.isSuccessful()) {
                                ResponseBody referBody = referResponse.body();
                                if (referBody != null) {
                                    rawText = referBody.string();
                                    if (rawText == null) {
                                        rawText = "";
                                    }
                                } else {
                                    rawText = "";
                                }
                            }
                        }
                    }

                    // Example: "Application: X\nBody" becomes "Body\n". Each kept line gets a
                    // trailing newline, so a non-empty result ends in "\n".
                    Iterator iterator = kotlin.text.StringsKt.lines(rawText).iterator();
                    String processedText = "";
                
                    while (iterator.hasNext()) {
                        String line = (String) iterator.next();
                        // The test is case-sensitive and does not trim, so "  Application:" is
                        // kept.
                        if (!kotlin.text.StringsKt.startsWith(line, "Application:", false)) {
                            processedText = processedText + line + "\n";
                        }
                    }
                
                    // The check uses rawText, not processedText, so a page made only of
                    // "Application:" lines still publishes an empty text with loaded TRUE.
                    if (!kotlin.jvm.internal.Intrinsics.areEqual(rawText, "")) {
                        this.text.setValue(processedText);
                        this.loaded.setValue(Boolean.TRUE);
                    }
                }
            }
        } catch (Exception e) {
            // Network and read failures end here, with the file name in the log.
            LocalizationUtils.log("wiki page " + this.fileName + " not fetched: " + e);
        }
        
        return Unit.INSTANCE;
    }

    /** The page named after "[Refer to]" in [line], trimmed. */
    static String referTarget(String line) {
        // The third argument is returned when the marker is absent, so such a line yields itself,
        // trimmed. Example: "See [Refer to]  Setup.txt " gives "Setup.txt".
        return kotlin.text.StringsKt.trim((CharSequence) kotlin.text.StringsKt.substringAfter(line, "[Refer to]", line)).toString();
    }
}
