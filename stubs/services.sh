#!/bin/bash
# Starts and stops the services the app talks to, on loopback only:
#   PostgreSQL 15 (port 15432, a private cluster in $SG_PG_DIR, default /tmp/streetgps-pg),
#   parse-server from npm (port 1337, mount path /parse, keys from SgConstants) on that database,
#   the stand-in for Google's web services and the survey service (stubs/server, port 18080).
# Usage: bash stubs/services.sh start|stop   (pids and logs go to target/services/)
cd "$(dirname "$0")/.." || exit 1
PG_BIN=${PG_BIN:-/usr/lib/postgresql/15/bin}
PG_DIR=${SG_PG_DIR:-/tmp/streetgps-pg}
RUN=target/services
CONSTANTS=src/main/java/com/pelrovio/streetgps/model/SgConstants.java

up() { (exec 3<>/dev/tcp/127.0.0.1/$1) 2>/dev/null; }

as_pg() { if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi; }

fail() { echo "services: $1 failed, see $2" >&2; tail -n 20 "$2" >&2; exit 1; }

# waits for PORT while the process in PIDFILE lives
wait_up() {
	for i in $(seq 240); do
		up $1 && return 0
		kill -0 $(cat $2) 2>/dev/null || break
		sleep 0.25
	done
	fail "port $1" $3
}

constant() { sed -n "s/.* $1 = \"\(.*\)\";/\1/p" $CONSTANTS; }

start_postgres() {
	local log=$RUN/postgres.log
	up 15432 && return
	if [ ! -f "$PG_DIR/PG_VERSION" ]; then
		mkdir -p "$PG_DIR" && chmod 700 "$PG_DIR"
		[ "$(id -u)" = 0 ] && chown postgres "$PG_DIR"
		as_pg $PG_BIN/initdb -D "$PG_DIR" -U postgres -A trust -E UTF8 --no-sync >$log 2>&1 || fail initdb $log
		printf "listen_addresses = '127.0.0.1'\nport = 15432\nunix_socket_directories = ''\nfsync = off\n" >>"$PG_DIR/postgresql.conf"
	fi
	as_pg $PG_BIN/pg_ctl -D "$PG_DIR" -w -t 60 start >>$log 2>&1 || fail postgres $log
	head -n 1 "$PG_DIR/postmaster.pid" >$RUN/postgres.pid
	local sql="$PG_BIN/psql -h 127.0.0.1 -p 15432 -U postgres -tAc"
	[ "$($sql "SELECT 1 FROM pg_database WHERE datname = 'parse'")" = 1 ] || $sql "CREATE DATABASE parse" >>$log 2>&1 || fail "CREATE DATABASE" $log
}

start_parse() {
	local log=$RUN/parse-server.log
	up 1337 && return
	if [ ! stubs/parse/node_modules/.package-lock.json -nt stubs/parse/package-lock.json ]; then
		(cd stubs/parse && npm ci --no-audit --no-fund --loglevel=error) >$RUN/npm.log 2>&1 || fail "npm ci" $RUN/npm.log
	fi
	PARSE_SERVER_LOGS_FOLDER=$RUN/logs nohup node stubs/parse/node_modules/parse-server/bin/parse-server --host 127.0.0.1 --port 1337 --mountPath /parse \
		--serverURL http://127.0.0.1:1337/parse --appId "$(constant PARSE_APPLICATION_ID)" --clientKey "$(constant PARSE_CLIENT_KEY)" \
		--masterKey streetgps-local-master --databaseURI postgres://postgres@127.0.0.1:15432/parse \
		--allowClientClassCreation true </dev/null >$log 2>&1 &
	echo $! >$RUN/parse-server.pid
	wait_up 1337 $RUN/parse-server.pid $log
}

start_standin() {
	local log=$RUN/standin.log
	up 18080 && return
	rm -rf target/standin-server
	javac -d target/standin-server $(find stubs/server/src -name '*.java') >$log 2>&1 || fail javac $log
	nohup java -cp target/standin-server standin.StandInServer 18080 stubs/server/data </dev/null >>$log 2>&1 &
	echo $! >$RUN/standin.pid
	wait_up 18080 $RUN/standin.pid $log
}

stop_pid() {
	[ -f $RUN/$1.pid ] || return
	local pid=$(cat $RUN/$1.pid)
	kill $pid 2>/dev/null
	for i in $(seq 40); do kill -0 $pid 2>/dev/null || break; sleep 0.25; done
	rm -f $RUN/$1.pid
}

case "$1" in
start)
	mkdir -p $RUN
	start_postgres
	start_parse
	start_standin
	;;
stop)
	stop_pid standin
	stop_pid parse-server
	[ -f "$PG_DIR/postmaster.pid" ] && as_pg $PG_BIN/pg_ctl -D "$PG_DIR" -m fast -w stop >/dev/null 2>&1
	rm -f $RUN/postgres.pid
	;;
*)
	echo "usage: $0 start|stop" >&2
	exit 2
	;;
esac
exit 0
