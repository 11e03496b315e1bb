/*
 * Abstract receiver for either a QueryInfo result or an error message.
 */
package ads.query;

import com.google.android.gms.ads.query.QueryInfo;

public abstract class QueryInfoCallback {
    public abstract void onQueryInfo(QueryInfo queryInfo);

    public abstract void reportError(String message);
}
