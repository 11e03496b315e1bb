// Stand-in for Play services' internal sign-in coordinator (not public API): the fields TaskRunner's
// sign-in branch (3) reads.
package apiinternal;

import apiclient.ServiceConnector;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

import java.util.Set;

public class SignInCoordinator {
    public ServiceConnector connector;
    public Api.Client signInClient;
    public Set<Scope> scopes;
}
