#!/usr/bin/env bash
# Installs (when missing) and starts MariaDB on this machine, creates the user of db.properties and
# loads the schema. Run as root; safe to run again.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
props="$here/src/main/resources/db.properties"
setting() { sed -n "s/^$1=//p" "$props"; }
user=$(setting jdbc.user)
password=$(setting jdbc.password)

if ! command -v mariadbd >/dev/null; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
if ! mysqladmin ping >/dev/null 2>&1; then
    service mariadb start
fi

mariadb <<SQL
CREATE USER IF NOT EXISTS '$user'@'localhost' IDENTIFIED BY '$password';
CREATE USER IF NOT EXISTS '$user'@'127.0.0.1' IDENTIFIED BY '$password';
GRANT ALL PRIVILEGES ON um.* TO '$user'@'localhost';
GRANT ALL PRIVILEGES ON um.* TO '$user'@'127.0.0.1';
SQL
mariadb < "$here/src/main/resources/schema.sql"
