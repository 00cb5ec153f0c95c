#!/usr/bin/env bash
# Unpacks the support-library AARs (classes into target/classes, Robolectric's test AAR into
# target/test-classes) and makes R and the resource apk with aapt.
set -euo pipefail
T=target
mkdir -p "$T/classes" "$T/test-classes" "$T/aar" "$T/generated-sources/r"
unpack() { # aar, class output folder; leaves the unpacked folder in $dir
  local name
  name=$(basename "$1" .aar)
  dir="$T/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "$OLDPWD/$1")
  fi
  if [ -f "$dir/classes.jar" ]; then (cd "$2" && jar xf "$OLDPWD/$dir/classes.jar"); fi
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && (cd "$2" && jar xf "$OLDPWD/$j"); done
  return 0
}
res=() pkgs=()
for a in "$T"/aars/main/*.aar; do
  unpack "$a" "$T/classes"
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -n "$p" ]; then pkgs+=("$p"); fi
done
for a in "$T"/aars/test/*.aar; do unpack "$a" "$T/test-classes"; done
rm -rf "$T/classes/META-INF" "$T/test-classes/META-INF"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$extra" -F "$T/chinalittleyellowhat.apk"
