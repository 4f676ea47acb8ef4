/*
 * Opens the store page named by the Market243716_sublink resource, choosing the store through
 * FeatureCheck and handing openUrlWithFallback a primary uri and a fallback uri.
 */
package com.galvodex.com;

import android.content.Context;
import android.widget.Toast;

public class Market243716 {
    public void runIntent(Context context) {
        Context appContext = context.getApplicationContext();
        String sublink = appContext.getResources().getString(R.string.Market243716_sublink);
        if (FeatureCheck.isAmazon()) {
            String id = FeatureCheck.amazonId(sublink);
            // An empty id shows a toast and opens nothing.
            if (id.length() > 0) {
                FeatureCheck.openUrlWithFallback(context, "amzn://apps/" + id, "http://www.amazon.com/gp/mas/dl/" + id);
            } else {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        } else if (FeatureCheck.hasAltStore()) {
            String uri = FeatureCheck.altStoreId(context, sublink);
            // The same uri serves as primary and fallback; null or empty opens nothing silently.
            if (uri != null && !uri.equals(""))
                FeatureCheck.openUrlWithFallback(context, uri, uri);
        } else {
            // The web fallback depends on the prefix: "details?" and "developer?" go under
            // store/apps/ over http, "dev?" under store/apps/ over https, anything else straight
            // under store/.
            FeatureCheck.openUrlWithFallback(context, "market://" + sublink,
                    (sublink.startsWith("details?") || sublink.startsWith("developer?")) ?
                            "http://play.google.com/store/apps/" + sublink :
                            (sublink.startsWith("dev?")) ? "https://play.google.com/store/apps/" + sublink : "http://play.google.com/store/" + sublink
            );
        }
    }

}
