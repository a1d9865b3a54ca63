#!/usr/bin/env bash
# The start: builds what is needed, starts the back-end server replacement on 127.0.0.1, points the
# app at it and runs the app under Robolectric from its launcher, reading commands from standard
# input (or from the file given as the first argument). With --example it runs the library example
# (LibraryExample) instead. See the README.
set -euo pipefail
cd "$(dirname "$0")"
MAIN=com.talrero.parafaitmicroinventory.AppShell
SCRIPT="${1:-}"
if [ "$SCRIPT" = --example ]; then
  MAIN=com.talrero.parafaithhlibrary.LibraryExample
  SCRIPT=
fi
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test < /dev/null
: > target/server.log
java -cp "target/classes:$(cat target/classpath.txt)" backendserver.BackEndServer --port 0 < /dev/null > target/server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
until grep -q listening target/server.log; do
  kill -0 $SERVER 2>/dev/null || { echo "The back-end server replacement ended without listening (target/server.log):" >&2; cat target/server.log >&2; exit 1; }
  sleep 0.1
done
PORT=$(sed -n 's/.*127\.0\.0\.1:\([0-9]*\).*/\1/p' target/server.log)
echo "Back-end server replacement on https://127.0.0.1:$PORT"
java -cp "target/test-classes:target/classes:$(cat target/classpath.txt):target/aar/classes.jar" \
  -Drobolectric.usePreinstrumentedJars=false \
  -Djavax.net.ssl.trustStore=target/tls/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit \
  -Dbackend.port="$PORT" -Dshell.script="$SCRIPT" "$MAIN" 2>target/app.log
