#!/usr/bin/env bash
# Installs MariaDB from Debian's packages when it is missing, starts it on 127.0.0.1 with a data
# folder of its own (run/mariadb) and creates the database and user that application.yml names.
set -euo pipefail
cd "$(dirname "$0")/.."
PORT=${DB_PORT:-3307}
DIR=$PWD/run/mariadb
SOCK=$DIR/mariadb.sock

if ! command -v mariadbd >/dev/null && ! command -v mysqld >/dev/null; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server mariadb-client
fi
SERVER=$(command -v mariadbd || command -v mysqld || echo /usr/sbin/mariadbd)
CLIENT=$(command -v mariadb || command -v mysql)

if [ -S "$SOCK" ] && "$CLIENT" -S "$SOCK" -u root -e 'SELECT 1' >/dev/null 2>&1; then
    echo "MariaDB already running on 127.0.0.1:$PORT"
else
    mkdir -p "$DIR"
    if [ ! -d "$DIR/data/mysql" ]; then
        "$(command -v mariadb-install-db || command -v mysql_install_db)" --no-defaults --user="$(id -un)" \
            --datadir="$DIR/data" --auth-root-authentication-method=socket > "$DIR/install.log" 2>&1
    fi
    "$SERVER" --no-defaults --user="$(id -un)" --datadir="$DIR/data" --socket="$SOCK" --port="$PORT" \
        --bind-address=127.0.0.1 --pid-file="$DIR/mariadb.pid" --log-error="$DIR/error.log" \
        --character-set-server=utf8mb4 --collation-server=utf8mb4_general_ci > /dev/null 2>&1 &
    for _ in $(seq 60); do
        "$CLIENT" -S "$SOCK" -u root -e 'SELECT 1' >/dev/null 2>&1 && break
        sleep 1
    done
    echo "MariaDB started on 127.0.0.1:$PORT"
fi
"$CLIENT" -S "$SOCK" -u root <<SQL
CREATE DATABASE IF NOT EXISTS glutton DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS glutton_test DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'glutton'@'127.0.0.1' IDENTIFIED BY 'glutton';
CREATE USER IF NOT EXISTS 'glutton'@'localhost' IDENTIFIED BY 'glutton';
GRANT ALL ON glutton.* TO 'glutton'@'127.0.0.1';
GRANT ALL ON glutton_test.* TO 'glutton'@'127.0.0.1';
GRANT ALL ON glutton.* TO 'glutton'@'localhost';
GRANT ALL ON glutton_test.* TO 'glutton'@'localhost';
SQL
