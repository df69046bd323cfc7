#!/usr/bin/env bash
# Starts the stand-ins of stubs/ on 127.0.0.1 and the app inside Robolectric, then reads the
# driver's commands on standard input (see src/test/java/com/fenlerio/host/Driver.java).
# Usage: bash build/start.sh [activity class name]   (default: the manifest's launcher)
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test.classpath -Dmdep.includeScope=test >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Xmx4g --add-opens java.base/java.io=ALL-UNNAMED \
  -cp "target/test-classes:target/classes:$(cat target/test.classpath)" com.fenlerio.host.Driver "$@"
