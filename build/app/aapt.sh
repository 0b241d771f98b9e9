#!/usr/bin/env bash
# Compiles the app's resources and those of every AAR that build/aars unpacked, with Debian's aapt: writes
# the R class of the app and of each AAR package, the resource package, and the test config that tells
# Robolectric where both are. Usage: aapt.sh TARGET_DIR (Maven runs it in generate-sources).
set -euo pipefail
target=$(realpath "$1")
cd "$(dirname "$0")/../.."
aars=build/aars/target/aars res=$target/aar-res gen=$target/generated-sources/r
rm -rf "$res" "$gen"
mkdir -p "$res" "$gen"
dirs=() packages=()
for aar in "$aars"/*/; do
  name=$(basename "$aar")
  packages+=("$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)")
  [ -d "$aar/res" ] || continue
  cp -r "$aar/res" "$res/$name"
  dirs+=(-S "$res/$name")
done
# aapt 1 rejects two forms that newer AARs write in their values files.
find "$res" -path '*/values*/*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
  -e 's#<attr format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' {} +
# Two ids that material's layouts use before any file declares them.
mkdir -p "$res/ids/values"
printf '<resources><item type="id" name="%s"/><item type="id" name="%s"/></resources>\n' \
  material_clock_period_am_button material_timepicker_ok_button > "$res/ids/values/ids.xml"
dirs+=(-S "$res/ids")
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res "${dirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
mkdir -p "$target/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.cyvilix.client\n' \
  "$target/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > "$target/test-classes/com/android/tools/test_config.properties"
