#!/usr/bin/env bash
# Part of the SQL service stand-in: makes sure MariaDB is installed and running here, with the
# database and user that the tests and the README use (speckle / speckle, database speckle).
set -euo pipefail
if [ ! -x /usr/sbin/mariadbd ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld
  chown mysql:mysql /run/mysqld
  start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd
  for _ in $(seq 30); do
    mariadb-admin ping >/dev/null 2>&1 && break
    sleep 1
  done
fi
mariadb -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS speckle;
CREATE USER IF NOT EXISTS 'speckle'@'localhost' IDENTIFIED BY 'speckle';
CREATE USER IF NOT EXISTS 'speckle'@'127.0.0.1' IDENTIFIED BY 'speckle';
GRANT ALL ON speckle.* TO 'speckle'@'localhost';
GRANT ALL ON speckle.* TO 'speckle'@'127.0.0.1';
SQL
