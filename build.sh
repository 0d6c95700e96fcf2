#!/usr/bin/env bash
# Build + test from a clean checkout in one command:  ./build.sh        (= mvn -B test)
#                                                      ./build.sh -Dtest=AppStart   (any mvn args)
# Installs the Debian packages the build needs if they are missing, then runs Maven.
set -euo pipefail
cd "$(dirname "$0")"
bash tools/install.sh
if [ $# -eq 0 ]; then set -- test; elif [ "${1#-}" != "$1" ]; then set -- test "$@"; fi
exec mvn -B "$@"
