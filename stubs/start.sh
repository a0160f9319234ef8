#!/bin/bash
# The start: builds the app, starts the stand-in servers of stubs/server (API and push), opens the launcher
# LoadingActivity under Robolectric, goes on to MainActivity and prints what the first screen shows.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -Dstyle.color=never test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false 2>&1 \
  | grep -v -E '^\[(INFO|WARNING)\]|^(SLF4J|WARNING):|Robolectric\] WARN|^Invalid ID'
