#!/usr/bin/env bash
# Starts the chat server (prosody) in the background for a run of the app or its tests: XMPP domain
# "localhost" on 127.0.0.1:5222, data, log and pid under DIR (default /tmp/valdaro-prosody), with the
# chat accounts listed in ./accounts (the seeded shop users and the stores' customer-service users).
# The app reaches it with -Dvaldaro.im.host=localhost. Stop it with: kill "$(cat DIR/prosody.pid)"
# Usage: stubs/prosody/start.sh [DIR]
set -eu
here=$(cd "$(dirname "$0")" && pwd)
dir=${1:-/tmp/valdaro-prosody}
cfg=$dir/prosody.cfg.lua
up() { (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; }
if [ -f "$dir/prosody.pid" ] && kill -0 "$(cat "$dir/prosody.pid")" 2>/dev/null && up; then
  echo "prosody already running (pid $(cat "$dir/prosody.pid"))"; exit 0
fi
if up; then echo "port 5222 is taken by another program; stop it first" >&2; exit 1; fi
mkdir -p "$dir/data" "$dir/certs"
sed "s|@DIR@|$dir|g" "$here/prosody.cfg.lua" > "$cfg"
while read -r user password; do
  [ -n "$user" ] && prosodyctl --config "$cfg" register "$user" localhost "$password"
done < "$here/accounts"
nohup prosody --config "$cfg" -F > "$dir/console.log" 2>&1 < /dev/null &
echo $! > "$dir/prosody.pid"
for i in $(seq 1 50); do
  if up; then echo "prosody started (pid $(cat "$dir/prosody.pid"), dir $dir)"; exit 0; fi
  sleep 0.2
done
echo "prosody did not start, see $dir/console.log and $dir/prosody.err" >&2; exit 1
