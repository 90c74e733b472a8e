#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that the dependency plugin copied to target/aar,
# puts their classes into target/classes (Maven puts no AAR on a class path), and runs Debian's aapt
# over the app's and the AARs' resources: R for every package, and the resource package Robolectric loads.
set -euo pipefail
target=$1
framework_res=$2
classes=$target/classes
mkdir -p "$classes" "$target/generated-sources/r"
res=(-S src/main/res)
packages=com.prisanex.wplibrary
for aar in "$target"/aar/*.aar; do
  dir=${aar%.aar}
  if [ ! -f "$dir/classes.jar" ] || [ "$aar" -nt "$dir/classes.jar" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -qqo "$jar" -x 'META-INF/*' -d "$classes" >/dev/null 2>&1 || [ $? -eq 11 ]; }
    done
  fi
  [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res+=(-S "$dir/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  case ":$packages:" in *":$package:"*) ;; *) packages+=":$package" ;; esac
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$framework_res" -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$packages"
