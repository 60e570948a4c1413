#!/usr/bin/env bash
# Installs PostgreSQL 15 from Debian's packages if it is missing, starts it on localhost and creates the role and the
# databases of the server (resto) and of the tests (resto_test). A second run changes nothing.
set -euo pipefail
DB_USER=${RESTO_DB_USER:-resto}
DB_PASSWORD=${RESTO_DB_PASSWORD:-resto}
SUDO=""
[ "$(id -u)" = 0 ] || SUDO=sudo

if [ ! -x /usr/lib/postgresql/15/bin/postgres ] || ! command -v pg_lsclusters >/dev/null; then
    $SUDO apt-get update
    $SUDO env DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql
fi
if [ -z "$(pg_lsclusters -h | awk '$1 == 15')" ]; then
    $SUDO pg_createcluster 15 main
fi
if [ "$(pg_lsclusters -h | awk '$1 == 15 && $2 == "main" {print $4}')" != online ]; then
    $SUDO pg_ctlcluster 15 main start
fi

psql_admin() {
    $SUDO runuser -u postgres -- psql -v ON_ERROR_STOP=1 -qtA "$@"
}
if [ -z "$(psql_admin -c "SELECT 1 FROM pg_roles WHERE rolname = '$DB_USER'")" ]; then
    psql_admin -c "CREATE ROLE \"$DB_USER\" LOGIN CREATEDB PASSWORD '$DB_PASSWORD'"
fi
for db in resto resto_test; do
    if [ -z "$(psql_admin -c "SELECT 1 FROM pg_database WHERE datname = '$db'")" ]; then
        psql_admin -c "CREATE DATABASE \"$db\" OWNER \"$DB_USER\""
    fi
done
