#!/usr/bin/env bash
# Fails when an id that aapt gave (its R.txt) differs from, or is missing in, the committed R.java files.
set -eu
cd "$(dirname "$0")/.."
committed=$(awk '
	/public static final class/ { type = $5 }
	/public static final int [A-Za-z_0-9]+ *= *0x/ { line = $0; sub(/.*int /, "", line); sub(/;.*/, "", line);
		split(line, kv, "="); gsub(/ /, "", kv[1]); gsub(/ /, "", kv[2]); print type, kv[1], kv[2] }
' src/main/java/com/pelrovio/streetgps/R.java src/main/java/com/evlavan/easyclass/R.java | sort -u)
bad=0
while read -r kind type name value; do
	[ "$kind" = int ] || continue
	[ "$type" = styleable ] && continue
	if ! grep -qx "$type $name $value" <<< "$committed"; then
		echo "aapt id differs from R.java: $type $name $value" >&2
		bad=1
	fi
done < "$1"
exit $bad
