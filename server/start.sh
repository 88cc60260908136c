#!/usr/bin/env bash
# Brings up Debian's PostgreSQL with a role and database for parse-server, then parse-server on
# 127.0.0.1:1337 with the app id of strings.xml's parse_app_id. "start.sh stop" stops both again.
set -eu
cd "$(dirname "$0")"
APP_ID=bettyboop
MASTER_KEY=bettyboop-master-key
DB=bettyboop
CLUSTER=$(pg_lsclusters -h | awk 'NR == 1 {print $1 " " $2}')

if [ "${1:-}" = stop ]; then
    [ -f parse-server.pid ] && kill "$(cat parse-server.pid)" 2>/dev/null || true
    rm -f parse-server.pid
    pg_ctlcluster $CLUSTER stop 2>/dev/null || true
    exit 0
fi

[ -d node_modules/parse-server ] || npm ci --no-audit --no-fund
pg_ctlcluster $CLUSTER start 2>/dev/null || true
psql_as_postgres() { su postgres -c "psql -v ON_ERROR_STOP=1 -tAc \"$1\""; }
[ "$(psql_as_postgres "SELECT 1 FROM pg_roles WHERE rolname = '$DB'")" = 1 ] \
    || psql_as_postgres "CREATE ROLE $DB LOGIN PASSWORD '$DB'"
[ "$(psql_as_postgres "SELECT 1 FROM pg_database WHERE datname = '$DB'")" = 1 ] \
    || psql_as_postgres "CREATE DATABASE $DB OWNER $DB"

node node_modules/parse-server/bin/parse-server --appId "$APP_ID" --masterKey "$MASTER_KEY" \
    --databaseURI "postgres://$DB:$DB@127.0.0.1:5432/$DB" --host 127.0.0.1 --port 1337 \
    --mountPath /parse > parse-server.log 2>&1 &
echo $! > parse-server.pid
for _ in $(seq 1 60); do
    curl -sf http://127.0.0.1:1337/parse/health > /dev/null && exit 0
    sleep 1
done
echo "parse-server did not start; see server/parse-server.log" >&2
exit 1
