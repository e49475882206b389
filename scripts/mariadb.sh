#!/usr/bin/env bash
# Brings up the MariaDB the framework runs on: installs Debian's mariadb-server where it is absent,
# starts it, creates the database taxation and its user taxation (password taxation), and loads
# src/main/sql/schema.sql. Run as root.
set -euo pipefail
cd "$(dirname "$0")/.."

if [ ! -x /usr/sbin/mariadbd ]; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
/etc/init.d/mariadb status >/dev/null 2>&1 || /etc/init.d/mariadb start

mysql -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS taxation DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'taxation'@'localhost' IDENTIFIED BY 'taxation';
CREATE USER IF NOT EXISTS 'taxation'@'127.0.0.1' IDENTIFIED BY 'taxation';
GRANT ALL ON taxation.* TO 'taxation'@'localhost';
GRANT ALL ON taxation.* TO 'taxation'@'127.0.0.1';
SQL
mysql -uroot taxation < src/main/sql/schema.sql
