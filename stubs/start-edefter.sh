#!/usr/bin/env bash
# Starts the desktop program 002_edefter on this machine: the token and the stand-ins first, the files laid
# where the code looks (C:\LucaEDefter\{sch,xsd}: /opt/LucaEDefter/ where the code maps it, else the literal name, which
# the schematron library reads as C:/LucaEDefter; config/ in the working
# folder stubs/work, where the settings file "C:\LucaEDefter\luca.edefter.config" lands too), then a display
# ($DISPLAY, else Xvfb :99). Berat Gönderme runs "C:\LucaEDefter\jre1.8.0_331\bin\java -jar C:\LucaEDefter\beratGonderme.jar":
# a launcher of that name in stubs/work/bin (put on PATH) runs 001_tr's jar in its place (a class path entry with ':'
# cannot load on Linux) with the stand-in settings. "start-edefter.sh prepare" only lays the files; other arguments go
# to the program.
set -eu
ROOT="$(cd "$(dirname "$0")/.." && pwd)"; W="$ROOT/stubs/work"; R="$ROOT/002_edefter/src/main/resources"
mkdir -p "$W/config"
[ -f "$ROOT/stubs/softhsm.sh" ] && bash "$ROOT/stubs/softhsm.sh"
[ -f "$ROOT/stubs/start.sh" ] && bash "$ROOT/stubs/start.sh"
for d in sch xsd; do
	for t in /opt/LucaEDefter "$W/C:\\LucaEDefter" "$W/C:/LucaEDefter"; do
		[ -d "$R/$d" ] && mkdir -p "$t/$d" && cp -r "$R/$d/." "$t/$d/"
	done
done
[ -f "$W/config/xmlsignature-config.xml" ] ||
	sed 's|<host>.*</host>|<host>http://127.0.0.1:18084/tsa</host>|' "$R/config/xmlsignature-config.xml" > "$W/config/xmlsignature-config.xml"
[ -f "$ROOT/001_tr/target/beratGonderme.jar" ] || (cd "$ROOT" && mvn -B -q -pl 001_tr package -DskipTests)
L="$W/bin/C:\LucaEDefter\jre1.8.0_331\bin\java"; mkdir -p "$W/bin"
printf '#!/bin/sh\nexport SOFTHSM2_CONF="${SOFTHSM2_CONF:-%s/softhsm2.conf}"\nshift 2\nexec java -Dedefter.ws.url=%s -Dpkcs.properties=%s -jar %s "$@"\n' "$W" \
	http://127.0.0.1:18080/edefter/services/EDefterWSPort "$ROOT/stubs/pkcs.properties" "$ROOT/001_tr/target/beratGonderme.jar" > "$L" && chmod +x "$L"
[ "${1:-}" = prepare ] && exit 0

CP="$W/edefter.classpath"
cd "$ROOT"
[ -d 002_edefter/target/classes/tr ] || mvn -B -q -pl 002_edefter -am install -DskipTests
[ "$CP" -nt 002_edefter/pom.xml ] || mvn -B -q -pl 002_edefter dependency:build-classpath -DincludeScope=runtime -Dmdep.outputFile="$CP"
if [ -z "${DISPLAY:-}" ]; then
	export DISPLAY=:99
	if ! xdpyinfo >/dev/null 2>&1; then
		nohup Xvfb :99 -screen 0 1280x1024x24 >/dev/null 2>&1 &
		for i in $(seq 50); do xdpyinfo >/dev/null 2>&1 && break; sleep 0.1; done
		nohup openbox >/dev/null 2>&1 &
	fi
fi
export SOFTHSM2_CONF="$W/softhsm2.conf" PATH="$W/bin:$PATH"
cd "$W"
exec java -Dwebdriver.chrome.driver=/usr/bin/chromedriver -Dedefter.tarayici="$ROOT/stubs/goruntule.sh" \
	-Djava.security.properties="$ROOT/stubs/kart-okuyucu.security" -Djavax.smartcardio.TerminalFactory.DefaultType=KartOkuyucu -Dprop.file="$ROOT/stubs/luca.edefter.config.properties" -cp "$ROOT/002_edefter/target/classes:$(cat "$CP")" \
	tr.com.rentenix.edefter.ui.DefterMainFrame "$@"
