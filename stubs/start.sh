#!/usr/bin/env bash
# Starts the stand-in server program (tr.com.rentenix.standins.StandIns, stubs/server) in the background, after the
# token (stubs/softhsm.sh). Idempotent: does nothing when port 18080 already answers. Log: stubs/work/standins.log,
# stop: kill $(cat stubs/work/standins.pid).
set -eu
ROOT="$(cd "$(dirname "$0")/.." && pwd)"; W="$ROOT/stubs/work"
bash "$ROOT/stubs/softhsm.sh"
export SOFTHSM2_CONF="$W/softhsm2.conf"
cd "$ROOT"
exec 9>"$W/start.lock"; flock 9
acik() { (exec 3<>/dev/tcp/127.0.0.1/18080) 2>/dev/null; }
if ! acik; then
	[ -d stubs/server/target/classes/tr ] || mvn -B -q install -DskipTests
	mvn -B -q -f stubs/server/pom.xml dependency:build-classpath -Dmdep.outputFile="$W/cp.txt" >/dev/null
	rm -f "$W/standins.pid"
	setsid nohup bash -c 'echo $$ >"$0"; exec java -cp "$1" tr.com.rentenix.standins.StandIns' "$W/standins.pid" \
		"stubs/server/target/classes:$(cat "$W/cp.txt")" >"$W/standins.log" 2>&1 </dev/null 9>&- &
	for i in $(seq 120); do sleep 0.5; acik && break; kill -0 "$(cat "$W/standins.pid")" 2>/dev/null || { cat "$W/standins.log"; exit 1; }; done
	acik || { echo "stand-ins did not start, see $W/standins.log"; exit 1; }
fi
cat <<X
stand-ins (127.0.0.1), log $W/standins.log:
  state e-ledger SOAP service (GİB EDefterWSService)  http://127.0.0.1:18080/edefter/services/EDefterWSPort (?wsdl)
  vendor SOAP server LucaEDefterServer2               http://127.0.0.1:18081/LucaEDefterServer2/LucaEDefterSOAP?wsdl, download http://127.0.0.1:18081/download
  e-ledger web portal                                 http://127.0.0.1:18082/ ; local signing helper 127.0.0.1:8543
  archive service (Nette Arşiv)                       http://127.0.0.1:18083/
  TSA (RFC 3161)                                      http://127.0.0.1:18084/tsa
X
