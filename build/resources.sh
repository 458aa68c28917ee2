#!/usr/bin/env bash
# Unpacks the AARs that Maven gathered, puts their classes on the class path (target/classes)
# and runs Debian's aapt over the app's and the libraries' resources: R sources and target/app.ap_.
set -euo pipefail
base=$1; target=$2
aars=$target/aar-files; out=$target/aar; classes=$target/classes
mkdir -p "$out" "$classes" "$target/generated-sources/r"
for f in "$aars"/*.aar; do
  name=$(basename "$f" .aar); dir=$out/$name
  [ -d "$dir" ] && continue
  mkdir -p "$dir"; unzip -q -o "$f" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class'
  done
  # aapt v1 does not read some aapt2-only syntax in library values files.
  if [ -d "$dir/res" ]; then
    find "$dir/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i -E \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's/(<attr[^>]*name="android:[^"]*"[^>]*) format="[^"]*"/\1/g' \
      -e 's/(<attr[^>]*) format="[^"]*"([^>]*name="android:[^"]*")/\1\2/g'
  fi
done
resargs=(); pkgs=()
for dir in $(ls -d "$out"/*/ | sort); do
  name=$(basename "$dir")
  case "$name" in com.android.support.*) ;; *) [ -d "$dir/res" ] && resargs+=(-S "$dir/res") ;; esac
  if [ -s "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
while read -r p; do [ -n "$p" ] && [ "${p#\#}" = "$p" ] && pkgs+=("$p"); done < "$base/build/r-packages.txt"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${resargs[@]}" --extra-packages "$extra" -A "$base/src/main/assets" \
  -J "$target/generated-sources/r" -F "$target/app.ap_"
