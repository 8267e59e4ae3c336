#!/bin/bash
# Starts or stops the local test servers set in stubs/servers.env: servers.sh start|stop
cd "$(dirname "$0")/.."
source stubs/servers.env
mkdir -p "$RUN_DIR"
R=$(cd "$RUN_DIR" && pwd)

stop() {
  for f in "$R"/*.pid; do
    [ -e "$f" ] || continue
    p=$(cat "$f")
    kill "$p" 2>/dev/null
    for i in {1..50}; do kill -0 "$p" 2>/dev/null || break; sleep 0.2; done
    rm -f "$f"
  done
  if [ -f "$R/imap.dir" ]; then rm -rf "$(cat "$R/imap.dir")" "$R/imap.dir"; fi
}

run() {
  "${@:2}" > "$R/$1.log" 2>&1 &
  echo $! > "$R/$1.pid"
}

classpath() {
  [ "$R/$1.cp" -nt stubs/pom.xml ] || mvn -B -q -Dstyle.color=never -f stubs/pom.xml -P"$1" org.apache.maven.plugins:maven-dependency-plugin:3.8.1:build-classpath -Dmdep.outputFile="$R/$1.cp" >&2 || exit 1
  cat "$R/$1.cp"
}

await() {
  for i in {1..300}; do
    (exec 3<>"/dev/tcp/$HOST/$2") 2>/dev/null && return
    kill -0 "$(cat "$R/$1.pid")" 2>/dev/null || break
    sleep 0.2
  done
  echo "servers.sh: $1 does not answer on $HOST:$2, see $R/$1.log" >&2
  stop
  exit 1
}

start() {
  stop
  odata=$(classpath odata) && oauth=$(classpath oauth) || exit 1
  run odata java -cp "$odata" stubs/OdataServer.java stubs/servers.env
  SERVER_HOSTNAME=$HOST SERVER_PORT=$OAUTH_PORT JSON_CONFIG_PATH=stubs/oauth2-config.json run oauth java -cp "$oauth" no.nav.security.mock.oauth2.StandaloneMockOAuth2ServerKt
  for s in Caldav Device; do
    [ -f stubs/${s}Server.java ] && run ${s,} java stubs/${s}Server.java stubs/servers.env
  done
  printf 'Port %s\nListen %s\n' "$PROXY_PORT" "$HOST" > "$R/tinyproxy.conf"
  run tinyproxy tinyproxy -d -c "$R/tinyproxy.conf"
  run socks microsocks -i "$HOST" -p "$SOCKS_PORT"

  D=$(mktemp -d /tmp/elvovo-imap.XXXXXX)
  echo "$D" > "$R/imap.dir"
  chmod 755 "$D"
  install -d -o nobody -g nogroup "$D/mail"
  printf '%s:%s\n' "$IMAP_USER" "$IMAP_PASSWORD" "$IMAP_USER2" "$IMAP_PASSWORD2" > "$D/users"
  chmod 644 "$D/users"
  openssl req -x509 -newkey rsa:2048 -nodes -days 30 -subj "/CN=$HOST" -keyout "$R/imap-key.pem" -out "$R/imap-cert.pem" 2>/dev/null
  sed -e "s|@D@|$D|g; s|@R@|$R|g; s|@HOST@|$HOST|g; s|@IMAP_PORT@|$IMAP_PORT|; s|@IMAPS_PORT@|$IMAPS_PORT|" stubs/dovecot.conf > "$D/dovecot.conf"
  run dovecot dovecot -F -c "$D/dovecot.conf"

  await odata "$ODATA_PORT"
  await oauth "$OAUTH_PORT"
  [ -f "$R/caldav.pid" ] && await caldav "$CALDAV_PORT" && await caldav "$CALDAVS_PORT"
  [ -f "$R/device.pid" ] && await device "$DEVICE_PORT"
  await tinyproxy "$PROXY_PORT"
  await socks "$SOCKS_PORT"
  await dovecot "$IMAP_PORT"
  await dovecot "$IMAPS_PORT"
}

case $1 in
  start) start ;;
  stop) stop ;;
  *) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
