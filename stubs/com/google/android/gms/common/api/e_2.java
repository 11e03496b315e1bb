// Stand-in for Play services' API client under its shrunk name: the calls on it are those of the public Api.Client.
package com.google.android.gms.common.api;

public interface e_2 extends Api.Client {
}
