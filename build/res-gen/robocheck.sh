#!/bin/bash
# Packages the res (same aapt call as the pom) into $B/app.ap_ and inflates every layout under Robolectric.
# B: a build dir of a finished default build (default /tmp/build-res2); T: dir holding src/InflateCheck.java
# (a copy is kept beside this script); RES: the res folder (default src/main/res).
set -e
B=${B:-/tmp/build-res2}; T=${T:-/tmp/res2-test}; RES=${RES:-/work/main/src/main/res}
mkdir -p $T/src; [ -f $T/src/InflateCheck.java ] || cp $(dirname $0)/InflateCheck.java $T/src/
cd $B
aarRes=$(sed -n 's:.*<aarRes>\(.*\)</aarRes>.*:\1:p' /work/main/pom.xml)
S=$(python3 /work/main/build/aar-res.py $B /work/main/src/main/AndroidManifest.xml $RES $aarRes | sed 's/^/-S /')
EP=$(for n in $aarRes; do sed -n 's/.*package=.\([a-z0-9_.]*\).*/\1/p' aar/$n/AndroidManifest.xml | head -1; done | paste -sd:)
rm -rf $T/r; mkdir -p $T/r
aapt package -f -m --auto-add-overlay --no-version-vectors -J $T/r -M /work/main/src/main/AndroidManifest.xml -S $RES $S -I /usr/share/android-framework-res/framework-res.apk --extra-packages com.appsflyer:com.facebook:com.razorpay:$EP -F $T/app.ap_
python3 /work/main/build/lstar-r-patch.py $T/r
# /tmp/res2-test-cp.txt: the test class path (the jars of ~/.m2 the pom names), made once by hand
cd $T; rm -rf out; mkdir out
mkdir -p out/com/android/tools; printf 'android_resource_apk=%s\nandroid_merged_manifest=/work/main/src/main/AndroidManifest.xml\nandroid_custom_package=com.talvomex\n' $T/app.ap_ > out/com/android/tools/test_config.properties
CP=out:$(cat /tmp/res2-test-cp.txt):$B/classes:$B/test-classes
javac -nowarn -d out -cp $CP $(find $T/r -name R.java) src/InflateCheck.java 2>&1 | grep -v '^Note' || true
timeout 600 java -Xmx3g -Drobolectric.usePreinstrumentedJars=false -cp $CP org.junit.runner.JUnitCore InflateCheck > run.log 2>&1 || true
grep -E '^inflated|^OK|^FAIL|Tests run' run.log
