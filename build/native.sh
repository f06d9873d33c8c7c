#!/usr/bin/env bash
# Builds the stand-in for the messaging library's native core (stubs/galvolia-native) into
# target/native/libgalvolia.so, the folder surefire gives as java.library.path.
set -euo pipefail
cd "$(dirname "$0")/.."
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p target/native
gcc -shared -fPIC -O2 -Wall -Wno-unused-parameter -Wno-unused-variable -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
  -o target/native/libgalvolia.so stubs/galvolia-native/galvolia.c
