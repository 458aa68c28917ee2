#!/usr/bin/env bash
# Build helper: takes the excluded files under the given folders (relative to src/main/java; none = all)
# back into the build, then runs exclude-failing.sh so that only those that now compile stay in.
set -eu
cp build-excludes.txt exclude-before.txt
if [ $# -eq 0 ]; then grep '^#' exclude-before.txt > build-excludes.txt || true
else
  pat=$(printf '%s\n' "$@" | sed 's|/*$|/|; s|^|^|' | paste -sd'|' -)
  grep -vE "$pat" exclude-before.txt > build-excludes.txt || true
fi
"$(dirname "$0")/exclude-failing.sh"
{ grep '^#' build-excludes.txt; grep -v '^#' build-excludes.txt | sort -u; } > exclude-sorted.txt
mv exclude-sorted.txt build-excludes.txt
echo "taken in: $(comm -23 <(grep -v '^#' exclude-before.txt | sort) <(grep -v '^#' build-excludes.txt | sort) | wc -l)"
