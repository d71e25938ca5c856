package app.ui;

import java.util.ArrayList;
import java.util.Iterator;

import app.config.Constants;
import unnamed.CookieStore;

/**
 * Fetches one wiki page and follows at most one "[Refer to]" reference. It then drops
 * "Application:" lines and publishes the text and a loaded flag.
 */
public final class WikiFetchJob extends k8.i_2 implements q8.e_2 {
    public final String fileName;
    public final i0.c1_2 text;
    public final i0.c1_2 loaded;

    public WikiFetchJob(String fileName2, i0.c1_2 text2, i0.c1_2 loaded2, i8.d_2 c) {
        super(2, c);
        this.fileName = fileName2;
        this.text = text2;
        this.loaded = loaded2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((WikiFetchJob) k((z8.v_2) p1, (i8.d_2) p2))
            .n(e8.k_2.a);
    }

    @Override
    public final i8.d_2 k(Object value, i8.d_2 p2) {
        return new WikiFetchJob(this.fileName, this.text, this.loaded, p2);
    }

    @Override
    public final Object n(Object result) {
        j8.a_2 state = j8.a_2.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        
        try {
            CookieStore cookieStore = new CookieStore();
            cookieStore.userAgent = Constants.userAgent;
            
            h9.a0_2 response = CookieStore.request(cookieStore, "https://downloads.example/wiki/glfg/" + this.fileName);
            
            // Only status 200 counts; any other response leaves text and loaded unchanged.
            if (response.k() && response.p == 200) {
                h9.c0_2 body = response.s;
                String rawText;
                if (body == null || (rawText = body.t()) == null) {
                    rawText = "";
                }
                
                // A page may only point to another page; follow the reference from its first line
                if (y8.k_2.Y0(rawText, "[Refer to]")) {
                    h9.a0_2 referResponse = CookieStore.request(cookieStore,
                            "https://downloads.example/wiki/glfg/" + WikiHelper.referTarget((String) y8.k_2.m1(rawText).get(0)));
                    
                    // If the referred request fails, the original page text, reference line
                    // included, is kept.
                    if (referResponse.k()) {
                        h9.c0_2 referBody = referResponse.s;
                        if (referBody != null) {
                            rawText = referBody.t();
                            if (rawText == null) {
                                rawText = "";
                            }
                        } else {
                            rawText = "";
                        }
                    }
                }
                
                Iterator iterator = y8.k_2.m1(rawText).iterator();
                String processedText = "";
                
                while (iterator.hasNext()) {
                    String line = (String) iterator.next();
                    if (!y8.k_2.A1(line, "Application:", false)) {
                        // Every kept line gets "\n" appended, so published text always ends with a
                        // newline.
                        processedText = processedText + line + "\n";
                    }
                }
                
                // The test is on the raw text, not the filtered one. A page holding only
                // "Application:" lines still publishes empty text and sets loaded.
                if (!kotlin.jvm.internal.Intrinsics.areEqual(rawText, "")) {
                    i0.c1_2 text = this.text;
                    ArrayList entries = WikiHelper.entries;
                    text.setValue(processedText);
                    this.loaded.setValue(Boolean.TRUE);
                }
            }
        } catch (Exception e) {
        }
        
        return e8.k_2.a;
    }
}
