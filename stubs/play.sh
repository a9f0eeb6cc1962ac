#!/usr/bin/env bash
# Starts the stand-in game server and the client (the MIDlet in MicroEmulator) together;
# the stand-in stops when the emulator window is closed. Without a display it runs under Xvfb.
cd "$(dirname "$0")/.." || exit 1
[ -f target/game.jar ] || mvn -B -q package -DskipTests || exit 1
java -cp target/classes:target/test-classes stubs.GameServer &
server=$!
trap 'kill $server 2>/dev/null' EXIT
run=""
[ -n "$DISPLAY" ] || run="xvfb-run -a"
$run java -cp target/microemulator.jar:target/game.jar org.microemu.app.Main \
    --resizableDevice 240 320 work.main.MyMidlet
