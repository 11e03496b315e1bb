// Stand-in for Play services' internal sign-in response (not public API): its result and the resolved account
// that TaskRunner's sign-in branch (3) reads.
package signin;

import connection.ConnectionStatus;

public final class SignInResponse {
    public ConnectionStatus result;
    public com.google.android.gms.common.internal.ResolveAccountResponse resolveResponse;
}
