#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to TARGET/aar-files: its classes go into this module's classes,
# its res and manifest into TARGET/aars/NAME for the app module's aapt run. Usage: unpack.sh TARGET
set -euo pipefail
target=$1
rm -rf "$target/aars"
mkdir -p "$target/classes" "$target/aars"
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$target/aars/$name"
  if [ -f "$target/aars/$name/classes.jar" ]; then
    unzip -q -o "$target/aars/$name/classes.jar" -d "$target/classes"
  fi
done
rm -f "$target/classes/META-INF/MANIFEST.MF"
