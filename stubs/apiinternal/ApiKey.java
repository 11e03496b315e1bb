// Stand-in for Play services' internal key of an API in its GoogleApiManager client map (not public API).
package apiinternal;

public final class ApiKey {
}
