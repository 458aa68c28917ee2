#!/usr/bin/env bash
# Build helper: compiles, adds every file that the compilers reject to build-excludes.txt, and repeats
# until the build compiles. Run from the project's root; pass "check" to only compile once.
set -u
root=$PWD
while true; do
  mvn -B -o clean compile > "$root/exclude-round.log" 2>&1 && { echo "compiles"; exit 0; }
  bad=$(grep -oE "^\[ERROR\] $root/target/src-main/[^:]+\.(kt|java)" "$root/exclude-round.log" \
        | sed "s|^\[ERROR\] $root/target/src-main/||" | sort -u)
  stub=$(for f in $bad; do [ -f "src/main/java/$f" ] || echo "$f"; done)
  if [ -z "$bad" ] || [ -n "$stub" ]; then
    echo "errors outside src/main/java (stubs/ or R): ${stub:-see log}"; grep -E "ERROR" "$root/exclude-round.log" | head -20; exit 1
  fi
  [ "${1:-}" = check ] && { echo "$bad"; exit 1; }
  echo "$bad" >> build-excludes.txt
  echo "excluded $(echo "$bad" | wc -l) more"
done
