#!/usr/bin/env bash
# Starts frDocOut on the sample application folder.
# ./run.sh                    - the list campaign (idVBR 1) in autonomic mode
# ./run.sh <idVBR> [<args>]   - frDocOut target/app/kdl <idVBR> <args>, e.g. ./run.sh 2 "$PWD/target/app"
# The folder target/app is laid out from dist/ when it is missing (both databases built from their scripts);
# the program runs in target/work, which holds the fixed folder G:\GAS_M\PAIP\makedist with Templates and the
# test database, and C:\TEMP\KDLtmp as a link to C:/TEMP/KDLtmp, the folders H2 makes of that name.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="$PWD/target/classes:$(cat target/classpath.txt)"
APP="$PWD/target/app"
if [ ! -d "$APP" ]; then
	mkdir -p "$APP.tmp"
	cp -r dist/Templates_Original dist/TemplatesPreview dist/Help "$APP.tmp"/
	java -cp "$CP" org.h2.tools.RunScript -user sa -url "jdbc:h2:$APP.tmp/kdl" -script dist/kdl.sql
	java -cp "$CP" org.h2.tools.RunScript -user sa -url "jdbc:h2:$APP.tmp/KDLgtest;MV_STORE=FALSE" -script dist/KDLgtest.sql
	mv "$APP.tmp" "$APP"
fi
mkdir -p 'target/work/G:\GAS_M\PAIP\makedist' target/work/C:/TEMP/KDLtmp
cp -rn dist/Templates_Original/. 'target/work/G:\GAS_M\PAIP\makedist/Templates'
cp "$APP/KDLgtest.h2.db" 'target/work/G:\GAS_M\PAIP\makedist/'
rm -rf 'target/work/C:\TEMP\KDLtmp'
ln -s C:/TEMP/KDLtmp 'target/work/C:\TEMP\KDLtmp'
[ $# -gt 0 ] || set -- 1 "$APP"
cd target/work
exec java -cp "$CP" pelneNia.frDocOut "$APP/kdl" "$@"
