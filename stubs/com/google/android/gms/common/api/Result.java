// Stand-in for Play services' com.google.android.gms.common.api.Result (used as a type only).
package com.google.android.gms.common.api;

public interface Result {
}
