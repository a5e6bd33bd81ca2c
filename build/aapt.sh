#!/bin/bash
# Usage: build/aapt.sh <target-dir>   (run from the project root by exec-maven-plugin)
set -euo pipefail
T=${1:-target}
mkdir -p "$T/aar" "$T/test-aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/aapt"
for f in "$T"/aar-files/*.aar; do unzip -qo "$f" -d "$T/aar/$(basename "$f" .aar)"; done
for f in "$T"/test-aar-files/*.aar; do unzip -qo "$f" -d "$T/test-aar/$(basename "$f" .aar)"; done
for j in "$T"/aar/*/classes.jar "$T"/aar/*/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
for j in "$T"/test-aar/*/classes.jar; do unzip -qo "$j" -d "$T/test-classes"; done
args=(); for r in "$T"/aar/*/res; do args+=(-S "$r"); done
pkgs=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T"/aar/*/AndroidManifest.xml | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${args[@]}" --extra-packages "$pkgs" \
  -J "$T/generated-sources/aapt" -F "$T/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.lorverio.despacho.escritorio\n' \
  "$PWD/src/main/AndroidManifest.xml" "$(cd "$T" && pwd)/resources.ap_" \
  > "$T/test-classes/com/android/tools/test_config.properties"
