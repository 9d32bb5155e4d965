#!/usr/bin/env bash
# The start: builds, then runs MainActivity in Robolectric against the backend replacement
# (stubs/server, started in the same process on a free 127.0.0.1 port). One action a line on stdin.
# Arguments are Java options, e.g. -Dlupa.camera.image=photo.png (the camera's picture).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test.classpath -Dmdep.includeScope=test </dev/null >&2
exec java "$@" -Drobolectric.usePreinstrumentedJars=false -Drobolectric.graphicsMode=NATIVE --add-opens java.base/java.io=ALL-UNNAMED \
  -cp "target/test-classes:target/classes:$(cat target/test.classpath)" eu.telvivio.lupagps.Pornire
