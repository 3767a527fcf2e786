#!/bin/sh
# Starts the stand-in backend (server.StubServer) on 127.0.0.1, HTTPS 443 and HTTP 80 (root, or pass
# --https-port/--http-port). Run from the repository root: sh stubs/server/run.sh [options]
# It prints the JVM options that point the app's host names and trust store at it.
set -e
cd "$(dirname "$0")/../.."
GSON="$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar"
[ -f "$GSON" ] || mvn -q -B dependency:get -Dartifact=com.google.code.gson:gson:2.10.1 >/dev/null
OUT="${TMPDIR:-/tmp}/talvomex-stubserver-classes"
rm -rf "$OUT"
javac --release 17 -nowarn -cp "$GSON" -d "$OUT" stubs/server/*.java
exec java -cp "$OUT:$GSON" server.StubServer "$@"
