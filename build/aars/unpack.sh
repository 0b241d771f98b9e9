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
# The build and the tests run on Java 17; a few AARs ship classes built for a newer Java with nothing that
# 17 lacks, so their class files are marked as Java 17 ones.
python3 - "$target/classes" <<'PY'
import os, sys
for folder, _, files in os.walk(sys.argv[1]):
    for name in files:
        if name.endswith('.class'):
            path = os.path.join(folder, name)
            with open(path, 'r+b') as f:
                head = f.read(8)
                if int.from_bytes(head[6:8], 'big') > 61:
                    f.seek(6)
                    f.write((61).to_bytes(2, 'big'))
PY
