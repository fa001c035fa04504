// Stand-in for Google Play services' GoogleApiClient: LoginActivity only declares an unused
// field of this type, so the stand-in is the type alone.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
