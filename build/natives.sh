#!/bin/bash
# Builds the stand-ins of the native libraries (stubs/native/*.c) for this machine into BUILD/native,
# where java.library.path points in the tests and the start.
set -e
B=$1; ROOT=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$B/native"
JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}
for c in "$ROOT"/stubs/native/*.c; do
  [ -e "$c" ] || continue
  n=$(basename "$c" .c)
  o="$B/native/lib$n.so"
  [ "$o" -nt "$c" ] && continue
  gcc -shared -fPIC -O1 -I"$JH/include" -I"$JH/include/linux" -o "$o" "$c"
done
# the library loaded by an empty name (System.loadLibrary("") looks for lib.so)
c="$ROOT/stubs/native/blank-name/lib.c"; o="$B/native/lib.so"
if [ -e "$c" ] && ! [ "$o" -nt "$c" ]; then gcc -shared -fPIC -O1 -I"$JH/include" -I"$JH/include/linux" -o "$o" "$c"; fi
