#!/usr/bin/env bash
# The test command: builds every module, makes the token, then runs every test under Xvfb with a
# window manager (Chromium's window maximize needs one). Stops the stand-ins and chromedriver after.
set -eu
cd "$(dirname "$0")/.."
trap 'set +e; kill "$(cat stubs/work/standins.pid 2>/dev/null)" 2>/dev/null; pkill -x chromedriver; true' EXIT
mvn -B -q install -DskipTests
bash stubs/softhsm.sh
export SOFTHSM2_CONF="$PWD/stubs/work/softhsm2.conf"
xvfb-run -a -s "-screen 0 1280x1024x24" sh -c 'openbox >/dev/null 2>&1 & mvn -B test'
