#!/usr/bin/env bash
# Build + test from a clean checkout in one command:  ./build.sh        (= mvn -B test)
#                                                      ./build.sh -Dtest=AppStart   (any mvn args)
# Installs the Debian packages the build needs if they are missing, then runs Maven.
set -euo pipefail
cd "$(dirname "$0")"

need=()
command -v aapt  >/dev/null || need+=(aapt)                      # Debian's aapt 1
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)  # API 29
command -v unzip >/dev/null || need+=(unzip)
if [ ${#need[@]} -gt 0 ]; then
  SUDO=; [ "$(id -u)" -eq 0 ] || SUDO=sudo
  $SUDO apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq --no-install-recommends "${need[@]}"
fi

if [ $# -eq 0 ]; then set -- test; elif [ "${1#-}" != "$1" ]; then set -- test "$@"; fi
exec mvn -B "$@"
