/*
 * Bundles a list of items, a RequestConfig, an ad loader object and a ContentResolver into one
 * value with final fields and no behavior. The list reference is stored without copying.
 */
package app.data;

import android.content.ContentResolver;

import com.google.android.gms.internal.ads.no;

import java.util.ArrayList;
import java.util.List;

public final class AdRequestParams {
    public final RequestConfig config;
    public final no adLoader;
    public final ContentResolver resolver;
    public final List items;

    public AdRequestParams(ArrayList items, RequestConfig config, no adLoader, ContentResolver contentResolver) {
        this.config = config;
        this.adLoader = adLoader;
        this.resolver = contentResolver;
        this.items = items;
    }
}
