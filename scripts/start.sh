#!/usr/bin/env bash
# Starts the database, builds when needed, starts the business-service stand-in (port 18080, bodies
# logged to run/business-service.log) and then the program on port 8080.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/db.sh
JAR=glutton-controller/target/glutton-controller-1.0.0.jar
if [ ! -f "$JAR" ] || [ -n "$(find . -path ./run -prune -o \( -name '*.java' -o -name '*.xml' -o -name '*.yml' -o -name '*.sql' \) -newer "$JAR" -print -quit)" ]; then
    mvn -B -q install -DskipTests
fi
mkdir -p run
java -cp "$JAR" -Dloader.main=stub.business.BusinessServiceStub org.springframework.boot.loader.PropertiesLauncher \
    "${BUSINESS_PORT:-18080}" run/business-service.log > run/business-service.out 2>&1 &
echo "business service stand-in on http://127.0.0.1:${BUSINESS_PORT:-18080}/ (pid $!)"
exec java -jar "$JAR" "$@"
