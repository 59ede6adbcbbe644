#!/usr/bin/env bash
# Builds the project and runs its tests against the project's own MariaDB.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/db.sh
mvn -B install
