// Stand-in for the Truecaller SDK (com.truecaller.android.sdk) TrueProfile: a Truecaller user's profile (no member is used).
package com.truecaller.android.sdk.common.models;

public class TrueProfile {
}
