#!/bin/bash
# aapt alone on src/main/res + the AAR res of a build dir (default: any /tmp/build-*/aar-res)
AR=${AR:-$(ls -d /tmp/build-*/aar-res | head -1)}
O=/tmp/res-check; rm -rf $O; mkdir -p $O/r
S=""; for d in $AR/*/res; do S="$S -S $d"; done
aapt package -f -m --auto-add-overlay --no-version-vectors -J $O/r -M /work/main/src/main/AndroidManifest.xml -S /work/main/src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages com.appsflyer:com.facebook:com.razorpay:androidx.appcompat -F $O/app.ap_ 2>&1 | grep -v '^\s*$' | head -${N:-40}
