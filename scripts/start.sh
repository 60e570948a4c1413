#!/usr/bin/env bash
# Starts the server: the database script, the build, then resto.server.RestoServer with the --key=value settings given.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/setup-db.sh
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
exec java --add-exports java.xml/com.sun.org.apache.xml.internal.serialize=ALL-UNNAMED \
    --add-exports java.xml/com.sun.org.apache.xerces.internal.dom=ALL-UNNAMED \
    -cp "target/classes:$(cat target/classpath.txt)" resto.server.RestoServer "$@"
