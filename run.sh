#!/usr/bin/env bash
# Builds GCal and starts it in MicroEmulator 2.0.4 (Swing window), talking to the stand-in servers.
#   ./run.sh              window on $DISPLAY, or on a private Xvfb display when there is none
#   HEADLESS=1 ./run.sh   MicroEmulator's headless device: no window, only the program's output
#   RMS=memory ./run.sh   fresh record stores (default: kept in ~/.microemulator between runs)
set -euo pipefail
cd "$(dirname "$0")"

mvn -B -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
CP="target/test-classes:target/classes:$(cat target/cp.txt)"
PROPS=(-Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=target/stubs/standin.p12
       -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=PKCS12
       -Dmicroedition.pim.version=1.0 -Dstandin.device.dir=target/device)
MIDLET=${MIDLET:-com.evdavia.j2gcal.app.GCal}

pids=()
trap 'for p in "${pids[@]}"; do kill "$p" 2>/dev/null || true; done' EXIT
trap 'exit 1' INT TERM HUP

java -cp "$CP" standin.StandIns stubs/data > target/standins.log 2>&1 &
pids+=($!)
until (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null; do
  kill -0 "${pids[0]}" 2>/dev/null || { cat target/standins.log; echo "stand-ins failed" >&2; exit 1; }
  sleep 0.2
done
echo "stand-ins up (log: target/standins.log)"

if [ -n "${HEADLESS:-}" ]; then
  emulator=(java -Djava.awt.headless=true "${PROPS[@]}" -cp "$CP" org.microemu.app.Headless
                 --appclassloader system --rms memory --quit --logCallLocation false "$MIDLET")
else
  if [ -z "${DISPLAY:-}" ]; then
    command -v Xvfb >/dev/null || { echo "no \$DISPLAY and no Xvfb: apt-get install -y xvfb (or HEADLESS=1)" >&2; exit 1; }
    n=99; while [ -e /tmp/.X$n-lock ] || [ -e /tmp/.X11-unix/X$n ]; do n=$((n + 1)); done
    Xvfb :$n -screen 0 480x640x24 -nolisten tcp > target/xvfb.log 2>&1 &
    pids+=($!)
    export DISPLAY=:$n
    until [ -e /tmp/.X11-unix/X$n ]; do kill -0 "${pids[1]}" || { cat target/xvfb.log; exit 1; }; sleep 0.1; done
    cat <<EOF
No \$DISPLAY: MicroEmulator runs on Xvfb display :$n (window at the top left corner).
  screenshot:        DISPLAY=:$n import -window root shot.png     (apt-get install imagemagick)
  phone screen only: DISPLAY=:$n import -window root -crop 176x220+26+66 screen.png
  keys:              DISPLAY=:$n xdotool mousemove 90 44 click 1 key F1   (click the skin once to focus;
                     F1/F2 = left/right soft key, arrows, Return = FIRE, 0-9, letters type into a TextBox)
EOF
  fi
  emulator=(java "${PROPS[@]}" -cp "$CP" org.microemu.app.Main
                 --appclassloader system --rms "${RMS:-file}" --quit --logCallLocation false "$MIDLET")
fi
"${emulator[@]}"
